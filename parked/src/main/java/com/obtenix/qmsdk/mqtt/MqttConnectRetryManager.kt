/*
 * Throttles MQTT reconnect starts and counts failed starts, so that after enough of them a fresh
 * server address is requested. Each start attempt bumps a counter that is checked against a
 * threshold picked by index from a list; callers advance the index, which stops at the last entry,
 * and a successful connection resets the counter and the index. A reconnect that comes too soon
 * after the last start is turned into one delayed task, and any later start cancels a task still
 * pending.
 */
package com.obtenix.qmsdk.mqtt

import android.content.Context
import com.renbenix.obtenix.platform.log.CalledByLogMsgHelper
import com.renbenix.obtenix.platform.log.ILogger
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.obtenix.qmsdk.SdkContext
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.launch

internal object MqttConnectRetryManager {
    /**
     * Starts counted since the last reset; the counter is not guarded by the object's lock.
     */
    private var retryCount = 0
    /**
     * When startMqttConnectProcedure last dispatched a start; it is combined with the caller's
     * reference time to decide whether to delay.
     */
    private var lastStartMqttTimestampInReconnect: Long = 0

    /**
     * Wait window in milliseconds (default 3000); it is also the delay used for the scheduled
     * reconnect.
     */
    private var startMqttWaitThreshTime: Long = 3 * 1000

    //定时任务的句柄，可能定时任务已经执行完毕，已经无效了，那么就需要判空
    @Volatile
    private var reconnectMqttDelaySchedule: ScheduledFuture<*>? = null

    /**
     * Index into the threshold list; it changes only through increase/reset and goes back to 0
     * whenever a new list is set.
     */
    private var retryCountThreshForServerRetrievalIndex = 0

    private var retryCountThreshListForServerRetrieval = mutableListOf(3, 60, 100, 1000)

    fun setStartMqttWaitThreshTime(startMqttWaitThreshTime: Long) {
        this.startMqttWaitThreshTime = startMqttWaitThreshTime
    }

    @Synchronized
    fun setRetryCountThreshListForServerRetrieval(retryCountThreshListForServerRetrieval: MutableList<Int>?) {
        // A null or empty list is ignored and the old list stays, so the index always has an entry
        // to point at.
        if (retryCountThreshListForServerRetrieval.isNullOrEmpty()) {
            return
        }

        retryCountThreshForServerRetrievalIndex = 0
        this.retryCountThreshListForServerRetrieval = retryCountThreshListForServerRetrieval
    }

    fun increaseCountWhenStart() {
        // Worked example with threshold 3: calls 1 to 4 raise the count to 4 (3 <= 3 still
        // increments), and call 5 asks for a new server and resets to 0.
        if (retryCount <= getRetryCountThreshForServerRetrieval()) {
            retryCount++
            sLog.info("mqtt retry count:$retryCount")
            return
        }

        sLog.info("mqtt retry count thresh reached:$retryCount")

        // 连接依旧失败
        // 尝试重新获取mqtt服务地址
        mqttServerRetriever.retrieveMqttServer()

        //重置counter
        retryCount = 0
    }

    /**
     * Also cancels any pending delayed reconnect, so it cannot start a second connection after
     * success.
     */
    fun resetCountWhenConnected() {
        retryCount = 0

        resetRetryCountThreshForServerRetrievalIndex()

        clearReconnectMqttDelaySchedule()
    }

    @Synchronized
    fun reconnectMqttInternalAndFrequencyCheckWrapper(reconnectIntervalLastStartTimestampAsRef: Long, startConnectAction: Runnable?) {
        // 距上次启动连接不足等待阈值时，通过延迟任务再连接（已有延迟任务则不再重复创建），否则立即连接

        sLog.info("reconnectMqttInternalAndFrequencyCheckWrapper,"
                + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        // The later of the two times wins, so a start from either source holds back the reconnect.
        val lastStartMqttLatestTimestamp = max(lastStartMqttTimestampInReconnect, reconnectIntervalLastStartTimestampAsRef)

        // Example: with a 3000 ms window and a last start 1000 ms ago, this path runs, and the
        // task fires 3000 ms from now, not from the last start.
        if (System.currentTimeMillis() - lastStartMqttLatestTimestamp <= startMqttWaitThreshTime) {
            sLog.info("delay to reconnect mqtt")

            // At most one delayed task exists; repeated calls inside the window merge into it.
            if (reconnectMqttDelaySchedule != null) {
                //延迟任务已经存在
                sLog.info("delay reconnect already exist")
            } else {
                reconnectMqttDelaySchedule = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(Runnable {
                    // The handle is cleared before starting, so calls after this point can
                    // schedule again, measured from the new start timestamp.
                    this.reconnectMqttDelaySchedule = null
                    startMqttConnectProcedure(startConnectAction)
                }, startMqttWaitThreshTime, TimeUnit.MILLISECONDS)
            }
        } else {
            // Outside the window, a still-pending task is cancelled first so the immediate start
            // is not followed by a second one.
            clearReconnectMqttDelaySchedule()
            startMqttConnectProcedure(startConnectAction)
        }
    }

    private fun startMqttConnectProcedure(startConnectAction: Runnable?) {
        // Stamped on the calling thread before the coroutine launches, so the window counts from
        // dispatch, not from when the action runs.
        lastStartMqttTimestampInReconnect = System.currentTimeMillis()
        ThreadPoolExecutorManager.getDefaultScope().launch {
            // A null action only logs an error, yet the timestamp above was already updated.
            startConnectAction?.run() ?: let {
                sLog.error("start connect action null")
            }
        }
    }

    @Synchronized
    fun clearReconnectMqttDelaySchedule() {
        if (reconnectMqttDelaySchedule != null) {
            try {
                // Only tasks still pending are cancelled; cancel(true) may interrupt one already
                // running.
                if (!reconnectMqttDelaySchedule!!.isCancelled && !reconnectMqttDelaySchedule!!.isDone) {
                    sLog.info("cancel reconnectMqttDelaySchedule:"
                            + CalledByLogMsgHelper().getUpperLevelCalledByLog())
                    reconnectMqttDelaySchedule!!.cancel(true)
                }
            } catch (e: Exception) {
                sLog.error("ex:" + e.message)
            }
        }

        // The handle is dropped in every case, including after a failed cancel.
        reconnectMqttDelaySchedule = null
    }

    @Synchronized
    private fun getRetryCountThreshForServerRetrieval(): Int = retryCountThreshListForServerRetrieval[retryCountThreshForServerRetrievalIndex]

    @Synchronized
    fun increaseRetryCountThreshForServerRetrievalIndex() {
        sLog.info("increaseRetryCountThreshForServerRetrievalIndex:$retryCountThreshForServerRetrievalIndex")
        // Clamp example: with the default four entries the index stops at 3, so the threshold
        // stays 1000.
        val end = retryCountThreshListForServerRetrieval.size - 1
        if (retryCountThreshForServerRetrievalIndex >= end) {
            retryCountThreshForServerRetrievalIndex = end
        } else {
            retryCountThreshForServerRetrievalIndex++
        }
    }

    @Synchronized
    fun resetRetryCountThreshForServerRetrievalIndex() {
        sLog.info("resetRetryCountThreshForServerRetrievalIndex")
        retryCountThreshForServerRetrievalIndex = 0
    }

    private fun getContext(): Context = SdkContext.getContext()

    /**
     * Looked up from SdkContext on each access, never cached.
     */
    private val mqttServerRetriever: IMqttServerRetriever
        get() = SdkContext.getMqttServerRetriever()

    internal val sLog: ILogger
        @JvmName("getLogger")
        get() = SdkContext.getLogger()


    /**
     * Java-style accessor that returns the singleton itself.
     */
    @JvmStatic
    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): MqttConnectRetryManager = this
}
