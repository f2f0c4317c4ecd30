package com.alreto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alreto.stub.StubServer;

import java.util.concurrent.Callable;

/** Serves the backend replacement once for all tests of the JVM and lets the main looper run. */
public final class Backend {

    private static boolean started;

    private Backend() {
    }

    /** Starts the stub server (once) and points the app's ApiClient at it. */
    public static void start() {
        if (!started) {
            StubServer.start(0);
            System.setProperty("alreto.api.url", StubServer.url());
            started = true;
        }
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
