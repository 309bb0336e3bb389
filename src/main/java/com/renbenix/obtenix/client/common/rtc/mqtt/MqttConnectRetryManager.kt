/*
 * Counts failed MQTT connection starts and spaces out reconnects, asking the registered server
 * retriever for fresh servers once the count passes the current threshold. Each connection start
 * calls increaseCountWhenStart. A successful connection calls resetCountWhenConnected, which
 * zeroes the count, returns to the first threshold and cancels any pending delayed reconnect.
 * Reconnect requests go through reconnectMqttInternalAndFrequencyCheckWrapper, which either
 * launches the connect action at once or schedules one delayed launch. The threshold index
 * advances only through increaseRetryCountThreshForServerRetrievalIndex, and goes back to zero on
 * reset or when a new list is set.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import android.content.Context
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.platform.log.CalledByLogMsgHelper
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.obtenix.qmsdk.SdkContext
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

object MqttConnectRetryManager {

    /**
     * 连接重试计数，超过阈值后会去重新获取mqtt服务器
     */
    private var retryCountForServerRetrieval: Int = 0
    /**
     * Thresholds are picked by retryCountThreshForServerRetrievalIndex; by default they start at 3
     * retries and grow to 1000 as the index advances.
     */
    private var retryCountThreshListForServerRetrieval: List<Int> = mutableListOf<Int>().apply {
        add(3)
        add(60)
        add(100)
        add(1000)
    }

    @Synchronized
    fun setRetryCountThreshListForServerRetrieval(retryCountThreshListForServerRetrieval: List<Int>?) {
        // Null or empty input is ignored, which keeps the list non-empty for the lookup in
        // getRetryCountThreshForServerRetrieval.
        if (retryCountThreshListForServerRetrieval.isNullOrEmpty()) {
            return
        }
        // The index goes back to 0 so it stays inside the new list, which may be shorter than the
        // old one.
        this.retryCountThreshForServerRetrievalIndex = 0
        this.retryCountThreshListForServerRetrieval = retryCountThreshListForServerRetrieval
    }

    /**
     * 连接重试计数索引，如果重试多次（超过阈值）仍然无法连接，那么就会去寻求服务器新的mqtt接口
     */
    private var retryCountThreshForServerRetrievalIndex = 0

    suspend fun increaseCountWhenStart() {
        // This path uses the default isNeedCheckNetwork of false, so every start is counted
        // without the network check.
        increaseCountWhenStartForServerRetrieval()
    }

    /**
     * @param isNeedCheckNetwork 是否需要检测网络
     */
    private suspend fun increaseCountWhenStartForServerRetrieval(isNeedCheckNetwork: Boolean = false) {
        if (isNeedCheckNetwork) {
            // Counting is skipped only when a checker exists and reports false; with no checker
            // registered, the count still moves.
            if (MqttNetworkConnectivityCheckManager.mqttNetworkConnectivityChecker?.isNetworkOkToConnectMqtt() == false) {
                logger.info("network not ok, skip mqtt sever retrieval count increase")
                return
            }
        }

        // The compare is <=, so with threshold 3 the count climbs from 0 to 4 over four calls and
        // the fifth call triggers retrieval, which is threshold + 2 calls.
        if (retryCountForServerRetrieval <= getRetryCountThreshForServerRetrieval()) {
            retryCountForServerRetrieval++
            logger.info("mqtt retry count:$retryCountForServerRetrieval")
        } else {
            logger.info("mqtt retry count thresh reached:$retryCountForServerRetrieval")
            // With no retriever set in MqttContextManager, nothing is retrieved but the count is
            // still reset to 0.
            val mqttServerRetriever = getMqttServerRetriever()
            mqttServerRetriever?.retrieveMqttServer()
            retryCountForServerRetrieval = 0
        }
    }

    /**
     * This method cancels any pending delayed reconnect so it cannot start a second connect after
     * success.
     */
    fun resetCountWhenConnected() {
        retryCountForServerRetrieval = 0
        resetRetryCountThreshForServerRetrievalIndex()
        clearReconnectMqttDelaySchedule()
    }

    /**
     * 刷新重连间隔时间，以上次开始连接mqtt时间为准
     */
    private var lastStartMqttTimestampInReconnect = 0L

    /**
     * 3sec
     */
    var startMqttWaitThreshTime = (3 * 1000).toLong()

    @Volatile
    private var reconnectMqttDelaySchedule: ScheduledFuture<*>? = null

    @Synchronized
    fun reconnectMqttInternalAndFrequencyCheckWrapper(reconnectIntervalLastStartTimestampAsRef: Long, startConnectAction: (suspend () -> Unit)?) {
        logger.info("reconnectMqttInternalAndFrequencyCheckWrapper," + CalledByLogMsgHelper().upperLevelCalledByLog)
        // This value is a timestamp, not a duration: the later of this object's last start and the
        // caller's reference time.
        val maxWaitTime = maxOf(lastStartMqttTimestampInReconnect, reconnectIntervalLastStartTimestampAsRef)

        // Example: last start at 10000 ms, now 11500 ms. 1500 is not above 3000, so the start is
        // delayed by the full 3000 ms, to about 14500, not by the remaining 1500.
        if (System.currentTimeMillis() - maxWaitTime > startMqttWaitThreshTime) {
            // Cancels any pending delayed start so an immediate start is not followed by a second
            // one.
            clearReconnectMqttDelaySchedule()
            startMqttConnectProcedure(startConnectAction)
        } else {
            logger.info("delay to reconnect mqtt")
            // Requests inside the wait window collapse into the one already scheduled; their own
            // startConnectAction is not used.
            if (reconnectMqttDelaySchedule != null) {
                logger.info("delay reconnect already exist")
                return
            }
            reconnectMqttDelaySchedule = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
                {
                    // The field is cleared before connecting so a request arriving after this
                    // point can schedule again.
                    reconnectMqttDelaySchedule = null
                    startMqttConnectProcedure(startConnectAction)
                },
                startMqttWaitThreshTime,
                TimeUnit.MILLISECONDS
            )
        }
    }

    private fun startMqttConnectProcedure(startConnectAction: (suspend () -> Unit)?) {
        // The timestamp is taken before the launch, so the wrapper measures from when a connect
        // was requested, not from when it finished.
        lastStartMqttTimestampInReconnect = System.currentTimeMillis()
        // The action runs asynchronously on the default scope, and this method returns before it
        // completes.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            if (startConnectAction != null) {
                startConnectAction.invoke()
            } else {
                logger.error("start connect action null")
            }
        }
    }

    @Synchronized
    fun clearReconnectMqttDelaySchedule() {
        if (reconnectMqttDelaySchedule != null) {
            try {
                // Only a still-pending future is cancelled; cancel(true) may interrupt the task if
                // it is already running.
                if (!reconnectMqttDelaySchedule!!.isCancelled && !reconnectMqttDelaySchedule!!.isDone) {
                    logger.info("cancel reconnectMqttDelaySchedule:" + CalledByLogMsgHelper().upperLevelCalledByLog)
                    reconnectMqttDelaySchedule!!.cancel(true)
                }
            } catch (e: Exception) {
                logger.error("ex:" + e.message)
            }
        }
        // The field is cleared in every case, including when cancel threw.
        reconnectMqttDelaySchedule = null
    }

    @Synchronized
    private fun getRetryCountThreshForServerRetrieval(): Int {
        return retryCountThreshListForServerRetrieval[retryCountThreshForServerRetrievalIndex]
    }

    @Synchronized
    fun increaseRetryCountThreshForServerRetrievalIndex() {
        logger.info("increaseRetryCountThreshForServerRetrievalIndex:" + retryCountThreshForServerRetrievalIndex)
        val maxThreshCount = retryCountThreshListForServerRetrieval.size - 1
        // Clamps at the last threshold; with the default four-entry list the index stops at 3,
        // which is threshold 1000.
        if (retryCountThreshForServerRetrievalIndex >= maxThreshCount) {
            retryCountThreshForServerRetrievalIndex = maxThreshCount
            return
        }
        retryCountThreshForServerRetrievalIndex += 1
    }

    @Synchronized
    fun resetRetryCountThreshForServerRetrievalIndex() {
        logger.info("resetRetryCountThreshForServerRetrievalIndex")
        retryCountThreshForServerRetrievalIndex = 0
    }

    private fun getMqttServerRetriever(): IMqttServerRetriever? {
        return MqttContextManager.mqttServerRetriever
    }

    private val context: Context
        get() = SdkContext.getContext()

    /**
     * The logger is looked up from SdkContext on each access, not cached.
     */
    private val logger: ILogger
        get() = SdkContext.getLogger()

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): MqttConnectRetryManager {
        return MqttConnectRetryManager
    }
}
