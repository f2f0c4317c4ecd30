/*
 * Writes to the Android log with the caller's method, file name and line number in front of each
 * message, using the file name as the tag. Each public method creates a Throwable, records frame 1
 * of its stack trace into static fields, then builds the message from those fields, so the
 * recording must happen directly inside the public method.
 */
package com.alreto.util.log;

/**
 * 日志类,在Android系统日志的基础上添加了日志被调用处的方法名,文件名和行号.
 */ 
@SuppressWarnings("unused")
public class Logger {

	static String fileName;
	static String methodName;
	static int lineNumber;

	// constructor
	private Logger() {
	}

	private static String buildMessage(String message) {
		return new StringBuffer().append(methodName).append("(").append(fileName).append(":").append(lineNumber)
				.append(")").append(message).toString();
	}

	// 记录调用日志方法的代码位置
	private static void recordCaller(StackTraceElement[] trace) {
		fileName = trace[1].getFileName();
		methodName = trace[1].getMethodName();
		lineNumber = trace[1].getLineNumber();
	}

	public static void error(String str) {
		if (!isEnabled()) {
			return;
		}
		Throwable tr = new Throwable();
		recordCaller(tr.getStackTrace());
		android.util.Log.e(fileName, buildMessage(str));
	}

	public static void info(String str) {
		if (!isEnabled()) {
			return;
		}
		Throwable tr = new Throwable();
		recordCaller(tr.getStackTrace());
		android.util.Log.i(fileName, buildMessage(str));
	}

	public static void debug(String str) {
		if (!isEnabled()) {
			return;
		}
		Throwable tr = new Throwable();
		recordCaller(tr.getStackTrace());
		android.util.Log.d(fileName, buildMessage(str));
	}

	public static void verbose(String str) {
		if (!isEnabled()) {
			return;
		}
		Throwable tr = new Throwable();
		recordCaller(tr.getStackTrace());
		android.util.Log.v(fileName, buildMessage(str));
	}

	public static void warning(String str) {
		if (!isEnabled()) {
			return;
		}
		Throwable tr = new Throwable();
		recordCaller(tr.getStackTrace());
		android.util.Log.w(fileName, buildMessage(str));
	}

	public static void fatal(String str) {
		if (!isEnabled()) {
			return;
		}
		Throwable tr = new Throwable();
		recordCaller(tr.getStackTrace());
		android.util.Log.wtf(fileName, buildMessage(str));
	}

	public static boolean isEnabled() {
		return true;
	}

}
