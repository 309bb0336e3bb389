/*
 * Runs a bound Android service whose single binder accepts string actions with JSON payloads and
 * returns JSON built by AidlResult. A request takes one of three paths: callRemote answers
 * synchronously on the binder thread through handleAction; callRemoteAsync runs
 * handleActionSuspend in a coroutine and sends the result to every registered IQmIpcCallback,
 * tagged with requestId; callRemoteWithCallback runs the same suspend handler but answers only the
 * one-time callback passed in. serviceScope and callbackList are the shared state behind both
 * async paths and broadcastEvent, and onDestroy tears both down. A null payload is replaced by
 * "{}" before any handler sees it.
 */
package com.renbenix.obtenix.qmipc.aidl.server

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.aidl.IQmIpcCallback
import com.renbenix.obtenix.qmipc.aidl.IQmIpcOneTimeCallback
import com.renbenix.obtenix.qmipc.aidl.IQmIpcService
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * AIDL Service 基础类
 *
 * 供服务提供者实现具体的 AIDL 服务
 *
 * 使用方式：
 * ```kotlin
 * class MyQmIpcService : BaseQmIpcAidlService() {
 *
 *     override suspend fun handleActionSuspend(action: String, payload: String): String {
 *         return when (action) {
 *             "com.renbenix.MY_SERVICE/doSomething" -> {
 *                 // 处理请求
 *                 createSuccessResponse(mapOf("result" to "ok"))
 *             }
 *             else -> createErrorResponse("unknown action")
 *         }
 *     }
 *
 *     // 可选：主动推送事件给所有客户端
 *     fun notifyAllClients(event: String, data: String) {
 *         broadcastEvent(event, data)
 *     }
 * }
 * ```
 */
abstract class BaseQmIpcAidlService : Service() {

    /**
     * ASYNC_TIMEOUT_MS bounds each handleActionSuspend run in both async paths to 30000 ms, that
     * is 30 seconds.
     */
    companion object {
        private const val TAG = "BaseQmIpcService"

        // 异步处理超时时间（毫秒）
        private const val ASYNC_TIMEOUT_MS = 30000L
    }

    // 协程作用域，生命周期与 Service 绑定
    private val serviceScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default +
                CoroutineExceptionHandler { _, throwable ->
                    Logger.error("$TAG coroutine error: ${throwable.message}")
                }
    )

    // 回调列表
    private val callbackList = RemoteCallbackList<IQmIpcCallback>()

    // Binder 实现
    private val binder = object : IQmIpcService.Stub() {

        override fun callRemote(action: String?, payload: String?): String {
            // A null or empty action gets an error JSON string rather than an exception, so the
            // caller always receives parseable JSON.
            if (action.isNullOrEmpty()) {
                Logger.error("$TAG callRemote: action is null or empty")
                return createErrorResponse("action is null or empty")
            }

            Logger.debug("$TAG callRemote: action=$action")

            // 同步非 suspend 调用，直接调用 handleAction
            return try {
                // Runs on the calling binder thread, so a slow handler blocks the client for that
                // long. Unless a subclass overrides handleAction, this returns the "sync call not
                // supported" error.
                handleAction(action, payload ?: "{}")
            } catch (e: Exception) {
                Logger.error("$TAG callRemote error: ${e.message}")
                createErrorResponse(e.message ?: "unknown error")
            }
        }

        override fun callRemoteAsync(action: String?, payload: String?, requestId: String?) {
            // Without a requestId the response could not be matched by the client, so the request
            // is dropped and nothing is sent back.
            if (action.isNullOrEmpty() || requestId.isNullOrEmpty()) {
                Logger.error("$TAG callRemoteAsync: invalid params")
                return
            }

            Logger.debug("$TAG callRemoteAsync: action=$action, requestId=$requestId")

            // Returns at once; the work and its reply happen later in a coroutine on serviceScope.
            handleActionAsync(action, payload ?: "{}", requestId)
        }

        override fun callRemoteWithCallback(
            action: String?,
            payload: String?,
            callback: IQmIpcOneTimeCallback?
        ) {
            // With no callback there is nowhere to deliver the result, so the request is ignored.
            if (action.isNullOrEmpty() || callback == null) {
                Logger.error("$TAG callRemoteWithCallback: invalid params")
                return
            }

            Logger.debug("$TAG callRemoteWithCallback: action=$action")

            handleActionWithCallback(action, payload ?: "{}", callback)
        }

        override fun registerCallback(callback: IQmIpcCallback?) {
            callback?.let {
                // RemoteCallbackList keys entries by the callback's binder and drops them when the
                // client process dies. Registering the same binder twice leaves one entry.
                callbackList.register(it)
                Logger.info("$TAG registerCallback: callback registered")
            }
        }

        override fun unregisterCallback(callback: IQmIpcCallback?) {
            callback?.let {
                callbackList.unregister(it)
                Logger.info("$TAG unregisterCallback: callback unregistered")
            }
        }

        // Always true; a client learns the service is gone when this call fails, not from its
        // value.
        override fun isAlive(): Boolean = true
    }

    override fun onBind(intent: Intent?): IBinder {
        Logger.info("$TAG onBind: ${intent?.action}")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.info("$TAG onUnbind: ${intent?.action}")
        return super.onUnbind(intent)
    }

    /**
     * Cancelling first stops pending handler coroutines, so work still in flight is abandoned
     * rather than finished. Then the callback list is shut down.
     */
    override fun onDestroy() {
        // 取消协程作用域
        serviceScope.cancel()

        // 清理回调列表
        callbackList.kill()

        Logger.info("$TAG onDestroy")
        super.onDestroy()
    }

    // ==================== 抽象方法 ====================

    /**
     * 处理同步 action（非 suspend）
     * 子类可重写，默认返回错误响应提示使用异步方式
     */
    protected open fun handleAction(action: String, payload: String): String {
        Logger.warn("$TAG handleAction: sync call not supported, please use async. action=$action")
        return createErrorResponse("sync call not supported, please use callRemoteWithCallback")
    }

    /**
     * 处理异步 action（suspend 方式）
     * 子类必须实现此方法
     *
     * @param action 操作标识
     * @param payload JSON 格式的请求数据
     * @return JSON 格式的响应数据
     */
    protected abstract suspend fun handleActionSuspend(action: String, payload: String): String

    /**
     * 处理异步 action（带 requestId，结果通过回调返回）
     */
    protected open fun handleActionAsync(action: String, payload: String, requestId: String) {
        // The result goes to every registered IQmIpcCallback, not only to the caller, so each
        // client must filter by requestId. A client that never called registerCallback gets no
        // reply.
        serviceScope.launch {
            val resultJson = try {
                // withTimeoutOrNull yields null only when the 30 s limit expires, since
                // handleActionSuspend returns a non-null String. The null is then turned into a
                // "request timeout" error.
                withTimeoutOrNull(ASYNC_TIMEOUT_MS) {
                    handleActionSuspend(action, payload)
                } ?: createErrorResponse("request timeout")
            } catch (e: Exception) {
                // Handler exceptions become error JSON, so the client still receives a response
                // for this requestId.
                Logger.error("$TAG handleActionAsync error: ${e.message}")
                createErrorResponse(e.message ?: "unknown error")
            }

            // 通过回调发送响应
            notifyAsyncResponse(requestId, action, resultJson)
        }
    }

    /**
     * 处理带回调的异步 action
     */
    protected open fun handleActionWithCallback(
        action: String,
        payload: String,
        callback: IQmIpcOneTimeCallback
    ) {
        serviceScope.launch {
            val resultJson = try {
                // Same timeout rule as the requestId path: a run past 30 s produces the "request
                // timeout" error.
                withTimeoutOrNull(ASYNC_TIMEOUT_MS) {
                    handleActionSuspend(action, payload)
                } ?: createErrorResponse("request timeout")
            } catch (e: Exception) {
                Logger.error("$TAG handleActionWithCallback error: ${e.message}")
                createErrorResponse(e.message ?: "unknown error")
            }

            try {
                // Only RemoteException is caught, for example when the client process has died.
                // The result is then lost and only logged.
                callback.onResult(action, resultJson)
            } catch (e: RemoteException) {
                Logger.error("$TAG callback.onResult error: ${e.message}")
            }
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 广播事件给所有已注册的客户端回调
     *
     * @param eventType 事件类型
     * @param payload JSON 格式的事件数据
     */
    @Synchronized
    protected fun broadcastEvent(eventType: String, payload: String) {
        // beginBroadcast must be paired with finishBroadcast, and RemoteCallbackList does not
        // allow a second broadcast while one is active. @Synchronized on this method and on
        // notifyAsyncResponse serialises them on the same instance. n is the count of callbacks
        // captured for this broadcast.
        val n = callbackList.beginBroadcast()
        Logger.debug("$TAG broadcastEvent: eventType=$eventType, clientCount=$n")

        try {
            for (i in 0 until n) {
                try {
                    // A failure for one client is logged and the loop goes on, so the remaining
                    // clients still get the event.
                    callbackList.getBroadcastItem(i).onEvent(eventType, payload)
                } catch (e: RemoteException) {
                    Logger.error("$TAG broadcastEvent error: ${e.message}")
                }
            }
        } finally {
            // In finally so the broadcast is closed even if a non-remote exception escapes the
            // loop; otherwise every later beginBroadcast would fail.
            callbackList.finishBroadcast()
        }
    }

    /**
     * 通知客户端异步响应
     *
     * @param requestId 请求ID
     * @param action 原始 action
     * @param result JSON 格式的响应数据
     */
    @Synchronized
    protected fun notifyAsyncResponse(requestId: String, action: String, result: String) {
        val n = callbackList.beginBroadcast()
        try {
            for (i in 0 until n) {
                try {
                    // With n == 0 the loop sends nothing, and the async result is discarded.
                    callbackList.getBroadcastItem(i).onAsyncResponse(requestId, action, result)
                } catch (e: RemoteException) {
                    Logger.error("$TAG notifyAsyncResponse error: ${e.message}")
                }
            }
        } finally {
            callbackList.finishBroadcast()
        }
    }

    /**
     * 创建错误响应
     */
    protected fun createErrorResponse(message: String): String {
        // Every error path in this class builds its reply here, so all failures share AidlResult's
        // failure JSON shape.
        return AidlResult.failJson(message)
    }

    /**
     * 创建成功响应
     */
    protected fun createSuccessResponse(data: Any? = null, msg: String? = null): String {
        // Both arguments may be null; data and msg are wrapped in an AidlResult success object and
        // then serialised to JSON.
        return AidlResult.toJson(AidlResult.success(data, msg))
    }

    /**
     * 获取协程作用域（供子类使用）
     */
    protected fun getServiceScope(): CoroutineScope = serviceScope

    /**
     * 获取回调列表（供子类使用）
     */
    protected fun getCallbackList(): RemoteCallbackList<IQmIpcCallback> = callbackList
}
