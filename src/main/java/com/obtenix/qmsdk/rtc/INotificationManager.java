/*
 * Gives access to the signalling sender and dispatcher, plus a deprecated hook that registers a
 * processor for one notification type number.
 */
package com.obtenix.qmsdk.rtc;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.qmsdk.messaging.INotificationDispatcher;
import com.renbenix.obtenix.qmsdk.messaging.INotificationSender;

public interface INotificationManager {
    /**
     * 获取信令发送器
     */
    INotificationSender getSender();

    /**
     * 获取信令分发器
     */
    INotificationDispatcher getDispatcher();

    /**
     * 添加信令处理器
     */
    @Deprecated
    void addNotificationProcessor(int notType, NotificationProcessItf processor);
}
