/*
 * Forwards a notification addressed to an app id to the SDK's notification sender, which sends it
 * asynchronously.
 */
package com.obtenix.qmsdk.mqtt;

import com.renbenix.common.notification.Notification;
import com.renbenix.obtenix.platform.log.ILogger;
import com.renbenix.obtenix.qmsdk.messaging.INotificationSender;
import com.obtenix.qmsdk.SdkContext;

/**
 * 发送消息类
 */
@Deprecated
public class MqttMessageUtil {

    /**
     * 发送消息服务
     * @param appId 服务id
     * @param notification  命令 消息内容
     */
    public static void sendmsgbytopic(String appId, final Notification notification) {
        // The sender is looked up through SdkContext on every call rather than cached, so the next
        // send uses whatever sender the notification manager returns at that moment.
        INotificationSender sender = getNotificationSender();
        sender.sendAsync(appId, notification);
    }

    private static INotificationSender getNotificationSender() {
        return SdkContext.getNotificationManager().getSender();
    }

    private static ILogger getLogger() {
        return SdkContext.getLogger();
    }
}
