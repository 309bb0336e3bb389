/*
 * Exposes the wait controller as an app-wide singleton and wires it to real signals: the local
 * online status for MQTT readiness, the connectivity observer for the physical link, a monotonic
 * clock, a shared executor for the timeout, and MQTT CONNECTED events. Timeout tasks and connected
 * callbacks are both posted to the UI thread before they reach the controller. The public methods
 * forward to the controller unchanged.
 */
package com.renbenix.obtenix.phone.rtc.call

import android.os.SystemClock

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.tip.MqttOrNetworkDisconnectTip
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttConnectionEventType
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttConnectionObserver
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.connectivity.QmInternetConnectivityObserver
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager

import java.util.concurrent.TimeUnit

object PhoneMqttReadyVideoCallWaiter {
    private const val TAG = "phoneMqttReadyVideoCallWaiter"

    /**
     * A waiting call is dropped and the disconnect tip shown if the user is not online within five
     * seconds.
     */
    private const val WAIT_TIMEOUT_MS = 5_000L

    private val controller = PhoneMqttReadyVideoCallWaitController(
        stateReader = RealVideoCallWaitStateReader,
        scheduler = ScheduleExecutorVideoCallWaitScheduler,
        connectedEventRegistry = MqttConnectedEventRegistry(),
        timeoutMs = WAIT_TIMEOUT_MS,
        showDisconnectTip = MqttOrNetworkDisconnectTip::showDisconnectTip,
        logSink = { event ->
            Logger.info("$TAG action:${event.action}, friendId:${event.friendId}, callWay:${event.callWay}, " +
                "generation:${event.generation}, reason:${event.reason}, " +
                "mqttConnected:${event.mqttConnected}, physicalConnectivityOK:${event.physicalConnectivityOK}, " +
                "delayMs:${event.delayMs}, started:${event.started}")
        },
    )

    fun startOrMergePendingVideoCall(
        friendInfo: FriendInfo,
        startNow: (FriendInfo) -> Boolean,
    ): Boolean {
        return controller.startOrMergePendingVideoCall(friendInfo, startNow)
    }

    fun cancelPending(reason: String, friendId: Long? = null) {
        controller.cancelPending(reason, friendId)
    }

    fun hasPendingFor(friendId: Long): Boolean {
        return controller.hasPendingFor(friendId)
    }

    private object RealVideoCallWaitStateReader : PhoneMqttReadyVideoCallStateReader {
        override fun isMqttConnected(): Boolean {
            // MQTT readiness here is taken from whether the local user is reported online.
            return OnlineStatusManager.isMyselfOnline()
        }

        override fun isPhysicalConnectivityOK(): Boolean {
            return QmInternetConnectivityObserver.isPhysicalConnectivityOK()
        }

        override fun nowMs(): Long {
            // elapsedRealtime is monotonic and unaffected by wall-clock changes, so wait durations
            // in the logs stay consistent.
            return SystemClock.elapsedRealtime()
        }
    }

    private object ScheduleExecutorVideoCallWaitScheduler : PhoneMqttReadyVideoCallScheduler {
        override fun schedule(
            delayMs: Long,
            task: () -> Unit,
        ): PhoneMqttReadyVideoCallScheduledTask {
            // The executor only waits out the delay; the task itself is posted to the UI thread.
            val scheduledFuture = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
                {
                    ApplicationContext.runOnUiThread {
                        task()
                    }
                },
                delayMs,
                TimeUnit.MILLISECONDS,
            )
            return object : PhoneMqttReadyVideoCallScheduledTask {
                override fun cancel() {
                    // cancel(false) does not interrupt a run already under way, and a task already
                    // posted to the UI thread still runs; the controller's generation check turns
                    // such a late timeout into a logged no-op.
                    scheduledFuture.cancel(false)
                }
            }
        }
    }

    private class MqttConnectedEventRegistry : PhoneMqttReadyVideoCallConnectedEventRegistry {
        /**
         * Set on register and cleared on unregister; the single callback object reads it each time
         * an event arrives.
         */
        private var onConnected: (() -> Unit)? = null

        private val connectedCallback = object : AbstractEventCallback() {
            override fun run() {
                // Captured before posting, so an event that arrives just before unregister still
                // reaches the controller, which rechecks its pending state under its lock.
                val callback = onConnected ?: return
                ApplicationContext.runOnUiThread {
                    callback.invoke()
                }
            }
        }

        override fun register(onConnected: () -> Unit) {
            this.onConnected = onConnected
            // Registration is keyed by the callback's class, the same key that removeCallback uses
            // in unregister.
            MqttConnectionObserver.addCallback(
                evntType = MqttConnectionEventType.CONNECTED,
                callback = connectedCallback,
                evtClass = connectedCallback.javaClass,
            )
        }

        override fun unregister() {
            MqttConnectionObserver.removeCallback(
                evntType = MqttConnectionEventType.CONNECTED,
                evtClass = connectedCallback.javaClass,
            )
            onConnected = null
        }
    }
}
