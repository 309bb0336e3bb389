/*
 * Runs a single MQTT session for the SDK. The MqttUtil singleton wraps one IQmMqttClient: it
 * connects the client on a background scope, subscribes to the topic from MqttContextManager,
 * publishes messages, and reconnects after losses or failures for as long as it is started.
 * startMqtt sets the started flag and launches the lock-guarded connect routine, and stopMqtt
 * clears the flag again. Each connect closes the old client, builds a new one under a fresh task
 * id, and waits for a connect callback. Message, loss, subscribe and publish callbacks carry that
 * task id, and the handlers drop callbacks whose id differs from latestCreateClientTaskId. The
 * top-level executeMqttPublishAttempt lets only the first publish callback complete an attempt,
 * and for sync waits it bounds the wait with a timeout; atomic counters feed the diagnostic logs
 * and health snapshots.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import android.content.Context
import android.net.ConnectivityManager
import android.os.Process
import com.obtenix.qmsdk.SdkContext
import com.renbenix.obtenix.client.common.rtc.mqtt.impl.MqttClientByPaho
import com.renbenix.obtenix.client.common.rtc.mqtt.impl.MqttHeartBeatManager
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.rtc.mqtt.IQmMqttClient
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.process.ProcessHelper
import com.renbenix.obtenix.platform.log.CalledByLogMsgHelper
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import java.net.URI
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock

/**
 * Runs one publish through register, which must start the publish and return whether the request
 * was dispatched. register is handed two callbacks, and the callbackActive gate lets only the
 * first of them complete the attempt; later ones get null. Without forceSyncWait the function
 * returns at once with result true. With it, the function waits up to timeoutMillis for the
 * completion. On timeout the result is false, timedOut is true and the completion is marked timed
 * out, but callbackActive stays true, so a late callback is still recorded against that timed-out
 * completion.
 */
internal suspend fun executeMqttPublishAttempt(
    forceSyncWait: Boolean,
    timeoutMillis: Long,
    register: (
        onSuccess: () -> MqttPublishCompletionResult?,
        onFailure: () -> MqttPublishCompletionResult?
    ) -> Boolean
): MqttPublishExecution {
    // The deferred exists only for sync waits; in async mode the completion gets null and
    // awaitResult is never called on it.
    val completion = MqttPublishCompletion(
        if (forceSyncWait) {
            CompletableDeferred()
        } else {
            null
        }
    )
    // One-shot gate shared by both callbacks. compareAndSet(true, false) succeeds for exactly one
    // caller, so a success arriving after a failure, or the reverse, is dropped and returns null.
    val callbackActive = AtomicBoolean(true)
    // Null when the caller's context has no Job; the cancellation check in the callbacks is then
    // skipped and only the gate applies.
    val callerJob = coroutineContext[Job]
    // Start time for waitDurationMs, which is measured only in the sync branch; async results
    // report 0.
    val startMs = System.currentTimeMillis()
    return try {
        // The completion and the gate are built before this call, so a callback that fires while
        // register is still running finds them ready. register's return value becomes
        // requestAccepted.
        val dispatched = register(
            {
                // During a sync wait, after the caller's job is cancelled, callbacks are switched off
                // and return null.
                if (forceSyncWait && callerJob != null && !callerJob.isActive) {
                    callbackActive.set(false)
                    null
                } else if (callbackActive.compareAndSet(true, false)) {
                    completion.completeSuccess()
                } else {
                    null
                }
            },
            {
                if (forceSyncWait && callerJob != null && !callerJob.isActive) {
                    callbackActive.set(false)
                    null
                } else if (callbackActive.compareAndSet(true, false)) {
                    completion.completeFailure()
                } else {
                    null
                }
            }
        )

        // Async mode reports result true as soon as register returns, even when the request was
        // not accepted; callers must read requestAccepted separately.
        if (!forceSyncWait) {
            MqttPublishExecution(
                requestAccepted = dispatched,
                result = true,
                timedOut = false,
                waitDurationMs = 0L,
                completion = completion
            )
        } else {
            var timedOut = false
            // A null from the timed wait is treated as a timeout. The elvis turns it into false,
            // flags timedOut and marks the completion before the execution is built.
            val completed = withTimeoutOrNull(timeoutMillis) {
                completion.awaitResult()
            } ?: false.also {
                timedOut = true
                completion.markTimedOut()
            }
            MqttPublishExecution(
                requestAccepted = dispatched,
                result = completed,
                timedOut = timedOut,
                waitDurationMs = System.currentTimeMillis() - startMs,
                completion = completion
            )
        }
    } catch (e: Throwable) {
        // 出错或被取消后，不再接受回调
        callbackActive.set(false)
        // Rethrown after the gate is closed, so cancellation and errors reach publishProcedure,
        // which rethrows CancellationException and logs everything else.
        throw e
    }
}

object MqttUtil {

    /**
     * Fetched from SdkContext on every access instead of being cached.
     */
    private val context
        get() = SdkContext.getContext()

    /**
     * Created once when the object initializes, and never reassigned in this object. Every connect
     * calls closeClient and then createClient on this same instance.
     */
    private var mqttClient: IQmMqttClient = MqttClientByPaho(context) as IQmMqttClient
    private val logger = SdkContext.getLogger()
    private var mqttClientId: String? = null
    private var mqttServerUrl: String? = null
    /**
     * Own view of the link. isConnected also requires the library to report connected, so
     * CONNECTED here is not enough on its own.
     */
    @Volatile
    private var connectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED
    /**
     * NOMORL for a plain subscribe and RESUB for the resubscribe after a connect. Only a RESUB
     * success raises the SUBSCRIBE_SUCCESS event.
     */
    private var sub_type = SUB_TYPE_NOMORL
    /**
     * Passed together with keepalive to mqttClient.connect on every connect attempt.
     */
    private val timeout = 10
    /**
     * Read only when a connect starts, so a change made through setMqttKeepAliveTime applies from
     * the next connection.
     */
    private var keepalive = 180
    /**
     * Time of the last accepted inbound message; 0 means none yet, which the timeout log reports
     * as -1 ms ago.
     */
    var lastRevPacketTick = 0L
        private set

    /**
     * 每次创建客户端时生成的任务id，用于忽略旧客户端实例的回调
     */
    @Volatile
    private var latestCreateClientTaskId = ""

    /**
     * Client id of the newest connect, written to logs only as a length and hash.
     */
    @Volatile
    private var latestMqttClientId = ""

    /**
     * Stays "unknown" until the first connect builds it from the selected server.
     */
    @Volatile
    private var latestMqttServerDiagnosticInfo = "unknown"

    /**
     * Starts at 0, so the first publish gets attempt id 1 and every attempt gets a distinct,
     * increasing id.
     */
    private val publishAttemptSequence = AtomicLong(0L)
    /**
     * Holds the id of the newest publish attempt. Each attempt swaps its own id in and keeps the
     * previous one for diagnostics.
     */
    private val publishCallbackOwnerAttemptId = AtomicLong(0L)
    /**
     * Number of publishProcedure calls currently in a sync wait. It is raised before the try and
     * lowered in its finally, so early returns and exceptions are counted out too. A snapshot
     * above 1 forces callback diagnostics to be logged.
     */
    private val syncWaitInFlightCount = AtomicInteger(0)
    /**
     * These three fields form a 60 s timeout window that recordPublishTimeout updates and
     * currentPublishTimeoutWindowCount reads.
     */
    private val lastPublishTimeoutMs = AtomicLong(0L)
    private val publishTimeoutWindowStartMs = AtomicLong(0L)
    private val publishTimeoutWindowCount = AtomicInteger(0)
    /**
     * Last time an owner-overwrite was seen in a diagnostic; the health snapshot counts it as
     * recent for 60 s.
     */
    private val lastPublishCallbackOwnerOverwrittenMs = AtomicLong(0L)
    /**
     * Set by onConnectionLost and passed into the health snapshot.
     */
    private val lastConnectionLostMs = AtomicLong(0L)

    /**
     * Set to STARTED by startMqtt and to CLOSED by stopMqtt. The reconnect wrapper does nothing
     * while it is CLOSED, which is how an explicit stop suppresses reconnects.
     */
    @Volatile
    private var mqttStarted = MQTT_CLOSED

    /**
     * True only between startMqtt and the next stopMqtt.
     */
    val isStart: Boolean
        get() = mqttStarted == MQTT_STARTED

    @Deprecated("")
    val isClosed: Boolean
        get() = mqttStarted == MQTT_CLOSED

    /**
     * Not validated, and it takes effect only at the next connect.
     */
    fun setMqttKeepAliveTime(keepalive: Int) {
        this.keepalive = keepalive
    }

    /**
     * Public entry for a lost link. It records the time, drops the status to DISCONNECTED so
     * isConnected fails, and asks for a reconnect, which happens only while started.
     */
    fun onConnectionLost(tag: String) {
        getLogger().info("mqtt onConnectionLost:$tag")
        lastConnectionLostMs.set(System.currentTimeMillis())
        changeConnectionStatus(ConnectionStatus.DISCONNECTED)

        reconnectMqttInternalAndFrequencyCheckWrapper()
    }

    /**
     * Common reconnect entry for all failure paths. It does nothing after stopMqtt. Otherwise it
     * launches a coroutine that gives up if the link is already up and then hands the retry
     * decision to reconnectMqttCheckWrapperTask.
     */
    private fun reconnectMqttInternalAndFrequencyCheckWrapper() {
        if (!isStart) {
            Logger.info("mqtt explicit stopped, no reconnect")
        } else {
            ThreadPoolExecutorManager.getDefaultScope().launch {
                logger.info("reconnectMqttInternalAndFrequencyCheck")

                if (isConnected()) {
                    logger.info("in connected, no need to reconnect")
                    return@launch
                }

                // The retry manager connects now, or schedules a delayed attempt when the last start
                // was too recent.
                reconnectMqttCheckWrapperTask()
            }
        }
    }


    /**
     * Handles an inbound message from the library. For the current client, it refreshes the
     * receive tick and resets the heartbeat. If the link is not counted as connected, the message
     * is taken as proof of life and connectedProcedure sets CONNECTED; isConnected still needs the
     * library to agree.
     */
    private fun onMessageArrived(msg: String, messageArrivedTaskId: String) {
        getLogger().debug("mqtt, message arrived:$msg")
        // The task-id check applies only while isMessageNeedClientMatch is true; setting that flag
        // to false accepts messages from any client instance.
        if (isMessageNeedClientMatch && !isLatestTaskIdMatch(messageArrivedTaskId)) {
            getLogger().info("messageArrived taskId not match, ignore:${messageArrivedTaskId}, $latestCreateClientTaskId")
        } else {
            lastRevPacketTick = System.currentTimeMillis()
            MqttHeartBeatManager.resetHeartBeatTask()
            if (!isConnected()) {
                getLogger().info("onMessageArrived, to set connected")
                connectedProcedure()
            }
        }
        // Dispatch happens in both branches. A message from a non-matching client is still
        // delivered; only the tick, the heartbeat reset and the connected promotion are skipped.
        SdkContext.getNotificationManager().dispatcher.dispatch(msg, "mqtt")
    }

    /**
     * Ignored when the callback belongs to an older client. For the current client it only logs,
     * unless the subscribe was a resubscribe.
     */
    fun onSubscribeSuccess(taskIdRememberedForThisInstance: String) {
        if (!isLatestTaskIdMatch(taskIdRememberedForThisInstance)) {
            getLogger().error("onSubscribeSuccess taskId not match, ignore:${taskIdRememberedForThisInstance}, $latestCreateClientTaskId")
            return
        }
        getLogger().info("mqtt, subscribe success")
        if (sub_type == SUB_TYPE_RESUB) {
            logger.info("resub ok!")
            MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.SUBSCRIBE_SUCCESS)
        }
    }

    /**
     * For the current client, a failed subscribe is treated like a lost link: status DISCONNECTED,
     * then a reconnect while started. exception may be null, and then "null" is logged.
     */
    fun onSubscribeFail(exception: Throwable?, taskIdRememberedForThisInstance: String) {
        if (!isLatestTaskIdMatch(taskIdRememberedForThisInstance)) {
            getLogger().error("onSubscribeFail taskId not match, ignore:${taskIdRememberedForThisInstance}, $latestCreateClientTaskId")
            return
        }
        getLogger().error("mqtt, subscribe failed")
        changeConnectionStatus(ConnectionStatus.DISCONNECTED)
        logger.info("sub fail:${exception?.message ?: "null"}")

        reconnectMqttInternalAndFrequencyCheckWrapper()
        exception?.printStackTrace()
    }

    /**
     * Only logs; the per-attempt outcome is tracked by executeMqttPublishAttempt, not here.
     */
    fun onPublishSuccess(taskIdRememberedForThisInstance: String) {
        if (!isLatestTaskIdMatch(taskIdRememberedForThisInstance)) {
            getLogger().error("onPublishSuccess taskId not match, ignore:${taskIdRememberedForThisInstance}, $latestCreateClientTaskId")
            return
        }
        logger.debug("mqtt, publish success!")
    }

    /**
     * For the current client, a publish failure drops the status to DISCONNECTED and starts a
     * reconnect, which makes the post-publish isConnected check in publishProcedure return false.
     */
    fun onPublishFail(exception: Throwable?, taskIdRememberedForThisInstance: String) {
        if (!isLatestTaskIdMatch(taskIdRememberedForThisInstance)) {
            getLogger().error("onPublishFail taskId not match, ignore:${taskIdRememberedForThisInstance}, $latestCreateClientTaskId")
            return
        }
        getLogger().error("mqtt, publish failed：${exception?.stackTraceToString()}")
        changeConnectionStatus(ConnectionStatus.DISCONNECTED)

        reconnectMqttInternalAndFrequencyCheckWrapper()
    }


    /**
     * Called once server info has been fetched. If still not connected, it raises the retry
     * manager's threshold for the retrieval index and goes through the reconnect wrapper, which
     * acts only after startMqtt has set the started flag.
     */
    fun onMqttServerRetrieveSuccess() {
        getLogger().info("onMqttServerRetrieveSuccess")
        if (!checkMqttServerUriExist()) {
            // SHOULD NOT BE HERE
            getLogger().error("onMqttServerRetrieveSuccess, but server uri empty")
            return
        }
        if (!isConnected()) {
            // get topic success, try to establish connection
            MqttConnectRetryManager.increaseRetryCountThreshForServerRetrievalIndex()

            getLogger().info("to connecting after retrieval")
            reconnectMqttInternalAndFrequencyCheckWrapper()
        }
    }

    /**
     * Reconnects only when no server is available at all; if a server is already selected, the
     * error is just logged.
     */
    fun onMqttServerRetrieveError() {
        getLogger().info("onMqttServerRetrieveError")
        if (!checkMqttServerUriExist()) {
            Logger.info("mqtt server not exist, schedule reconnect")

            reconnectMqttInternalAndFrequencyCheckWrapper()
        }
    }

    @Synchronized
    fun startMqtt() {
        getLogger().info("start Mqtt; is already connected? ${isConnected()};${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        // Set before the server check, so that a later onMqttServerRetrieveSuccess can pass the
        // started test in the reconnect wrapper.
        mqttStarted = MQTT_STARTED
        // Without a server, it asks the retriever to fetch one, if a retriever is registered, and
        // returns; the connect then comes from onMqttServerRetrieveSuccess.
        if (!checkMqttServerUriExist()) {
            // SHOULD NOT BE HERE
            getLogger().error("startMqtt: mqtt server info not exist")
            // trigger try retrieving again
            getMqttServerRetriever()?.retrieveMqttServer()
            return
        }

        // subscribe stores the topic before it checks the connection, so while disconnected this
        // only records the topic for resubscribeAfterConnected; while connected it subscribes at
        // once.
        subscribe(getMqttTopic())

        if (isConnected()) {
            getLogger().debug("already connected")
            return
        }
        // Clears the retry manager's delayed-reconnect schedule, because a connect is launched
        // directly below.
        MqttConnectRetryManager.clearReconnectMqttDelaySchedule()

        ThreadPoolExecutorManager.getDefaultScope().launch {
            startMqttConnectUnlessNetworkNotOkWrapper()
        }
    }

    /**
     * Guards the connect task. It is taken at the start of
     * startMqttConnectUnlessNetworkNotOkWrapper and released in its finally and by stopMqtt. Its
     * taskStartTime is also handed to the retry manager.
     */
    internal val startMqttLock = TaskTimeLock(60000)
    /**
     * Single connect routine used by startMqtt, by the retry manager and by startMqttTask. It
     * checks the lock, the network, the current state, the server and the topic in that order
     * before connecting.
     */
    internal suspend fun startMqttConnectUnlessNetworkNotOkWrapper() {
        getLogger().info("startMqttConnectUnlessNetworkNotOkWrapper,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        // When the lock refuses a new task, this call returns without connecting and without
        // scheduling a retry.
        if (startMqttLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            getLogger().info("new startMqtt task")
        } else {
            getLogger().info("already startMqtt task processing")
            return
        }
        try {
            val networkConnectivityChecker =
                MqttNetworkConnectivityCheckManager.mqttNetworkConnectivityChecker
            // A null checker skips the network test. A checker that reports the network unfit
            // sends the call back through the reconnect wrapper instead of connecting now.
            if (networkConnectivityChecker != null && !networkConnectivityChecker.isNetworkOkToConnectMqtt()) {
                getLogger().info("startMqtt: network not ok, skip and reschedule")
                reconnectMqttInternalAndFrequencyCheckWrapper()
            } else {
                // Re-checked after the lock is taken, because an earlier task may have connected
                // between the launch and this point.
                if (isConnected()) {
                    getLogger().error("createAndConnect but isConnected")
                    return
                }
                // A null server, like the blank topic below, ends the task without any retry being
                // scheduled here.
                val mqttServer = MqttContextManager.getSelectedMqttServerOrNext()
                if (mqttServer == null) {
                    getLogger().error("mqtt server info null")
                    return
                }
                if (getMqttTopic().isNotBlank()) {
                    startMqttConnectSuspend(mqttServer)
                } else {
                    getLogger().error("mqtt topic is blank")
                }
            }
        } catch (e: Exception) {
            // Any Exception from the connect path marks the status DISCONNECTED. No reconnect is
            // started from this catch.
            Logger.error(e.stackTraceToString())
            changeConnectionStatus(ConnectionStatus.DISCONNECTED)
        } finally {
            // Released on every path, including the early returns, so a later start or retry is
            // not blocked by this task.
            startMqttLock.setTaskEnd()
        }
    }

    /**
     * Makes one connect attempt and returns whether it succeeded. Before connecting, it resets the
     * session and counts the start in the retry manager. On failure it reports the error through
     * ActivityCheckManager and reconnects through the wrapper.
     */
    private suspend fun startMqttConnectSuspend(mqttServer: MqttServerStorage.MqttServer): Boolean {
        // A new random UUID for every attempt, so no two connects share a client id.
        val clientId = generateMqttClientId()
        getLogger().info("init:$clientId")
        MqttSessionManager.resetBeforeNewConnect()
        MqttConnectRetryManager.increaseCountWhenStart()

        val isConnectOk = createClientAndConnectSuspend(clientId, mqttServer)
        if (isConnectOk) {
            getLogger().info("mqtt, connect ok")
            // connectedProcedure runs before the resubscribe. If it ran afterwards, a fast
            // subscribe failure that had already set DISCONNECTED would be overwritten by
            // CONNECTED.
            connectedProcedure()
            // heartbeat is started here
            MqttHeartBeatManager.initMqttHeartBeat()
            // subscribe after connection establishes
            resubscribeAfterConnected()
        } else {

            getLogger().error("mqtt, connect fail")
            changeConnectionStatus(ConnectionStatus.DISCONNECTED)
            // The notice runs in its own coroutine, so it does not delay the reconnect that
            // follows.
            ThreadPoolExecutorManager.getDefaultScope().launch {
                ActivityCheckManager.instance.importantNoticeOnMqttConnectError()
            }
            reconnectMqttInternalAndFrequencyCheckWrapper()
        }
        return isConnectOk
    }

    /**
     * Replaces the client instance's connection and suspends until the library reports a connect
     * success or failure. It returns true or false accordingly and installs the loss and message
     * handlers for the new client on the way.
     */
    private suspend fun createClientAndConnectSuspend(
        clientId: String,
        mqttServer: MqttServerStorage.MqttServer,
    ): Boolean {
        // Completed by whichever connect callback fires first. CompletableDeferred ignores later
        // complete calls, so a second callback cannot change the result.
        val result = CompletableDeferred<Boolean>()
        getLogger().info("createAndConnect clientId:$clientId")
        latestMqttClientId = clientId
        mqttClientId = clientId
        // 每次都会重新创建的，所以id都要 重置
        val taskId = Clock.System.now().toEpochMilliseconds().toString()
        // Published before the old client is closed, so callbacks the old client raises during the
        // close already fail the task-id check.
        latestCreateClientTaskId = taskId
        // A null uri becomes an empty string, and so do a null username and password below.
        val mqttServerUrl = mqttServer.uri ?: ""
        MqttUtil.mqttServerUrl = mqttServerUrl
        latestMqttServerDiagnosticInfo = buildMqttServerDiagnosticInfo(mqttServer)
        getLogger().info("mqtt uri:${buildMqttUriDiagnosticInfo(mqttServerUrl)}")

        val username = mqttServer.username ?: ""
        val password = mqttServer.password ?: ""
        // A failure while closing the previous client is swallowed, so the new client is still
        // created.
        runCatching { mqttClient.closeClient() }
        mqttClient.createClient(mqttServerUrl, username, password, clientId, taskId)

        // A loss reported for the current client goes through onConnectionLost and so reconnects
        // while started; a loss from an older client is only logged.
        mqttClient.onLibConnectionLost = { instanceTaskId, cause ->
            getLogger().warn("connectionLost event:${cause?.stackTraceToString()}")

            val isValid = isLatestTaskIdMatch(instanceTaskId)
            if (isValid) {
                // auto reconnect
                onConnectionLost("lib callback")
            } else {
                getLogger().error("connectionLost taskId not match, ignore:${instanceTaskId}, $latestCreateClientTaskId")
            }
        }
        // A null task id or message becomes an empty string before onMessageArrived checks the id.
        mqttClient.onLibMessageArrived = { instanceTaskId, msg ->
            onMessageArrived(msg.orEmpty(), instanceTaskId.orEmpty())
        }
        // Set before connect is called, so observers see CONNECTING for the whole attempt.
        changeConnectionStatus(ConnectionStatus.CONNECTING)

        // The connect callbacks do not check the task id; they only complete this call's deferred.
        mqttClient.onConnectSuccess = {
            result.complete(true)
        }
        mqttClient.onConnectFail = { instanceTaskId, cause ->
            logger.warn("con fail: ${cause?.stackTraceToString()}")
            result.complete(false)
        }

        // All handlers are installed before this call, so a callback raised immediately is not
        // missed.
        mqttClient.connect(timeout, keepalive)
        getLogger().info("started to connecting:${getProcessThreadInfo()}")
        // There is no timeout of its own here; the coroutine stays suspended until one of the two
        // connect callbacks completes the deferred.
        return result.await()
    }

    private fun isConnectingOrConnected(): Boolean {
        return connectionStatus == ConnectionStatus.CONNECTED || connectionStatus == ConnectionStatus.CONNECTING
    }

    /**
     * Stops without a reconnect: it clears the stored topic, sets the closed flag that the
     * reconnect wrapper checks, sets the status to NONE, releases the start lock and closes the
     * client. Errors are only logged.
     */
    fun stopMqtt() {
        try {
            // Cleared so that the next startMqtt's subscribe is not taken as a repeat of the old
            // topic and skipped.
            previousSubscribeTopic = ""
            mqttStarted = MQTT_CLOSED
            changeConnectionStatus(ConnectionStatus.NONE)
            // Releasing the lock here lets the next startMqtt launch a connect even if an earlier
            // connect task has not finished.
            startMqttLock.setTaskEnd()
            try {
                mqttClient.closeClient()
            } catch (e: Throwable) {
                val processInfo = getProcessThreadInfo()
                getLogger().error("mqtt close ${e.message}; process:${processInfo}")
            }

            getLogger().error("stopMqtt OK")
        } catch (e: Exception) {
            getLogger().error("stopMqtt ex:" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Marks the link up. It resets the retry counters and the HA server selection, so later
     * failures start counting afresh.
     */
    private fun connectedProcedure() {
        changeConnectionStatus(ConnectionStatus.CONNECTED)
        MqttConnectRetryManager.resetCountWhenConnected()

        MqttContextManager.resetHaSelectStatus()
    }

    /**
     * Last topic given to subscribe. It is kept even when the subscribe could not run, is cleared
     * by stopMqtt and is read by resubscribeAfterConnected.
     */
    @Volatile
    private var previousSubscribeTopic = ""

    /**
     * Returns true only when a subscribe request was issued; the outcome arrives later through
     * onSubscribeSuccess or onSubscribeFail. Example: subscribe("a") while disconnected stores "a"
     * and returns false. A second subscribe("a") then returns isConnected() without subscribing,
     * and "a" is subscribed by resubscribeAfterConnected after the next connect.
     */
    fun subscribe(topic: String): Boolean {
        try {
            if (topic.isBlank()) {
                getLogger().error("topic empty")
                return false
            }
            if (previousSubscribeTopic == topic) {
                getLogger().debug("topic already contained")
                return isConnected()
            }
            // Stored before the connection check, so a topic given while disconnected is still
            // remembered for resubscription.
            previousSubscribeTopic = topic
            if (!isConnected()) {
                return false
            }

            getLogger().debug("mqtt, sbuscribe:${buildTopicDiagnosticInfo(topic)}")
            getLogger().info("subscribe")
            sub_type = SUB_TYPE_NOMORL
            try {
                // The handlers are reinstalled before every subscribe call, here and in
                // resubscribeAfterConnected, and both forward to the same task-id-checked methods.
                mqttClient.onSubscribeSuccess = { subSuccTaskId ->
                    onSubscribeSuccess(subSuccTaskId.orEmpty())
                }
                mqttClient.onSubscribeFail = { subFailTaskId, t -> onSubscribeFail(t, subFailTaskId.orEmpty()) }
                mqttClient.subscribe(topic)
                getLogger().info("start subscribing")
            } catch (e: Throwable) {
                logger.error("msub fail:${e.stackTraceToString()}")
                return false
            }
            return true
        } catch (e: Throwable) {
            getLogger().error("ex:${e.stackTraceToString()}")
        }
        return false
    }

    /**
     * 连接上mqtt后再订阅
     */
    private fun resubscribeAfterConnected() {
        getLogger().info("mqtt, resbuscribe:${buildTopicDiagnosticInfo(previousSubscribeTopic)}")
        // Nothing to resubscribe when no topic has been given since the last stopMqtt.
        if (previousSubscribeTopic.isBlank()) {
            getLogger().error("previous topic null, skip resub")
            return
        }
        // RESUB makes a successful subscribe raise SUBSCRIBE_SUCCESS through onSubscribeSuccess.
        sub_type = SUB_TYPE_RESUB
        try {
            mqttClient.onSubscribeSuccess = { subSuccTaskId ->
                onSubscribeSuccess(subSuccTaskId.orEmpty())
            }
            mqttClient.onSubscribeFail = { subFailTaskId ,exception -> onSubscribeFail(exception, subFailTaskId.orEmpty()) }
            mqttClient.subscribe(previousSubscribeTopic)
        } catch (e: Exception) {
            logger.error("mresub fail:" + e.message)
            e.printStackTrace()
        }
    }


    /**
     * Fire-and-forget publish that returns true unconditionally. The real outcome is computed in a
     * launched coroutine and discarded, and whether that coroutine waits for the callback depends
     * on isPublishDefaultSyncWait.
     */
    @Deprecated("2024.8.12：优先使用suspend的方法接口；业务一般不应该直接调用mqtt的publish，而应该通过抽象封装的notification sender来发送mqtt消息。后续考虑逐步移除，仅在notification sender层面保留async和syncWait两种不同方式的方法")
    fun publishAsync(topic: String, message: String): Boolean {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            publishProcedure(topic, message, isPublishDefaultSyncWait, true)
        }
        return true
    }

    /**
     * Defaults to true, so async publishes still wait up to 5000 ms inside their coroutine before
     * finishing.
     */
    var isPublishDefaultSyncWait = true
    /**
     * Always waits for the first publish callback, up to 5000 ms, and logs the force-sync line.
     */
    suspend fun publishSyncWait(topic: String, msg: String): Boolean {
        return publishProcedure(topic, msg, true, false)
    }

    /**
     * Publishes one message and returns false when not connected, when the link is found down
     * after the publish, or when an exception was caught. Otherwise it returns the attempt's
     * result: true in async mode, and the completion's result in sync mode, which is false on
     * timeout. isSyncWaitTriggerNotLogPrint only suppresses the "force publish sync wait" info
     * line.
     */
    internal suspend fun publishProcedure(
        topic: String,
        msg: String,
        isSyncWait: Boolean,
        isSyncWaitTriggerNotLogPrint: Boolean,
    ): Boolean {
        // Ids start at 1 and tag every log line of this attempt, including logs from callbacks
        // that arrive late.
        val publishAttemptId = publishAttemptSequence.incrementAndGet()
        val publishStartedAt = System.currentTimeMillis()
        // Captured at the start, so the callbacks and the diagnostics can show whether the client
        // was recreated while this publish was running.
        val expectedTaskId = latestCreateClientTaskId

        // Raised before the try so that the finally below always lowers it, whichever path exits.
        if (isSyncWait) {
            syncWaitInFlightCount.incrementAndGet()
        }
        try {

            // When not connected, it starts a reconnect and returns false; unlike a caught
            // exception, this path does not call onPublishFail.
            if (!isConnected()) {
                reconnectMqttInternalAndFrequencyCheckWrapper()
                return false
            }
            // These snapshots are taken once for the attempt log, so later state changes do not
            // alter what is reported for the start.
            val pubConnectionStatus = connectionStatus
            val pubMqttStarted = mqttStarted
            val pubIsConnected = pubConnectionStatus == ConnectionStatus.CONNECTED
            val pubLibConnected = isMqttLibUnderlyingConnected()

            // getAndSet swaps this attempt's id in. With perCallCallbackOwner true,
            // previousOwnerOverwritten is false and currentPublishCallbackOwnerAttemptId returns
            // the attempt's own id, so both overwritten flags stay false for these attempts.
            val callbackOwnerDiagnostic = PublishCallbackOwnerDiagnostic(
                previousOwnerAttemptId = publishCallbackOwnerAttemptId.getAndSet(publishAttemptId),
                ownerAttemptId = publishAttemptId,
                perCallCallbackOwner = true,
            )
            getLogger().debug(
                buildPublishAttemptDiagnosticInfo(
                    publishAttemptId = publishAttemptId,
                    expectedTaskId = expectedTaskId,
                    isSyncWait = isSyncWait,
                    isSyncWaitTriggerNotLogPrint = isSyncWaitTriggerNotLogPrint,
                    connectionStatus = pubConnectionStatus,
                    mqttStarted = pubMqttStarted,
                    connectionStatusIsConnected = pubIsConnected,
                    libConnected = pubLibConnected,
                    syncWaitInFlightCountSnapshot = syncWaitInFlightCount.get(),
                    callbackOwnerDiagnostic = callbackOwnerDiagnostic,
                    topic = topic,
                    msg = msg,
                ),
            )

            try {
                // Same value as PUBLISH_SYNC_WAIT_TIMEOUT_MS, which only the timeout log reports;
                // changing one does not change the other.
                val publishTimeoutMs = 5000L
                val publishExecution = executeMqttPublishAttempt(
                    isSyncWait,
                    publishTimeoutMs,
                ) { completeSuccess, completeFailure ->
                    mqttClient.publish(
                        topic,
                        msg,
                        { taskId ->
                            val completion = completeSuccess()
                            // Null means another callback already completed the attempt, or the
                            // caller's sync wait was cancelled. Such callbacks are neither logged
                            // nor forwarded.
                            if (completion != null) {
                                logPublishCallbackDiagnosticIfNeeded(
                                    publishAttemptId = publishAttemptId,
                                    callbackType = "success",
                                    expectedTaskId = expectedTaskId,
                                    callbackTaskId = taskId,
                                    completeAccepted = completion.completeAccepted,
                                    attemptTimedOut = completion.attemptTimedOut,
                                    waitStartedAt = publishStartedAt,
                                    throwable = null,
                                    isSyncWait = isSyncWait,
                                    callbackOwnerDiagnostic = callbackOwnerDiagnostic,
                                )
                                // The callback's own task id is passed on, so a success raised by
                                // an older client is ignored in onPublishSuccess.
                                onPublishSuccess(taskId)
                            }
                        },
                        { taskId, exception ->
                            val completion = completeFailure()
                            if (completion != null) {
                                logPublishCallbackDiagnosticIfNeeded(
                                    publishAttemptId = publishAttemptId,
                                    callbackType = "failure",
                                    expectedTaskId = expectedTaskId,
                                    callbackTaskId = taskId,
                                    completeAccepted = completion.completeAccepted,
                                    attemptTimedOut = completion.attemptTimedOut,
                                    waitStartedAt = publishStartedAt,
                                    throwable = exception,
                                    isSyncWait = isSyncWait,
                                    callbackOwnerDiagnostic = callbackOwnerDiagnostic,
                                )
                                // A failure raised by the current client marks the status
                                // DISCONNECTED and starts a reconnect, and the post-publish check
                                // below then sees that.
                                onPublishFail(exception, taskId)
                            }
                        },
                    )
                }
                // Only the log level and text depend on acceptance; a rejected request does not by
                // itself change the value returned.
                val publishRequestAccepted = publishExecution.requestAccepted
                if (publishRequestAccepted) {
                    getLogger().debug(
                        buildPublishRequestAcceptedDiagnosticInfo(
                            topic = topic,
                            msg = msg,
                            publishAttemptId = publishAttemptId,
                            expectedTaskId = expectedTaskId,
                            waitStartedAt = publishStartedAt,
                            isSyncWait = isSyncWait,
                        )
                    )
                } else {
                    getLogger().error(
                        buildPublishRequestRejectedDiagnosticInfo(
                            topic = topic,
                            msg = msg,
                            publishAttemptId = publishAttemptId,
                            expectedTaskId = expectedTaskId,
                            waitStartedAt = publishStartedAt,
                            isSyncWait = isSyncWait,
                        )
                    )
                }

                // In async mode this is true even for a rejected request, because
                // executeMqttPublishAttempt sets result true there.
                val isPublishOk = publishExecution.result
                if (isSyncWait) {
                    if (!isSyncWaitTriggerNotLogPrint) {
                        getLogger().info("force publish sync wait")
                    }
                    val waitDurationMs = publishExecution.waitDurationMs
                    getLogger().debug("mqtt publish wait:${waitDurationMs}, isPublishOk:$isPublishOk")
                    // Each timeout is counted in the 60 s window, and the count is logged with the
                    // rest of the state.
                    if (publishExecution.timedOut) {
                        val timeoutWindowCount =
                            recordPublishTimeout(System.currentTimeMillis())
                        getLogger().error(
                            buildPublishTimeoutDiagnosticInfo(
                                topic = topic,
                                msg = msg,
                                publishAttemptId = publishAttemptId,
                                expectedTaskId = expectedTaskId,
                                waitStartedAt = publishStartedAt,
                                isSyncWait = isSyncWait,
                                publishRequestAccepted = publishRequestAccepted,
                                publishCallbackReceived = publishExecution.completion.isCallbackReceived(),
                                attemptTimedOut = publishExecution.completion.isAttemptTimedOut(),
                                syncWaitInFlightCountSnapshot = syncWaitInFlightCount.get(),
                                publishTimeoutWindowCountSnapshot = timeoutWindowCount,
                                callbackOwnerDiagnostic = callbackOwnerDiagnostic,
                            )
                        )
                    }
                }

                // A loss or failure callback during the publish can leave the link down. In that
                // case false is returned, whatever isPublishOk was, and a reconnect is started.
                if (!isConnected()) {
                    getLogger().error("after publish, found not connected")
                    reconnectMqttInternalAndFrequencyCheckWrapper()
                    return false
                }
                return isPublishOk
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                getLogger().error("mpub fail:${e.stackTraceToString()}")
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            getLogger().error("publish ex:${e.stackTraceToString()}")
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            getLogger().error("publish throw:${e.stackTraceToString()}")
        } finally {
            // Runs on every exit path, so the count returns to its value from before this call.
            if (isSyncWait) {
                syncWaitInFlightCount.decrementAndGet()
            }
        }

        // Reached only after a caught exception. The current task id always passes the check in
        // onPublishFail, so the status drops to DISCONNECTED and a reconnect starts.
        getLogger().info("publish fail, trigger onPublishFail")
        onPublishFail(null, latestCreateClientTaskId)
        return false
    }

    /**
     * Counts timeouts in a 60 s window and returns the new count. Example: timeouts at 1000 ms and
     * 30000 ms give 1 and then 2; one at 70000 ms is 69000 ms after the window start, so it opens
     * a new window and returns 1. A start of 0 means no window yet.
     */
    private fun recordPublishTimeout(nowMs: Long): Int {
        val windowStartMs = publishTimeoutWindowStartMs.get()
        return if (windowStartMs <= 0L || nowMs - windowStartMs > PUBLISH_TIMEOUT_DIAGNOSTIC_WINDOW_MS) {
            publishTimeoutWindowStartMs.set(nowMs)
            publishTimeoutWindowCount.set(1)
            lastPublishTimeoutMs.set(nowMs)
            1
        } else {
            lastPublishTimeoutMs.set(nowMs)
            publishTimeoutWindowCount.incrementAndGet()
        }
    }

    /**
     * Returns 0 when no window has started or the last window is more than 60 s old, so stale
     * counts never reach the health snapshot.
     */
    private fun currentPublishTimeoutWindowCount(nowMs: Long): Int {
        val windowStartMs = publishTimeoutWindowStartMs.get()
        if (windowStartMs <= 0L || nowMs - windowStartMs > PUBLISH_TIMEOUT_DIAGNOSTIC_WINDOW_MS) {
            return 0
        }
        return publishTimeoutWindowCount.get()
    }

    /** 读取 MQTT 健康诊断快照。 */
    fun readMqttHealthSnapshot(): MqttHealthSnapshot = readMqttHealthSnapshot(System.currentTimeMillis())

    /** 输出 MQTT 健康诊断字段。 */
    fun buildMqttHealthDiagnosticInfo(): String = readMqttHealthSnapshot().toLogFields()

    /**
     * Gathers the current status, library state, flags, counters and network type into
     * MqttHealthInput and lets MqttHealthMonitor build the snapshot. Timeout counts and owner
     * overwrites older than 60 s are reported as 0 and false.
     */
    private fun readMqttHealthSnapshot(nowMs: Long): MqttHealthSnapshot = MqttHealthMonitor.snapshot(
        MqttHealthInput(
            nowMs = nowMs,
            qmConnected = connectionStatus == ConnectionStatus.CONNECTED,
            mqttLibConnected = isMqttLibUnderlyingConnected(),
            connectionStatus = connectionStatus.name,
            mqttStarted = mqttStarted == MQTT_STARTED,
            lastRevPacketTickMs = lastRevPacketTick,
            syncWaitInFlightCount = syncWaitInFlightCount.get(),
            lastPublishTimeoutMs = lastPublishTimeoutMs.get(),
            publishTimeoutWindowCount = currentPublishTimeoutWindowCount(nowMs),
            callbackOwnerOverwritten = isRecentDiagnosticEvent(
                nowMs,
                lastPublishCallbackOwnerOverwrittenMs.get(),
            ),
            lastConnectionLostMs = lastConnectionLostMs.get(),
            networkType = resolveNetworkType(),
        )
    )

    /**
     * Only the message length and the topic's length and hash are logged, never the payload or the
     * topic text.
     */
    private fun buildPublishContentDiagnosticInfo(topic: String, msg: String): String {
        return "messageLength:${msg.length}, topic:${buildTopicDiagnosticInfo(topic)}"
    }

    /**
     * Builds the sync-wait timeout log line. It has a side effect: when an owner overwrite is
     * seen, it records the time that the health snapshot reads.
     */
    private fun buildPublishTimeoutDiagnosticInfo(
        topic: String,
        msg: String,
        publishAttemptId: Long,
        expectedTaskId: String,
        waitStartedAt: Long,
        isSyncWait: Boolean,
        publishRequestAccepted: Boolean,
        publishCallbackReceived: Boolean,
        attemptTimedOut: Boolean,
        syncWaitInFlightCountSnapshot: Int,
        publishTimeoutWindowCountSnapshot: Int,
        callbackOwnerDiagnostic: PublishCallbackOwnerDiagnostic,
    ): String {
        val now = System.currentTimeMillis()
        val rxAt = lastRevPacketTick
        // -1 means no message has been received since the object was created.
        val revMsAgo = if (rxAt > 0L) now - rxAt else -1L
        val connectionStatusIsConnected = connectionStatus == ConnectionStatus.CONNECTED
        val libConnected = isMqttLibUnderlyingConnected()
        val latestTaskId = latestCreateClientTaskId
        // The same comparison is written below under both taskIdChanged and taskIdMismatch.
        val taskIdChanged = latestTaskId != expectedTaskId
        val currentCallbackOwnerAttemptId = currentPublishCallbackOwnerAttemptId(callbackOwnerDiagnostic)
        val callbackOwnerOverwritten =
            currentCallbackOwnerAttemptId != callbackOwnerDiagnostic.ownerAttemptId
        if (callbackOwnerOverwritten || callbackOwnerDiagnostic.previousOwnerOverwritten) {
            lastPublishCallbackOwnerOverwrittenMs.set(now)
        }
        val healthSnapshot = readMqttHealthSnapshot(now)
        return buildString {
            append("publish sync wait timeout, publishAttemptId:")
            append(publishAttemptId)
            append(", ownerAttemptId:")
            append(callbackOwnerDiagnostic.ownerAttemptId)
            append(", currentOwnerAttemptId:")
            append(currentCallbackOwnerAttemptId)
            append(", previousOwnerAttemptId:")
            append(callbackOwnerDiagnostic.previousOwnerAttemptId)
            append(", previousOwnerOverwritten:")
            append(callbackOwnerDiagnostic.previousOwnerOverwritten)
            append(", ownerOverwritten:")
            append(callbackOwnerOverwritten)
            // waitMs reports the constant, not publishTimeoutMs; elapsedMs is the time measured
            // since the attempt started.
            append(", waitMs:${PUBLISH_SYNC_WAIT_TIMEOUT_MS}, elapsedMs:")
            append(now - waitStartedAt)
            append(", forceSyncWait:")
            append(isSyncWait)
            append(", requestAccepted:")
            append(publishRequestAccepted)
            append(", callbackReceived:")
            append(publishCallbackReceived)
            append(", attemptTimedOut:")
            append(attemptTimedOut)
            append(", callbackAfterTimeout:")
            // Written as a constant false here; the callback diagnostic reports the real value
            // from attemptTimedOut.
            append(false)
            append(", syncWaitInFlightCount:")
            append(syncWaitInFlightCountSnapshot)
            append(", publishTimeoutWindowCount:")
            append(publishTimeoutWindowCountSnapshot)
            append(", publishCallbackMeaning:local_publish_callback_not_endpoint_ack")
            append(", mqttHealth:{")
            append(healthSnapshot.toLogFields())
            append("}")
            append(", mqttStarted:")
            append(mqttStarted)
            append(", connectionStatus:")
            append(connectionStatus)
            append(", qmConnected:")
            append(connectionStatusIsConnected)
            append(", mqttLibConnected:")
            append(libConnected)
            append(", expectedTaskId:")
            append(buildValueDiagnosticInfo(expectedTaskId))
            append(", latestTaskId:")
            append(buildValueDiagnosticInfo(latestTaskId))
            append(", taskIdChanged:")
            append(taskIdChanged)
            append(", taskIdMismatch:")
            append(taskIdChanged)
            append(", clientId:")
            append(buildValueDiagnosticInfo(latestMqttClientId))
            append(", server:{")
            append(latestMqttServerDiagnosticInfo)
            append("}")
            append(", ")
            append(buildPublishContentDiagnosticInfo(topic, msg))
            append(", lastRevPacketAgoMs:")
            append(revMsAgo)
            append(", process:")
            append(getProcessThreadInfo())
        }
    }

    /**
     * Logs a publish callback only when something is unusual: a failure, a task-id mismatch, a
     * late callback after a timeout, an owner overwrite, more than one sync wait in flight, or a
     * sync wait whose completion was not accepted. Example: a success with a matching id, no
     * timeout, one sync wait and completeAccepted true is not logged. Failures are logged at error
     * level.
     */
    private fun logPublishCallbackDiagnosticIfNeeded(
        publishAttemptId: Long,
        callbackType: String,
        expectedTaskId: String,
        callbackTaskId: String,
        completeAccepted: Boolean?,
        attemptTimedOut: Boolean,
        waitStartedAt: Long,
        throwable: Throwable?,
        isSyncWait: Boolean,
        callbackOwnerDiagnostic: PublishCallbackOwnerDiagnostic,
    ) {
        val taskIdMatched = callbackTaskId == expectedTaskId
        val syncWaitInFlightCountSnapshot = syncWaitInFlightCount.get()
        val currentCallbackOwnerAttemptId = currentPublishCallbackOwnerAttemptId(callbackOwnerDiagnostic)
        val callbackOwnerOverwritten =
            currentCallbackOwnerAttemptId != callbackOwnerDiagnostic.ownerAttemptId
        val now = System.currentTimeMillis()
        if (callbackOwnerOverwritten || callbackOwnerDiagnostic.previousOwnerOverwritten) {
            lastPublishCallbackOwnerOverwrittenMs.set(now)
        }
        // Taken from the completion, which markTimedOut flagged when the sync wait gave up before
        // this callback arrived.
        val callbackMigratedAfterTimeout = attemptTimedOut
        val shouldLog = callbackType == "failure" ||
                !taskIdMatched ||
                callbackMigratedAfterTimeout ||
                callbackOwnerOverwritten ||
                callbackOwnerDiagnostic.previousOwnerOverwritten ||
                syncWaitInFlightCountSnapshot > 1 ||
                (isSyncWait && completeAccepted != true)
        if (!shouldLog) return

        val message = buildPublishCallbackDiagnosticInfo(
            publishAttemptId = publishAttemptId,
            callbackType = callbackType,
            expectedTaskId = expectedTaskId,
            callbackTaskId = callbackTaskId,
            taskIdMatched = taskIdMatched,
            completeAccepted = completeAccepted,
            attemptTimedOut = attemptTimedOut,
            currentCallbackOwnerAttemptId = currentCallbackOwnerAttemptId,
            callbackOwnerOverwritten = callbackOwnerOverwritten,
            callbackOwnerDiagnostic = callbackOwnerDiagnostic,
            syncWaitInFlightCountSnapshot = syncWaitInFlightCountSnapshot,
            waitElapsedMs = now - waitStartedAt,
            throwable = throwable,
        )
        if (callbackType == "failure") {
            getLogger().error(message)
        } else {
            getLogger().info(message)
        }
    }

    /**
     * With per-call ownership the attempt's own id is returned; otherwise the shared field holds
     * whatever attempt swapped in last.
     */
    private fun currentPublishCallbackOwnerAttemptId(
        callbackOwnerDiagnostic: PublishCallbackOwnerDiagnostic,
    ): Long {
        return if (callbackOwnerDiagnostic.perCallCallbackOwner) {
            callbackOwnerDiagnostic.ownerAttemptId
        } else {
            publishCallbackOwnerAttemptId.get()
        }
    }

    /**
     * Builds the callback log line. A mismatching task id is placed first as a prefix, the
     * throwable appears only as its class name and a message length and hash, and a null
     * completeAccepted is printed as "none".
     */
    private fun buildPublishCallbackDiagnosticInfo(
        publishAttemptId: Long,
        callbackType: String,
        expectedTaskId: String,
        callbackTaskId: String,
        taskIdMatched: Boolean,
        completeAccepted: Boolean?,
        attemptTimedOut: Boolean,
        currentCallbackOwnerAttemptId: Long,
        callbackOwnerOverwritten: Boolean,
        callbackOwnerDiagnostic: PublishCallbackOwnerDiagnostic,
        syncWaitInFlightCountSnapshot: Int,
        waitElapsedMs: Long,
        throwable: Throwable?,
    ): String {
        // Empty when there is no throwable, so success lines end at elapsedMs.
        val throwableInfo = throwable?.let {
            ", throwable:${it.javaClass.name}, throwableMessage:${buildValueDiagnosticInfo(it.message)}"
        }.orEmpty()
        return buildString {
            append("publish callback, ")
            append(if (taskIdMatched) "" else "taskId not match, ")
            append("publishAttemptId:")
            append(publishAttemptId)
            append(", ownerAttemptId:")
            append(callbackOwnerDiagnostic.ownerAttemptId)
            append(", currentOwnerAttemptId:")
            append(currentCallbackOwnerAttemptId)
            append(", previousOwnerAttemptId:")
            append(callbackOwnerDiagnostic.previousOwnerAttemptId)
            append(", previousOwnerOverwritten:")
            append(callbackOwnerDiagnostic.previousOwnerOverwritten)
            append(", ownerOverwritten:")
            append(callbackOwnerOverwritten)
            append(", callbackType:")
            append(callbackType)
            append(", expectedTaskId:")
            append(buildValueDiagnosticInfo(expectedTaskId))
            append(", callbackTaskId:")
            append(buildValueDiagnosticInfo(callbackTaskId))
            append(", taskIdMatched:")
            append(taskIdMatched)
            append(", taskIdMismatch:")
            append(!taskIdMatched)
            append(", completeAccepted:")
            append(completeAccepted ?: "none")
            append(", attemptTimedOut:")
            append(attemptTimedOut)
            append(", callbackAfterTimeout:")
            append(attemptTimedOut)
            append(", publishCallbackMeaning:local_publish_callback_not_endpoint_ack")
            append(", mqttHealth:{")
            append(readMqttHealthSnapshot().toLogFields())
            append("}")
            append(", syncWaitInFlightCount:")
            append(syncWaitInFlightCountSnapshot)
            append(", elapsedMs:")
            append(waitElapsedMs)
            append(throwableInfo)
        }
    }

    /**
     * Builds the log line written at the start of each attempt from the snapshots taken in
     * publishProcedure, plus a fresh health snapshot.
     */
    private fun buildPublishAttemptDiagnosticInfo(
        publishAttemptId: Long,
        expectedTaskId: String,
        isSyncWait: Boolean,
        isSyncWaitTriggerNotLogPrint: Boolean,
        connectionStatus: ConnectionStatus,
        mqttStarted: Int,
        connectionStatusIsConnected: Boolean,
        libConnected: Boolean,
        syncWaitInFlightCountSnapshot: Int,
        callbackOwnerDiagnostic: PublishCallbackOwnerDiagnostic,
        topic: String,
        msg: String,
    ): String {
        return buildString {
            append("publish attempt start, publishAttemptId:")
            append(publishAttemptId)
            append(", ownerAttemptId:")
            append(callbackOwnerDiagnostic.ownerAttemptId)
            append(", previousOwnerAttemptId:")
            append(callbackOwnerDiagnostic.previousOwnerAttemptId)
            append(", ownerOverwritten:")
            // The ownerOverwritten field in this line prints previousOwnerOverwritten.
            append(callbackOwnerDiagnostic.previousOwnerOverwritten)
            append(", expectedTaskId:")
            append(buildValueDiagnosticInfo(expectedTaskId))
            append(", forceSyncWait:")
            append(isSyncWait)
            append(", skipForceSyncLogPrint:")
            append(isSyncWaitTriggerNotLogPrint)
            append(", syncWaitInFlightCount:")
            append(syncWaitInFlightCountSnapshot)
            append(", mqttStarted:")
            append(mqttStarted)
            append(", connectionStatus:")
            append(connectionStatus)
            append(", qmConnected:")
            append(connectionStatusIsConnected)
            append(", mqttLibConnected:")
            append(libConnected)
            append(", mqttHealth:{")
            append(readMqttHealthSnapshot().toLogFields())
            append("}")
            append(", ")
            append(buildPublishContentDiagnosticInfo(topic, msg))
        }
    }

    /**
     * Logged at debug level after the client accepted the request; it includes the elapsed time so
     * far and a health snapshot taken at the same instant.
     */
    private fun buildPublishRequestAcceptedDiagnosticInfo(
        topic: String,
        msg: String,
        publishAttemptId: Long,
        expectedTaskId: String,
        waitStartedAt: Long,
        isSyncWait: Boolean,
    ): String {
        val now = System.currentTimeMillis()
        return buildString {
            append("publish request accepted, publishAttemptId:")
            append(publishAttemptId)
            append(", elapsedMs:")
            append(now - waitStartedAt)
            append(", forceSyncWait:")
            append(isSyncWait)
            append(", expectedTaskId:")
            append(buildValueDiagnosticInfo(expectedTaskId))
            append(", publishCallbackMeaning:local_publish_callback_not_endpoint_ack")
            append(", mqttHealth:{")
            append(readMqttHealthSnapshot(now).toLogFields())
            append("}")
            append(", ")
            append(buildPublishContentDiagnosticInfo(topic, msg))
            append(", process:")
            append(getProcessThreadInfo())
        }
    }

    /**
     * The rejection log adds the current task id next to the expected one, which shows whether the
     * client was recreated between the start of the attempt and the dispatch.
     */
    private fun buildPublishRequestRejectedDiagnosticInfo(
        topic: String,
        msg: String,
        publishAttemptId: Long,
        expectedTaskId: String,
        waitStartedAt: Long,
        isSyncWait: Boolean,
    ): String {
        val now = System.currentTimeMillis()
        val currentTaskId = latestCreateClientTaskId
        val connectionStatusIsConnected = connectionStatus == ConnectionStatus.CONNECTED
        val libConnected = isMqttLibUnderlyingConnected()
        return buildString {
            append("publish request rejected, publishAttemptId:")
            append(publishAttemptId)
            append(", elapsedMs:")
            append(now - waitStartedAt)
            append(", forceSyncWait:")
            append(isSyncWait)
            append(", expectedTaskId:")
            append(buildValueDiagnosticInfo(expectedTaskId))
            append(", latestTaskId:")
            append(buildValueDiagnosticInfo(currentTaskId))
            append(", taskIdChanged:")
            append(currentTaskId != expectedTaskId)
            append(", mqttStarted:")
            append(mqttStarted)
            append(", connectionStatus:")
            append(connectionStatus)
            append(", qmConnected:")
            append(connectionStatusIsConnected)
            append(", mqttLibConnected:")
            append(libConnected)
            append(", publishCallbackMeaning:local_publish_callback_not_endpoint_ack")
            append(", mqttHealth:{")
            append(readMqttHealthSnapshot(now).toLogFields())
            append("}")
            append(", clientId:")
            append(buildValueDiagnosticInfo(latestMqttClientId))
            append(", server:{")
            append(latestMqttServerDiagnosticInfo)
            append("}")
            append(", ")
            append(buildPublishContentDiagnosticInfo(topic, msg))
            append(", process:")
            append(getProcessThreadInfo())
        }
    }

    /** 只输出 topic 的长度和 hash。 */
    private fun buildTopicDiagnosticInfo(topic: String): String {
        return buildValueDiagnosticInfo(topic)
    }

    /**
     * Null or blank values print "blank"; any other value prints its length and String.hashCode in
     * hex. Example: "ab" has hashCode 97 * 31 + 98 = 3105, which prints as "length:2, hash:c21".
     */
    private fun buildValueDiagnosticInfo(value: String?): String {
        if (value.isNullOrBlank()) return "blank"
        return "length:${value.length}, hash:${Integer.toHexString(value.hashCode())}"
    }

    /**
     * Any exception, or a missing ConnectivityManager, yields "unknown". No active network yields
     * "none".
     */
    private fun resolveNetworkType(): String {
        return runCatching {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager
                ?: return@runCatching "unknown"
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo
                ?: return@runCatching "none"
            // Only Wi-Fi, Ethernet and mobile are named; every other network type is reported as
            // "unknown".
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                ConnectivityManager.TYPE_MOBILE -> "mobile"
                else -> "unknown"
            }
        }.getOrDefault("unknown")
    }

    /** 只输出 MQTT server 的 uri 诊断信息和 legacy/apiProxy 标记。 */
    private fun buildMqttServerDiagnosticInfo(mqttServer: MqttServerStorage.MqttServer): String {
        // The credentials are never included; the uri is reduced as described in
        // buildMqttUriDiagnosticInfo.
        return "uri:${buildMqttUriDiagnosticInfo(mqttServer.uri)}, " +
                "legacy:${mqttServer.isLegacyBrokerBridgeSupport}, " +
                "apiProxy:${mqttServer.isApiProxySupport}"
    }

    /** 只输出 scheme://host:port；无 host 或解析失败时只输出长度和 hash。 */
    private fun buildMqttUriDiagnosticInfo(uri: String?): String {
        if (uri.isNullOrBlank()) return "blank"
        return try {
            val parsed = URI(uri)
            val scheme = parsed.scheme ?: "unknown"
            val host = parsed.host
            val port = parsed.port
            if (host.isNullOrBlank()) {
                "scheme:$scheme, length:${uri.length}, hash:${Integer.toHexString(uri.hashCode())}"
            } else {
                val portPart = if (port >= 0) ":$port" else ""
                "$scheme://$host$portPart"
            }
        } catch (e: Exception) {
            "length:${uri.length}, hash:${Integer.toHexString(uri.hashCode())}"
        }
    }

    /**
     * A random UUID string, so client ids never repeat between connects.
     */
    private fun generateMqttClientId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * latestCreateClientTaskId is never null, so a null taskId never matches.
     */
    private fun isLatestTaskIdMatch(taskId: String?): Boolean {
        return latestCreateClientTaskId == taskId
    }

    /**
     * True only when the own status is CONNECTED and the library also reports connected. Example:
     * status CONNECTED with the library disconnected logs a mismatch warning and returns false.
     */
    fun isConnected(): Boolean {
        val isQmConnected = connectionStatus == ConnectionStatus.CONNECTED
        val isMqttLibConnected = isMqttLibUnderlyingConnected()
        if (isQmConnected != isMqttLibConnected) {
            getLogger().warn("isConnected not match, qm:${isQmConnected}, mqttLib:${isMqttLibConnected}")
        }
        return isQmConnected && isMqttLibConnected
    }

    /**
     * Queried on every call, with no caching.
     */
    private fun isMqttLibUnderlyingConnected() = mqttClient.isConnected()

    /**
     * Checks only that a server entry is returned, not that its uri is non-blank.
     */
    private fun checkMqttServerUriExist(): Boolean {
        return MqttContextManager.getSelectedMqttServerOrNext() != null
    }

    private fun getMqttTopic(): String {
        return MqttContextManager.getMqttTopic()
    }

    /**
     * Logs the old and the new status before the write.
     */
    private fun setConnectionStatus(status: ConnectionStatus) {
        getLogger().info("mqtt, connection status updated: $connectionStatus,$status")

        connectionStatus = status
    }

    /**
     * Writes the status, then raises the observer event of the same name; enum values without a
     * listed branch only update the status.
     */
    fun changeConnectionStatus(status: ConnectionStatus) {
        getLogger().info("changeConnectionStatus:${status};${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        setConnectionStatus(status)
        when (status) {
            ConnectionStatus.NONE -> MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.NONE)

            ConnectionStatus.CONNECTING -> MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.CONNECTING)

            ConnectionStatus.CONNECTED -> MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.CONNECTED)

            ConnectionStatus.DISCONNECTING -> MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.DISCONNECTING)

            ConnectionStatus.DISCONNECTED ->
                MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.DISCONNECTED)

            ConnectionStatus.ERROR -> MqttConnectionObserver.getInstance().trigger(MqttConnectionEventType.ERROR)

            else -> {
            }
        }
    }

    /**
     * Best effort: if a step throws, the partial text built so far is returned.
     */
    private fun getProcessThreadInfo(): StringBuilder {
        val sb = StringBuilder()
        try {
            sb.append("pid:").append(Process.myPid())
            sb.append(",").append(ProcessHelper().getCurrentProcessName(context))
            sb.append(";thread id:").append(Thread.currentThread().id)
            sb.append(",").append(Thread.currentThread().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb
    }

    private fun getMqttServerRetriever(): IMqttServerRetriever? {
        return MqttContextManager.mqttServerRetriever
    }

    private fun getLogger(): ILogger {
        return SdkContext.getLogger()
    }

    /**
     * Returns the singleton itself, for Java callers that use getInstance().
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): MqttUtil {
        return this
    }

    /**
     * An event time of 0 means never; otherwise the event counts as recent for up to 60000 ms,
     * limit included.
     */
    private fun isRecentDiagnosticEvent(nowMs: Long, eventMs: Long): Boolean {
        return eventMs > 0L &&
                nowMs - eventMs <= PUBLISH_TIMEOUT_DIAGNOSTIC_WINDOW_MS
    }

    /**
     * Per-attempt record of callback ownership: the id swapped out of the shared field, the
     * attempt's own id, and whether ownership is per call.
     */
    private data class PublishCallbackOwnerDiagnostic(
        val previousOwnerAttemptId: Long,
        val ownerAttemptId: Long,
        val perCallCallbackOwner: Boolean,
    ) {
        /**
         * Example: with perCallCallbackOwner false, previous 4 and owner 5 give true; with
         * perCallCallbackOwner true the result is always false.
         */
        val previousOwnerOverwritten: Boolean
            get() = !perCallCallbackOwner &&
                    previousOwnerAttemptId > 0L &&
                    previousOwnerAttemptId != ownerAttemptId
    }

    /**
     * 收到消息时是否要求与当前客户端的任务id匹配
     */
    var isMessageNeedClientMatch = true

    /**
     * Appears only in the timeout log text; the actual wait uses the local publishTimeoutMs.
     */
    private const val PUBLISH_SYNC_WAIT_TIMEOUT_MS = 5_000L
    private const val PUBLISH_TIMEOUT_DIAGNOSTIC_WINDOW_MS = 60_000L
    /**
     * Values of mqttStarted; the object starts with MQTT_CLOSED.
     */
    private const val MQTT_CLOSED = 1
    private const val MQTT_STARTED = 2

    /**
     * Values of sub_type; only RESUB changes behaviour, in onSubscribeSuccess.
     */
    private const val SUB_TYPE_NOMORL = 1
    private const val SUB_TYPE_RESUB = 2
    private const val SUB_TYPE_UNSUB = 3
}
