/*
 * Routes notification JSON to processors registered per notify_type. dispatch queues each message
 * on RtcNotificationManager's single-thread executor, where processMessage hands the raw string to
 * each matching processor in registration order. processMessage and registration both synchronize
 * on this object, guarding notifyLst across threads.
 */
package com.renbenix.obtenix.client.common.rtc.notification

import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.platform.log.LoggerFactory
import com.renbenix.obtenix.qmsdk.messaging.INotificationDispatcher

object NotificationService : INotificationDispatcher {

    private class NotificationItem {
        var notificationType = 0
        var processor: NotificationProcessItf? = null
    }

    private val notifyLst: MutableList<NotificationItem> = ArrayList()

    override fun dispatch(notificationJsonStr: String, channelType: String): Boolean {
        RtcNotificationManager.runInExecutorQueue{
            processMessage(notificationJsonStr,channelType)
        }

        // The result is true even if the message later fails to parse or matches no processor.
        return true
    }

    @Synchronized
    private fun processMessage(data: String, channelType: String) {
        try {
            val notification = JsonUtils.jsonToBean(data, Notification::class.java)
            if (notification == null) {
                getLogger().warn("notification null:$data")
                return
            }

            for (item in notifyLst) {
                if (item.notificationType == notification.notify_type) {
                    item.processor?.process(data)
                }
            }
        } catch (t: Throwable) {
            // Exceptions from parsing or from any processor are logged here, and a throwing
            // processor stops the remaining processors for that message.
            getLogger().error(t.stackTraceToString())
        }
    }

    @Synchronized
    fun addNotificationProcessor(notiId: Int, processor: NotificationProcessItf) {
        for (item in notifyLst) {
            // Duplicates are judged by type plus processor class name, so a second instance of an
            // already registered class is ignored.
            if (item.notificationType == notiId && item.processor!!.javaClass.name == processor.javaClass.name) {
                return
            }
        }
        val item = NotificationItem()
        item.notificationType = notiId
        item.processor = processor
        notifyLst.add(item)
    }

    private fun getLogger(): ILogger {
        return LoggerFactory.getLogger()
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): NotificationService {
        return this;
    }

}
