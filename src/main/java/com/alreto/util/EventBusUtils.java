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
        // Registers only when the subscriber is not already registered, so repeated calls from
        // lifecycle methods do not register it twice.
        if (!EventBus.getDefault().b(subscribe)){
            EventBus.getDefault().a(subscribe);
        }
    }

    /**
     * 采用【普通事件】发送事件
     */
    public static void post(Object obj) {
        EventBus.getDefault().c(obj);
    }

    /**
     * 采用【粘性事件】发送事件
     */
    public static void postSticky(Object obj) {
        EventBus.getDefault().d(obj);
    }

    /**
     *注销事件
     */
    public static void unregister(Object object) {
        EventBus.getDefault().f(object);
    }

    /**
     * 移除指定类型的【粘性事件】
     */
    public static <T> void removeStickyEvent(Class<T> eventType) {
        // Looks up the current sticky event of this type, if one is held.
        Object stickyEvent = EventBus.getDefault().a(eventType);
        // Removes only when a sticky event of this type exists.
        if (stickyEvent != null) {
            // Better check that an event was actually posted before
            EventBus.getDefault().g(stickyEvent);
        }
    }

    /**
     * 取消【粘性事件】的方法之一
     *
     * @param eventType 事件类
     */
    public static void unregisterSticky(Object eventType) {
        EventBus.getDefault().e(eventType);
    }

    /**
     * 清除所有的【粘性事件】
     */
    public static void unregisterAll() {
        EventBus.getDefault().d();
    }

}
