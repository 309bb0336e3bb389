/*
 * Keeps one MQTT connection to a broker whose address, user, password and topic come from
 * MqttContextManager, and reconnects it when it fails. startMqtt marks the connection as wanted,
 * records the topic and starts a connect in the background; startMqttConnectProcedure lets only
 * one attempt run at a time through startMqttLock, and each attempt gets a new random client id.
 * Every library callback carries the id of the client that made it, and callbacks whose id is no
 * longer the latest are dropped. Failures set the state to DISCONNECTED, free the lock and hand
 * the retry to MqttConnectRetryManager. On connect, the saved topic set is subscribed again, and
 * every state change is announced through MqttConnectionObserver.
 */
package com.obtenix.qmsdk.mqtt

import android.content.Context
import android.text.TextUtils
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.platform.log.CalledByLogMsgHelper
import com.renbenix.obtenix.platform.log.ILogger
import com.renbenix.obtenix.platform.network.certification.QmSslSocketFactoryManager
import com.renbenix.obtenix.os.process.ProcessHelper
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.rtc.mqtt.IQmMqttClient
import com.renbenix.obtenix.qmsdk.rtc.mqtt.MqttConnectionEventType
import com.renbenix.obtenix.qmsdk.rtc.mqtt.MqttConnectionObserver
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.mqtt.impl.MqttHeartBeatManager
import info.mqtt.android.service.MqttAndroidClient
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 *
 * 底层的mqtt实现，不宜直接使用
 *
 */
object MqttUtil : IQmMqttClient {

    /**
     * MQTT_STARTED after startMqtt and MQTT_CLOSED after stopMqtt. onConnectionLost reads it
     * through isStart to decide whether to reconnect; it is volatile, so that read takes no lock.
     */
    @Volatile
    private var mqttStarted: Int
    private const val MQTT_CLOSED: Int = 1
    private const val MQTT_STARTED: Int = 2

    private const val SUB_TYPE_NOMORL: Int = 1
    private const val SUB_TYPE_RESUB: Int = 2
    private const val SUB_TYPE_UNSUB: Int = 3
    /**
     * Shared by all pending subscriptions: resubscribe sets RESUB, subscribe sets NOMORL and
     * unsubscribe sets UNSUB. onSubscribeSuccess raises SUBSCRIBE_SUCCESS only when the value is
     * RESUB at the moment the callback runs.
     */
    private var sub_type: Int

    init {
        mqttStarted = MQTT_CLOSED
        sub_type = SUB_TYPE_NOMORL
    }

    private var mqttServerUrl: String? = null
    private var mqttClientId: String? = null
    /**
     * Seconds (3*60 = 180). It is read only inside createAndConnect, so a change applies from the
     * next connect attempt.
     */
    private var keepalive = 3 * 60  // 默认心跳3分钟

    /**
     * Taken once when the object is created, while getLogger asks SdkContext again on each call;
     * both are used below.
     */
    private val logger = SdkContext.getLogger()

    /**
     * Replaced by each createAndConnect after the old one is disconnected and closed, and set to
     * null by stopMqtt.
     */
    @Volatile
    private var client: MqttAndroidClient? = null

    /**
     * The SDK's own view of the link. isConnected also asks the library, and returns true only
     * when both say connected.
     */
    @Volatile
    private var connectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED

    /**
     * Passed as MqttConnectOptions.connectionTimeout, which Paho reads as seconds.
     */
    private const val timeout = 10

    // 避免闪退：clientId为空
    @Volatile
    private var latestClientId: String = ""

    /**
     * Topics wanted across all connections. A topic is added even while disconnected, so
     * resubscribe can send the whole set after each connect. Only stopMqtt clears it and only
     * unsubscribe removes from it; subscribe, resubscribe and stopMqtt reach it under
     * synchronized(topicHashSet).
     */
    private val topicHashSet: HashSet<String> = hashSetOf<String>()

    /*** 用于判断消息的clientId是否匹配 */
    var isMessageNeedClientMatch: Boolean = true

    //region 连接断开及重连逻辑-主流程

    /** [IMqttNetworkConnectivityChecker]统一的mqtt是否联网可用的检查器 */
    var mqttNetworkConnectivityChecker: IMqttNetworkConnectivityChecker? = null

    /**
     * 底层mqtt连接'阶段'的内部重连
     *
     * 重连的频率由MqttConnectRetryManager控制
     */
    private fun reconnectMqttInternalAndFrequencyCheckWrapper() {

        // Runs in the default coroutine scope, so the caller returns at once; callers here include
        // the Paho callbacks.
        ThreadPoolExecutorManager.getDefaultScope().launch {

            // Passes the start time of the current start task and a reference to the connect
            // wrapper. MqttConnectRetryManager decides when, and whether, that wrapper is called.
            MqttConnectRetryManager
                .reconnectMqttInternalAndFrequencyCheckWrapper(
                    startMqttLock.getTaskStartTime(),
                    this@MqttUtil::startMqttConnectUnlessNetworkNotOkWrapper
                )
        }
    }

    /**
     * 处理连接丢失事件
     *
     * 1. 处理连接状态
     * 2. 若当前仍处于工作状态，则立即重连
     */
    @Deprecated("请直接使用带tag的版本")
    fun onConnectionLost() {

        // Forwards with a null tag, which is only logged.
        onConnectionLost(null)
    }

    fun onConnectionLost(tag: String?) {

        getLogger().info("mqtt onConnectionLost:$tag")

        // Sets the state first and then frees startMqttLock, so the next start task is not refused
        // as already in progress.
        changeConnectionStatus(ConnectionStatus.DISCONNECTED)

        startMqttLock.setTaskEnd()

        // 若当前仍处于工作状态，则立即重连
        if (!isStart()) {
            // After stopMqtt, isStart is false, so a lost connection is not reopened.
            return
        }

        reconnectMqttInternalAndFrequencyCheckWrapper()
    }


    /**
     * Wall-clock milliseconds of the last message that passed the client id check; only this
     * object writes it.
     */
    var lastRevPacketTick: Long = 0L
        private set

    private fun onMessageArrived(payload: String, clientIdRememberedForThisInstance: String?) {

        getLogger().debug("mqtt, message arrived:$payload")

        // When isMessageNeedClientMatch is false, a message from any client instance counts as
        // traffic for the current one.
        if (isMessageNeedClientMatch && !isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
            getLogger().info("messageArrived clientId not match, ignore:$clientIdRememberedForThisInstance, ${getClientId()}")
        } else {

            // 记录最后一次收包的时间戳
            lastRevPacketTick = System.currentTimeMillis()

            MqttHeartBeatManager.resetHeartBeatTask()

            // 接收到消息，说明处于connected状态。兜底：触发一下事件
            if (!isConnected()) {

                getLogger().info("onMessageArrived, to set connected")
                // A message proves the link is up even if the connect callback has not arrived.
                // connectedProcedure sets CONNECTED, frees the lock and resets the retry counts,
                // but it does not resubscribe or init the heartbeat as onConnectSuccess does.
                connectedProcedure()
            }
        }

        // Runs after both branches, so the payload reaches the dispatcher even when the id did not
        // match; a mismatch only skips the tick, heartbeat and state update.
        SdkContext.getNotificationManager().dispatcher.dispatch(payload, "mqtt")
    }

    fun onConnectSuccess(clientIdRememberedForThisInstance: String) {

        // Example: attempt A got id "a", then attempt B set the latest id to "b". A late success
        // callback for "a" lands here and is ignored, so it cannot mark B's client as connected.
        if (!isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
            getLogger().error("onConnectSuccess clientId not match, ignore:$clientIdRememberedForThisInstance, ${getClientId()}")
            return
        }

        getLogger().info("mqtt, connect ok")

        // The order matters: CONNECTED must be set first, because resubscribe returns early unless
        // isConnected is true.
        connectedProcedure()
        MqttHeartBeatManager.initMqttHeartBeat()
        resubscribe()
    }

    fun onConnectFail(exception: Throwable?, clientIdRememberedForThisInstance: String) {

        if (!isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
            getLogger().error("onConnectFail clientId not match, ignore:$clientIdRememberedForThisInstance, ${getClientId()}")
            return
        }

        getLogger().error("mqtt, connect fail")

        // This is the common failure path, also used by subscribe and publish failures: mark
        // DISCONNECTED, free the lock, then ask the retry manager for a new attempt. Unlike
        // onConnectionLost, it does not check isStart.
        changeConnectionStatus(ConnectionStatus.DISCONNECTED)

        startMqttLock.setTaskEnd()

        reconnectMqttInternalAndFrequencyCheckWrapper()

        logger.info("con fail:" + exception?.message)
        exception?.printStackTrace()
    }
    //endregion 连接断开及重连逻辑


    //region 重连逻辑-订阅相关回调

    fun onSubscribeSuccess(clientIdRememberedForThisInstance: String) {

        if (!isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
            getLogger().error("onSubscribeSuccess clientId not match, ignore:$clientIdRememberedForThisInstance, ${getClientId()}")
            return
        }

        getLogger().info("mqtt, subscribe success")

        // Only a resubscribe after connect raises SUBSCRIBE_SUCCESS; a single subscribe success is
        // only logged.
        if (sub_type == SUB_TYPE_RESUB) {
            logger.info("resub ok!")
            MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.SUBSCRIBE_SUCCESS)
        }
    }

    fun onSubscribeFail(exception: Throwable?, clientIdRememberedForThisInstance: String) {

        if (!isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
            getLogger().error("onSubscribeFail clientId not match, ignore:$clientIdRememberedForThisInstance, ${getClientId()}")
            return
        }

        getLogger().error("mqtt, subscribe failed")

        // A failed subscribe is handled as a broken connection, so the whole connect and
        // resubscribe cycle runs again.
        changeConnectionStatus(ConnectionStatus.DISCONNECTED)

        startMqttLock.setTaskEnd()

        logger.info("sub fail:" + exception?.message)

        reconnectMqttInternalAndFrequencyCheckWrapper()

        exception?.printStackTrace()
    }
    //endregion 重连逻辑-订阅相关回调


    //region 发布回调
    fun onPublishSuccess(clientIdRememberedForThisInstance: String) {

        if (!isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
            getLogger().error("onPublishSuccess clientId not match, ignore:$clientIdRememberedForThisInstance, ${getClientId()}")
            return
        }

        logger.debug("mqtt, publish success!")
    }

    fun onPublishFail(exception: Throwable?, clientIdRememberedForThisInstance: String) {

        if (!isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
            getLogger().error("onPublishFail clientId not match, ignore:$clientIdRememberedForThisInstance, ${getClientId()}")
            return
        }

        getLogger().error("mqtt, publish failed：${exception?.stackTraceToString()}")

        // A failed publish also drops the connection state and schedules a reconnect, as long as
        // the id is still current.
        changeConnectionStatus(ConnectionStatus.DISCONNECTED)

        startMqttLock.setTaskEnd()

        reconnectMqttInternalAndFrequencyCheckWrapper()
    }
    //endregion 发布


    /*--------------------------- mqtt server获取结果 ---------------------------*/

    fun onMqttServerRetrieveSuccess() {
        getLogger().info("onMqttServerRetrieveSuccess")
        // Passes skipLogPrint = true to the URI lookup, so this check does not log the URI.
        if (!checkMqttServerUriExist()) {
            getLogger().error("onMqttServerRetrieveSuccess, but server uri empty")
            return
        }

        if (!isConnected()) {
            // Raises the retry count threshold in MqttConnectRetryManager before asking for a
            // reconnect; nothing is done when already connected.
            MqttConnectRetryManager.getInstance().increaseRetryCountThreshForServerRetrievalIndex()
            getLogger().info("to connecting after retrieval")
            reconnectMqttInternalAndFrequencyCheckWrapper()
        }
    }

    fun onMqttServerRetrieveError() {
        getLogger().info("onMqttServerRetrieveError")
    }

    /**
     * Made with 60 * 1_000 = 60000 ms. startMqttConnectProcedure starts it. It is ended on
     * connect, on every failure callback, on connection loss, on a failed createAndConnect and on
     * stopMqtt; its start time is passed to the retry manager.
     */
    private val startMqttLock = TaskTimeLock(60 * 1_000L)

    /**
     * 启动mqtt连接流程
     *
     * 1. 检查mqtt server信息，若为空则重新获取
     * 2. 订阅topic，若已连接则直接返回
     * 3. 若未连接，则尝试建立mqtt连接
     */
    @Synchronized
    fun startMqtt() {

        getLogger().info("start Mqtt; is already connected? ${isConnected()};${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")

        // Set before the URI check, so isStart is true even while the server address is still
        // being fetched.
        mqttStarted = MQTT_STARTED

        if (!checkMqttServerUriExist()) {
            getLogger().error("startMqtt: mqtt server info not exist")
            // server信息不存在，则先去获取
            getMqttServerRetriever().retrieveMqttServer()
            // Returns before subscribe, so the topic is not recorded by this call; a later
            // startMqtt records it.
            return
        }
        // The topic is stored even when not connected; it then returns false, and the subscribe is
        // sent by resubscribe after connect.
        subscribe(getMqttTopic())

        if (isConnected()) {
            getLogger().debug("already connected")
            return
        }

        // Clears any delayed reconnect that is waiting, since a connect is started right here.
        MqttConnectRetryManager.getInstance().clearReconnectMqttDelaySchedule()

        // 在后台协程中发起连接
        ThreadPoolExecutorManager.getDefaultScope().launch {

            startMqttConnectUnlessNetworkNotOkWrapper()
        }
    }

    /**
     * 启动mqtt连接流程-内部方法-wrapper
     *
     * 网络不可用时跳过本次连接，并重新调度
     */
    internal fun startMqttConnectUnlessNetworkNotOkWrapper() {

        // A null checker counts as network OK; only an explicit false skips the attempt.
        if (mqttNetworkConnectivityChecker?.isNetworkOkToConnectMqtt() == false) {
            // 检查发现网络不可用，则跳过本次连接，并且重新设定调度器，以免完全停止了
            getLogger().info("startMqtt: network not ok, skip and reschedule")
            // Reschedules instead of stopping, so attempts keep coming until the network check
            // passes.
            reconnectMqttInternalAndFrequencyCheckWrapper()
            return
        }

        startMqttConnectProcedure()
    }

    /**
     * 启动mqtt连接流程-内部方法
     *
     * 1. 若已有连接任务在进行中，则直接返回
     * 2. 否则生成新的clientId，并进行连接
     */
    @Synchronized
    private fun startMqttConnectProcedure() {

        getLogger().info("startMqttConnectProcedure,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")

        // Returns false while another start task holds the lock. This is the gate that keeps two
        // connects from running at once.
        val isCanStart = startMqttLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()
        if (!isCanStart) {
            getLogger().info("already startMqtt task processing")
            return
        }

        getLogger().info("new startMqtt task")

        // A new UUID for each attempt; callbacks are tied to it to tell the current client from
        // older ones.
        val clientId = generateMqttClientId()

        getLogger().info("init:$clientId")


        // Runs while the object monitor is held, the same monitor that startMqtt and
        // createAndConnect lock.
        createAndConnect(clientId)

        // Counted after the connect request has been issued, whether or not it succeeds.
        MqttConnectRetryManager.getInstance().increaseCountWhenStart()
    }

    private fun isConnectingOrConnected(): Boolean {

        return connectionStatus == ConnectionStatus.CONNECTED
                ||
                connectionStatus == ConnectionStatus.CONNECTING
    }

    fun stopMqtt() {
        try {
            // Dropping all topics means a later startMqtt subscribes only to the topic it records
            // itself.
            synchronized(topicHashSet) { topicHashSet.clear() }
            // Set before the client is disconnected, so an onConnectionLost that arrives
            // afterwards sees isStart false and does not reconnect.
            mqttStarted = MQTT_CLOSED

            changeConnectionStatus(ConnectionStatus.NONE)

            startMqttLock.setTaskEnd()

            try {
                // runCatching keeps a throwing disconnect from skipping close; an exception from
                // close goes to the catch below, and client is then not nulled.
                runCatching { client?.disconnect() }
                client?.close()
                client = null
            } catch (e: Throwable) {

                val processThreadInfo = getProcessThreadInfo()

                getLogger().error("mqtt close ${e.message}; process:$processThreadInfo")
            }

            getLogger().error("stopMqtt OK")
        } catch (e: Exception) {
            getLogger().error("stopMqtt ex:${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Read only by publishAsync, as its choice of whether to wait for the delivery result.
     */
    var isPublishDefaultSyncWait = true

    /**
     * Shared by onConnectSuccess and by the message fallback in onMessageArrived.
     */
    private fun connectedProcedure() {

        changeConnectionStatus(ConnectionStatus.CONNECTED)

        startMqttLock.setTaskEnd()

        // 重置计数器
        com.obtenix.qmsdk.mqtt.MqttConnectRetryManager.getInstance()
            .resetCountWhenConnected()

    }

    //region 工具方法

    /**
     * 取消订阅topic
     */
    @Deprecated("外部没有调用，冗余逻辑，考虑去除")
    private fun unsubscribe(topic: String?) {
        // sub_type is changed even when the early returns below send nothing.
        sub_type = SUB_TYPE_UNSUB

        if (!topicHashSet.contains(topic)) {
            return
        }

        if (topic.isNullOrEmpty()) {
            return
        }

        // Once removed from the set, a later resubscribe will not send this topic again, even when
        // it is not connected now.
        topicHashSet.remove(topic)

        if (!isConnected()) {
            return
        }

        val ss = arrayOf(topic)
        try {
            client?.unsubscribe(ss)
        } catch (e: Exception) {
            logger.error("msub fail:" + e.message)
        }
    }

    /**
     * 订阅topic
     */
    override fun subscribe(topic: String): Boolean {
        return try {
            if (!TextUtils.isEmpty(topic)) {

                // For a duplicate, it only reports whether the link is up and sends nothing again;
                // the topic is already sent or waiting for resubscribe.
                if (synchronized(topicHashSet) { topicHashSet.contains(topic) }) {

                    getLogger().debug("topic already contained")

                    return isConnected()
                }

                // Stored before the connection check, so an offline subscribe is not lost but
                // waits for resubscribe.
                synchronized(topicHashSet) { topicHashSet.add(topic) }

                if (!isConnected()) {

                    return false
                }

                getLogger().debug("mqtt, sbuscribe:$topic")
                getLogger().info("subscribe")

                sub_type = SUB_TYPE_NOMORL
                val ss = arrayOf(topic)
                // QoS 0 for the single topic.
                val iss = intArrayOf(0)
                try {

                    // The id is captured now, so a callback that arrives after a reconnect is
                    // matched against the client that sent it.
                    val clientId = getClientId()

                    // A null client throws here, the catch below turns that into false, and
                    // nothing is sent.
                    client!!.subscribe(ss, iss, getContext(), object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {

                            onSubscribeSuccess(clientId)
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {

                            onSubscribeFail(exception, clientId)
                        }
                    })

                    getLogger().info("start subscribing")
                    // True means the request was handed to the library, not that the broker
                    // accepted it; the result arrives through the listener.
                    true
                } catch (e: Exception) {
                    logger.error("msub fail:" + e.message)
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            getLogger().error("ex:${e.message}")
            e.printStackTrace()
            false
        }
    }

    private fun resubscribe() {

        getLogger().info("resubscribe")

        if (!isConnected()) {
            return
        }
        // The snapshot is copied under the lock, so the network call runs without holding it.
        val ss = synchronized(topicHashSet) { topicHashSet.toTypedArray() }
        getLogger().info("mqtt, resbuscribe:" + ss.size + "," + ss.contentToString())
        sub_type = SUB_TYPE_RESUB
        // One QoS 0 per topic; for example, 3 topics give [0, 0, 0].
        val qos = ss.map { _ -> 0 }.toIntArray()
        try {

            val clientId = getClientId()

            client?.subscribe(ss, qos, getContext(), object  : IMqttActionListener {

                override fun onSuccess(asyncActionToken: IMqttToken) {

                    onSubscribeSuccess(clientId)
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {

                    onSubscribeFail(exception, clientId)
                }
            })
        } catch (e: Exception) {
            logger.error("mresub fail:" + e.message)
            e.printStackTrace()
        }
    }

    @Deprecated("2024.8.12：优先使用suspend的方法接口；业务一般不应该直接调用mqtt的publish，而应该通过抽象封装的notification sender来发送mqtt消息。后续考虑逐步移除，仅在notification sender层面保留async和syncWait两种不同方式的方法")
    override fun publishAsync(topic: String, message: String): Boolean {

        ThreadPoolExecutorManager.getDefaultScope().launch {

            // The publish result is thrown away, and the "force publish sync wait" log is
            // suppressed for this path.
            publishProcedure(topic, message, isPublishDefaultSyncWait, true)
        }

        // Always true, because the publish only runs later in the coroutine.
        return true
    }

    override suspend fun publishSyncWait(topic: String, msg: String): Boolean {

        // Suspends the caller for up to 5000 ms while it waits for the broker's answer.
        return publishProcedure(topic, msg, true)
    }

    internal suspend fun publishProcedure(topic: String, message: String, forceSyncWait: Boolean, isSkipForceSyncLogPrint: Boolean = false): Boolean {

        // Captured at entry, so any failure is reported for the client that was current when the
        // publish began.
        val clientId = getClientId()

        try {
            try {

                // 尚未连接则去启动重连
                if (!isConnected()) {

                    // Nothing is queued: the message is dropped, and a reconnect is requested
                    // instead.
                    reconnectMqttInternalAndFrequencyCheckWrapper()
                    return false
                }

                getLogger().debug("mqtt, publish:$message;topic:$topic")

                try {

                    // Created only in wait mode; the listener completes it with true or false.
                    val deferred: CompletableDeferred<Boolean>? =
                        if (forceSyncWait) CompletableDeferred()
                        else null

                    // QoS 0, not retained.
                    val deliveryToken = client?.publish(topic,
                        message.toByteArray(),
                        0,
                        false,
                        getContext(),
                        object : IMqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken) {

                                deferred?.complete(true)
                                onPublishSuccess(clientId)
                            }

                            override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {

                                // 仍需要更新deferred的状态，否则同步等待会一直等到超时
                                deferred?.complete(false)
                                onPublishFail(exception, clientId)
                            }
                        })

                    // A null client gives a null token and no listener ever runs; in wait mode the
                    // wait then times out and the result stays false.
                    if (deliveryToken == null) {

                        getLogger().error("deliveryToken null")
                    }

                    // Without waiting, a publish call that did not throw counts as OK. In wait
                    // mode the result stays false unless the deferred completes with true within
                    // 5000 ms; a timeout only logs.
                    var isPublishOk = false

                    if (!forceSyncWait) {
                        isPublishOk = true
                    } else {
                        if (!isSkipForceSyncLogPrint) {
                            getLogger().info("force publish sync wait")
                        }

                        // 同步等待发布结果，最多5秒
                        withTimeoutOrNull(5_000) {

                            val startWaitTick = System.currentTimeMillis()

                            if (deferred == null) {

                                getLogger().error("publishCompletableDeferred SHOULD not be null")
                                isPublishOk = false
                            } else {
                                isPublishOk = deferred.await()
                            }

                            val endWaitTick = System.currentTimeMillis()


                            getLogger().debug("mqtt publish wait:" + (endWaitTick - startWaitTick) + ", isPublishOk:" + isPublishOk)
                        } ?: getLogger().error("publish sync wait timeout")
                    }

                    // 发送后再次检查连接状态
                    if (!isConnected()) {
                        // The link can drop during the wait, so a failure is returned and a
                        // reconnect requested even when the delivery was reported OK.
                        getLogger().error("after publish, found not connected")
                        reconnectMqttInternalAndFrequencyCheckWrapper()
                        return  false
                    }

                    return isPublishOk
                } catch (e: Exception) {
                    getLogger().error("mpub fail:${e.stackTraceToString()}")
                }
            } catch (e: Exception) {
                getLogger().error("publish ex:${e.stackTraceToString()}")
            }
        } catch (e: Throwable) {
            getLogger().error("publish throw:${e.stackTraceToString()}")
        }

        // Reached only when an exception skipped the returns above. onPublishFail with the
        // captured id marks the link down and reconnects if that id is still the latest.
        getLogger().info("publish fail, trigger onPublishFail")
        onPublishFail(null, clientId)
        return false
    }

    private fun generateMqttClientId(): String {

        return UUID.randomUUID().toString()
    }

    @Synchronized
    private fun createAndConnect(clientId: String) {
        try {
            getLogger().info("createAndConnect clientId:$clientId")
            // Refuses to replace a client that both the SDK and the library report as connected.
            if (isConnected()) {
                getLogger().error("createAndConnect but isConnected")
                return
            }
            // Set before the new client exists, so callbacks from any older client fail the id
            // check from this moment on.
            latestClientId = clientId

            val mqttServerUri = getMqttServerUri()
            getLogger().info("mqtt uri:$mqttServerUri")

            val mqttServerUser = getMqttServerUser()
            val mqttServerPassword = getMqttServerPassword()

            // 先尝试销毁原有的client，以保证有个全新的
            runCatching { client?.disconnect() }
            // Closing and nulling sit in one runCatching; if close throws, client keeps the old
            // object until it is replaced below.
            runCatching {
                client?.close()
                client = null
            }

            // A null URI makes the !! throw; the outer catch then sets DISCONNECTED and frees the
            // lock.
            client = MqttAndroidClient(
                getContext(), mqttServerUri!!, clientId
            )

            // CONNECTING is announced before the options are built and before connect is called.
            changeConnectionStatus(ConnectionStatus.CONNECTING)

            val options = MqttConnectOptions()
            options.socketFactory = QmSslSocketFactoryManager.getInstance().getSslSocketFactory(
                getContext()
            )

            // 每次连接都使用全新的session
            options.isCleanSession = true

            // With the defaults: connect timeout 10 s and keep-alive 180 s.
            options.connectionTimeout = timeout
            options.keepAliveInterval = keepalive
            options.userName = mqttServerUser
            // A missing password is sent as an empty char array instead of being left unset.
            val cs = if (mqttServerPassword != null) mqttServerPassword.toCharArray() else "".toCharArray()
            options.setPassword(cs)

            getLogger().info("mqtt option:$keepalive,$mqttServerUser,$timeout,$clientId")
            // The callback is bound to this attempt's id, so loss and message events from older
            // clients are filtered out.
            client!!.setCallback(QmMqttCallback(clientId))
            try {
                // A failure to set the trace callback is only logged; the connect still goes
                // ahead.
                client!!.setTraceCallback(MqttTraceCallback())
            } catch (e: Exception) {
                getLogger().error("setTraceCallback error:" + e.message)
            }

            try {
                // No user context is passed; the listener routes the outcome with the captured id.
                client!!.connect(
                    options,
                    null,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {

                            onConnectSuccess(clientId)
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {

                            onConnectFail(exception, clientId)
                        }
                    }
                )

                getLogger().info("started to connecting:${getProcessThreadInfo()}")
            } catch (e: Exception) {
                // A synchronous connect error only resets the state and frees the lock; no
                // reconnect is requested from this path.
                getLogger().error("client.connect error:${e.message}")
                changeConnectionStatus(ConnectionStatus.DISCONNECTED)
                startMqttLock.setTaskEnd()
            }
        } catch (e: Exception) {
            getLogger().error("createAndConnect fail:${e.stackTraceToString()}")

            changeConnectionStatus(ConnectionStatus.DISCONNECTED)

            startMqttLock.setTaskEnd()
        }
    }

    override fun isConnected(): Boolean {
        val qmConnected = connectionStatus == ConnectionStatus.CONNECTED
        val mqttLibUnderlyingConnected = isMqttLibUnderlyingConnected()

        // 打印不一致的情况
        if (qmConnected != mqttLibUnderlyingConnected){

            getLogger().warn("isConnected not match, qm:$qmConnected, mqttLib:$mqttLibUnderlyingConnected")
        }

        // Example: the state says CONNECTED but the library has dropped the socket, so the result
        // is false and the mismatch is logged.
        return qmConnected && mqttLibUnderlyingConnected
    }

    /**
     * 底层mqtt client是否已连接
     */
    private fun isMqttLibUnderlyingConnected(): Boolean {

        return client?.isConnected == true
    }

    private fun checkMqttServerUriExist(): Boolean {

        return getMqttServerUri(true) != null
    }

    private fun getMqttServerUri(): String? {

        return getMqttServerUri(false)
    }

    private fun getMqttServerUri(skipLogPrint: Boolean): String? {

        return MqttContextManager.getMqttServerUri(skipLogPrint)
    }

    private fun getMqttServerUser(): String? {

        return MqttContextManager.getMqttServerUser()
    }

    private fun getMqttServerPassword(): String? {

        return MqttContextManager.getMqttServerPassword()
    }

    private fun getMqttTopic(): String {

        return MqttContextManager.getMqttTopic()
    }


    private fun setConnectionStatus(status: ConnectionStatus) {

        getLogger().info("mqtt, connection status updated: $connectionStatus,$status")
        this.connectionStatus = status
    }

    /**
     * Stores the new state and then raises the observer event of the same name; any state not
     * listed raises nothing.
     */
    fun changeConnectionStatus(status: ConnectionStatus) {

        getLogger().info("changeConnectionStatus:${status};${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")

        setConnectionStatus(status)

        when (status) {
            ConnectionStatus.CONNECTING -> {
                MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.CONNECTING)
            }

            ConnectionStatus.CONNECTED -> {
                MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.CONNECTED)
            }

            ConnectionStatus.DISCONNECTING -> {
                MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.DISCONNECTING)
            }

            ConnectionStatus.DISCONNECTED -> {
                MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.DISCONNECTED)
            }

            ConnectionStatus.ERROR -> {
                MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.ERROR)
            }

            ConnectionStatus.NONE -> {
                MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.NONE)
            }

            else -> {}
        }
    }

    /**
     * If the lookup throws, the builder is returned empty or with only part of the text, and is
     * used only in log lines.
     */
    private fun getProcessThreadInfo(): StringBuilder {
        val sb = StringBuilder()

        try {
            val pid = android.os.Process.myPid()
            val processName = ProcessHelper().getCurrentProcessName(getContext())
            val threadId = Thread.currentThread().id
            val threadInfo = Thread.currentThread().toString()

            sb.append("pid:").append(pid)
                .append(",").append(processName)
                .append(";thread id:").append(threadId)
                .append(",").append(threadInfo)

        } catch (e: Exception) {

            e.printStackTrace()
        }

        return sb
    }

    private fun getMqttServerRetriever(): IMqttServerRetriever {

        return SdkContext.getMqttServerRetriever()
    }
    //endregion 工具方法


    fun isMqttClientIdEqual(clientId: String?): Boolean {

        // 注意：存在消息的clientId为null的情况
        val isEqual = clientId != null && clientId == getClientId()
        // A null id never matches; otherwise the id is compared with the id set by the latest
        // createAndConnect.
        if (!isEqual) {

            logger.debug("clientId not match:$clientId,${getClientId()}")
        }

        return isEqual
    }

    private fun getContext(): Context {

        return SdkContext.getContext()
    }

    /**
     * Fetched on each call instead of using the logger field, so a logger swapped in SdkContext
     * takes effect.
     */
    internal fun getLogger() : ILogger {

        // 每次都重新获取logger

        return SdkContext.getLogger()
    }

    private fun getClientId(): String {
        return latestClientId
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): MqttUtil {
        // Returns the same singleton, for Java callers.
        return this
    }

    override fun init(mqttServerUrl: String, mqttClientId: String) {
        this.mqttServerUrl = mqttServerUrl
        this.mqttClientId = mqttClientId
    }

    @Deprecated("")
    fun isClosed(): Boolean {
        // Only true after stopMqtt, or before the first startMqtt.
        return mqttStarted == MQTT_CLOSED
    }

    /**
     * 判断是否已经开始初始化MQTT请求
     *
     * 底层使用volatile标记，不需加锁
     *
     * @return {@code true}: 已经开始
     *         <P/>
     *         {@code false}: 未开始
     */
    fun isStart(): Boolean {
        // Becomes true at the top of startMqtt and false in stopMqtt; onConnectionLost reconnects
        // only while it is true.
        return mqttStarted == MQTT_STARTED
    }


    fun setMqttKeepAliveTime(keepalive: Int) {

        // Seconds; used at the next createAndConnect, so a client that is already connected keeps
        // its old interval.
        this.keepalive = keepalive
    }

    //region QmMqttCallback 回调管理-所有回调都先判断clientId是否匹配
    private class QmMqttCallback(
        private val clientIdRememberedForThisInstance: String
    ) : MqttCallback {

        /**
         * Forwards the loss only when this callback's client is still the latest, so closing an
         * older client cannot start a reconnect.
         */
        override fun connectionLost(cause: Throwable?) {

            MqttUtil.getLogger().warn("connectionLost event:" + cause?.message)
            cause?.printStackTrace()

            if (MqttUtil.isMqttClientIdEqual(clientIdRememberedForThisInstance)) {
                MqttUtil.onConnectionLost("lib callback")
            } else {
                MqttUtil.getLogger().error("connectionLost clientId not match, ignore:${clientIdRememberedForThisInstance}, ${MqttUtil.getClientId()}")
            }
        }

        override fun messageArrived(topic: String, message: MqttMessage) {

            // Decoded with String(ByteArray), which uses the default charset.
            val jsonBody = String(message.payload)

            // The id check is left to onMessageArrived, which dispatches the payload either way.
            MqttUtil.onMessageArrived(jsonBody, clientIdRememberedForThisInstance)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken) {

        }
    }
    //endregion
}
