/*
 * Keeps the MQTT link alive. It starts MQTT for a signed-in user and probes a link that reports
 * itself connected. The probe sends notifications addressed to the current user, then watches
 * MqttUtil.lastRevPacketTick for any packet newer than the moment the probe began. A 20-second
 * TaskTimeLock stops calls that overlap a running probe, and every ending path releases the lock.
 * If no packet arrives after three sends, the connection is torn down through
 * MqttUtil.onConnectionLost.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * MQTT 保活与主动探活（不含 Paho / 具体协议细节见 [MqttUtil]）。
 */
object MqttRobustOnlineManager {

    /**
     * 探活任务锁, 防止重复探活; 20 秒后视为超时, 允许再次探活.
     */
    private val taskTimeLockForTestOnline = TaskTimeLock(20 * 1000)

    /**
     * @param baseTimeStamp
     *
     * @return 在 baseTimeStamp 之后是否收到过 mqtt 数据包
     */
    fun isMqttReallyOnlineAfterTimestamp(baseTimeStamp: Long): Boolean {
        // The comparison is strictly greater, so a packet stamped at exactly baseTimeStamp does
        // not count.
        val receivedMsgAfterTimeStamp: Boolean = MqttUtil.lastRevPacketTick > baseTimeStamp

        return receivedMsgAfterTimeStamp
    }

    /**
     * 当前用户存在时启动 MQTT.
     */
    @JvmStatic
    fun startMqttIfUserExist() {
        if (AppUserContext.getUserMe() != null) {
            MqttUtil.startMqtt()
        } else {
            Logger.info("user not exist, no mqtt")
        }
    }

    /**
     * 异步确认 MQTT 是否真的在线.<br/>
     * 未连接则直接启动; 已连接则给自己发探活通知, 三次均未收到任何数据包则强制重连.
     * <p>
     * 探活由 [taskTimeLockForTestOnline] 防止重入.
     */
    @JvmStatic
    @Synchronized
    fun confirmMqttReallyOnlineOrReconnect() {
        if (!MqttUtil.isConnected()) {
            startMqttIfUserExist()
            return
        }

        // Returns false while another probe is running, unless that probe began more than 20
        // seconds ago. So a probe that never released the lock cannot block later ones for good.
        val taskStarted = taskTimeLockForTestOnline.setTaskStartUnlessTaskProcessingOrWaitTooLong()
        if (!taskStarted) {
            Logger.debug("already in confirm mqtt checking")
            return
        }

        ThreadPoolExecutorManager.getDefaultScope().launch {
            // The baseline is taken before the first send, so any packet received after it counts,
            // not only the echo of these probes.
            val baseTimeStamp: Long = System.currentTimeMillis()
            sendMqttTestOnlineMsg()
            // Timeline: sends at 0s, about 1s and about 2s, with checks at about 1s, 2s and 5s.
            // Silence over those roughly 5 seconds means the link is treated as dead.
            delay(1 * 1000)
            if (checkWhetherMsgReceivedAndExitProcedure(baseTimeStamp)) return@launch
            sendMqttTestOnlineMsg()
            delay(1 * 1000)
            if (checkWhetherMsgReceivedAndExitProcedure(baseTimeStamp)) return@launch
            sendMqttTestOnlineMsg()
            delay(3 * 1000)
            if (checkWhetherMsgReceivedAndExitProcedure(baseTimeStamp)) return@launch

            Logger.error("mqtt connected is fake, force to reconnect")
            if (AppUserContext.getInstance().getUserMe() != null) {
                MqttUtil.onConnectionLost("upper manually")
            } else {
                Logger.info("user not exist, no mqtt")
            }

            // Releases the lock on both the reconnect path and the no-user path. The early-exit
            // paths release it inside checkWhetherMsgReceivedAndExitProcedure.
            taskTimeLockForTestOnline.setTaskEnd()
        }
    }

    private fun checkWhetherMsgReceivedAndExitProcedure(baseTimeStamp: Long): Boolean {
        if (MqttUtil.lastRevPacketTick - baseTimeStamp > 0) {
            Logger.debug("mqtt test online msg receive")
            taskTimeLockForTestOnline.setTaskEnd()

            return true
        } else
            return false
    }

    private fun sendMqttTestOnlineMsg() {
        sendCheckMeNotification()
    }

    fun sendCheckMeNotification() {
        // Without a current user nothing is sent, so the probe can only succeed through other
        // incoming traffic.
        AppUserContext.getUserMe()?.let { meUser ->
            val notification = Notification()
            notification.notify_type = 1014

            RtcNotificationManager.sendNotification(MqttPeerInfo.from(meUser), notification)
        }
    }
}
