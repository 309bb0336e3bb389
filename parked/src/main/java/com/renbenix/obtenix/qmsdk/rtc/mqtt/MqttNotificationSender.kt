/*
 * Publishes Notification objects as JSON over MQTT to a peer's topic. send and sendAsync launch
 * the work on ThreadPoolExecutorManager's default scope and return at once. sendSyncWait suspends
 * until the publish result is known. All three paths go through sendProcedure, which checks the
 * input, stamps a serial number and the sender id, and picks MqttUtil's waiting or non-waiting
 * publish. Because this is a singleton, the serial counter is shared by every caller.
 */
package com.renbenix.obtenix.qmsdk.rtc.mqtt

import com.renbenix.common.notification.Notification
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.platform.log.ILogger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.messaging.INotificationSender
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.mqtt.MqttUtil
import kotlinx.coroutines.launch

object MqttNotificationSender: INotificationSender {

    private fun getLogger(): ILogger {
        return SdkContext.getLogger()
    }

    private fun getMqttClient(): IQmMqttClient {
        return MqttUtil
    }

    override fun send(peerToken: String?, notification: Notification?): Boolean {
        return sendAsync(peerToken, notification)
    }

    /**
     * The true result only means the coroutine was launched. Validation or publish failures inside
     * it never reach the caller.
     */
    override fun sendAsync(peerToken: String?, notification: Notification?): Boolean {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            sendProcedure(peerToken, notification, false)
        }

        return true
    }

    override suspend fun sendSyncWait(peerToken: String?, notification: Notification?): Boolean {
        return sendProcedure(peerToken, notification, true)
    }

    /**
     * This counter is shared by all sends and starts at 0. It is post-incremented, so the first
     * notification carries 0 and the next carries 1.
     */
    @Volatile
    private var serialno = 0L
    /**
     * Only a value equal to true selects publishSyncWait. False, null or any other value publishes
     * asynchronously.
     */
    private suspend fun sendProcedure(
        peerToken: String?,
        notification: Notification?,
        extraParam: Any?
    ): Boolean {
        if (peerToken.isNullOrBlank()) {
            getLogger().error("send:peerToken empty")
            return false
        }
        if (notification == null) {
            getLogger().error("send:notification null")
            return false
        }

        if (SdkContext.getAppInst().getUserMe() == null) {
            getLogger().error("user not exist")
            return false
        }

        // Holding the lock makes the read and the increment one step, so concurrent sends never
        // get the same number.
        notification.setSerialno(synchronized(this) { serialno++ })
        notification.setSenderUid(SdkContext.getAppInst().getUserMe().getId())

        // Type 1014 logs a short fixed tag instead of the type and address.
        if (notification.getNotify_type() == 1014) {
            getLogger().info("h:send")
        } else {
            try {
                // For example, "a/b/c" splits into three parts and logs "p:<type>:b". A token with
                // no slash is logged in full.
                val nodes = peerToken.split(Regex("/")).toTypedArray()
                val simpleAddr = if (nodes.size >= 2) nodes[1] else peerToken
                getLogger().info(
                    "p:" + notification.getNotify_type() + ":" + simpleAddr
                )
            } catch (e: Throwable) {
                getLogger().error(e.stackTraceToString())
            }
        }

        return if (extraParam == true) {
            MqttUtil.publishSyncWait(peerToken, JsonUtils.objectToJson(notification))
        } else {
            MqttUtil.publishAsync(peerToken, JsonUtils.objectToJson(notification))
        }
    }

}
