/*
 * Private constructor and eager static instance make this the one NotificationCenterEventObserver;
 * its dispatch comes from BaseEventObserverWithTrigger, keyed by NotificationCenterEventType.
 */
package com.renbenix.obtenix.rtc.notification;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

/**
 * 名称: NotificationCenterEventObserver.java
 * 描述: 媒体模块发过来的各种消息的管理中心
 **/
public class NotificationCenterEventObserver extends BaseEventObserverWithTrigger<NotificationCenterEventType>{
    private static final NotificationCenterEventObserver ourInstance = new NotificationCenterEventObserver();

    public static NotificationCenterEventObserver getInstance() {
        return ourInstance;
    }

    private NotificationCenterEventObserver() {
    }
}
