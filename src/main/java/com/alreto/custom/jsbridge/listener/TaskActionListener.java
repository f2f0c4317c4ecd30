package com.alreto.custom.jsbridge.listener;

/**
 * 任务中心页面的操作（"task"），action是操作编号
 */
public interface TaskActionListener {
    /**
     * action stays a string such as "6"; compare it as text, not as a number.
     */
    void onAction(String action);
}
