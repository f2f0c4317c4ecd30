/*
 * Static wrappers around the default EventBus instance for registering subscribers, posting normal
 * and sticky events, and clearing sticky events. Every call goes through EventBus.getDefault(), so
 * subscribers and sticky events are shared across the whole app.
 */
package com.alreto.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus事件操作工具类
 */

public class EventBusUtils {

    /**注册事件，已注册则不重复注册
     * @param subscribe 订阅者
     */
    public static void register(Object subscribe) {
        // EventBus throws if an already registered subscriber registers again, so this check makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(subscribe)){
            EventBus.getDefault().register(subscribe);
        }
    }

    /**
     * 采用【普通事件】发送事件
     */
    public static void post(Object obj) {
        EventBus.getDefault().post(obj);
    }

    /**
     * 采用【粘性事件】发送事件
     */
    public static void postSticky(Object obj) {
        EventBus.getDefault().postSticky(obj);
    }

    /**
     *注销事件
     */
    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    /**
     * 移除指定类型的【粘性事件】
     */
    public static <T> void removeStickyEvent(Class<T> eventType) {
        // Looks up the latest sticky event of this type and removes that exact instance; nothing
        // happens if none was posted.
        Object stickyEvent = EventBus.getDefault().getStickyEvent(eventType);
        if (stickyEvent != null) {
            // Better check that an event was actually posted before
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * 取消【粘性事件】的方法之一
     *
     * @param eventType 事件类
     */
    public static void unregisterSticky(Object eventType) {
        // Stops the event now being posted from reaching further subscribers; EventBus only allows
        // this from inside a subscriber method handling that event on the posting thread.
        EventBus.getDefault().cancelEventDelivery(eventType);
    }

    /**
     * 清除所有的【粘性事件】
     */
    public static void unregisterAll() {
        // Clears stored sticky events only; registered subscribers stay registered.
        EventBus.getDefault().removeAllStickyEvents();
    }

}
