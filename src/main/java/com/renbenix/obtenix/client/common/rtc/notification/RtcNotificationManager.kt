/*
 * Serves as the notification manager singleton. Registration is forwarded to NotificationService,
 * and sending goes through the sender returned by getSender. runInExecutorQueue gives
 * NotificationService one background thread on which queued tasks run one at a time in submission
 * order.
 */
package com.renbenix.obtenix.client.common.rtc.notification

import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttNotificationSender
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.messaging.INotificationDispatcher
import com.renbenix.obtenix.qmsdk.messaging.INotificationSender
import com.obtenix.qmsdk.rtc.INotificationManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

object RtcNotificationManager : INotificationManager{
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @Deprecated("")
    override fun addNotificationProcessor(notiId: Int, processor: NotificationProcessItf) {
        NotificationService.addNotificationProcessor(notiId,processor)
    }

    override fun getSender(): INotificationSender {
        return MqttNotificationSender
    }

    override fun getDispatcher(): INotificationDispatcher {
        return NotificationDispatchProxy
    }

    fun sendNotification(peerInfo: INotificationPeerInfo, notification: Notification?): Boolean {
        // Returns whatever sendAsync reports; the notification may be null and is passed through
        // unchanged.
        return getSender().sendAsync(peerInfo, notification)
    }


    /**
     * 应谨慎调用，一般不应该使用这个方法,请优先使用带peerInfo的版本
     */
    @Deprecated("应谨慎调用，一般不应该使用这个方法,请优先使用带peerInfo的版本")
    fun sendNotificationWithTokenOnly(notiToken:String?,notification: Notification?){
        // Builds a throwaway peer holding only the token, with every other MqttPeerInfo field left
        // at its default, and discards the sendAsync result.
        val tmpPeer = MqttPeerInfo()
        tmpPeer.peerToken = notiToken
        getSender().sendAsync(tmpPeer,notification)

    }

    /**
     * 在一个单线程的执行队列中执行的任务，异常会被记录而不会抛出
     */
    fun runInExecutorQueue(
        runnable:Runnable)
    {
        // execute returns at once. An Exception thrown by the task is logged with its stack trace
        // instead of reaching the executor, and the next queued task still runs.
        executor.execute{
            try {
                runnable.run()
            } catch (e: Exception) {
                Logger.error("ex:${e.stackTraceToString()}")
            }
        }
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): RtcNotificationManager {
        return this;
    }
}
