package com.renbenix.obtenix.qmipc.aidl.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.aidl.IQmIpcCallback
import com.renbenix.obtenix.qmipc.aidl.IQmIpcService
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.aidl.common.QmAidlServiceConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * AIDL 客户端：按服务目标（设备、主屏、悬浮球、语音助手、工厂）绑定对方 App 的 BaseQmIpcAidlService，
 * 调用 IQmIpcService，并把服务端推送的事件与异步响应交给 AidlCallbackDispatcher。
 *
 * 使用方式：QmAidlClient.toDevice(context).callRemoteSuspend(action, payloadJson, timeoutMs)
 */
class QmAidlClient private constructor(
    context: Context,
    val target: QmAidlServiceConfig.ServiceTarget
) {
    private val appContext: Context = context.applicationContext ?: context

    /** 服务端推送的事件与异步响应在这里分发 */
    val callbackDispatcher = AidlCallbackDispatcher()

    @Volatile
    private var service: IQmIpcService? = null
    private var pendingConnect: CompletableDeferred<IQmIpcService?>? = null

    private val remoteCallback = object : IQmIpcCallback.Stub() {
        override fun onEvent(eventType: String?, payload: String?) {
            callbackDispatcher.dispatchEvent(eventType ?: "", payload ?: "{}")
        }

        override fun onAsyncResponse(requestId: String?, action: String?, result: String?) {
            if (requestId.isNullOrEmpty()) return
            callbackDispatcher.dispatchAsyncResponse(requestId, action ?: "", result ?: AidlResult.failJson("empty result"))
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val remote = IQmIpcService.Stub.asInterface(binder)
            Logger.info("$TAG onServiceConnected: target=$target, component=$name")
            try {
                remote?.registerCallback(remoteCallback)
            } catch (e: Exception) {
                Logger.error("$TAG registerCallback error: ${e.message}")
            }
            service = remote
            completeConnect(remote)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.warn("$TAG onServiceDisconnected: target=$target")
            service = null
        }

        override fun onBindingDied(name: ComponentName?) {
            Logger.warn("$TAG onBindingDied: target=$target")
            service = null
            unbindQuietly()
        }
    }

    /**
     * 返回已连接的服务；未连接时绑定并等待连接，超时或无法绑定时返回 null。
     */
    suspend fun connect(timeoutMs: Long = CONNECT_TIMEOUT_MS): IQmIpcService? {
        service?.let { if (it.asBinder().isBinderAlive) return it }
        val deferred = synchronized(this) {
            pendingConnect ?: CompletableDeferred<IQmIpcService?>().also {
                pendingConnect = it
                if (!bind()) {
                    pendingConnect = null
                    it.complete(null)
                }
            }
        }
        return withTimeoutOrNull(timeoutMs) { deferred.await() }
    }

    private fun bind(): Boolean {
        val intent = Intent(target.serviceAction)
        val preferredPackage = target.preferredPackageName
        if (preferredPackage != null) {
            intent.setPackage(preferredPackage)
        } else {
            // bindService 需要显式 intent：取第一个声明了该 action、且与本应用签名相同的服务
            val pm = appContext.packageManager
            val resolved = pm.queryIntentServices(intent, 0).firstOrNull {
                pm.checkSignatures(appContext.packageName, it.serviceInfo.packageName) == PackageManager.SIGNATURE_MATCH
            }?.serviceInfo
            if (resolved == null) {
                Logger.warn("$TAG no service for action ${target.serviceAction}")
                return false
            }
            intent.component = ComponentName(resolved.packageName, resolved.name)
        }
        return try {
            appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE).also {
                Logger.info("$TAG bindService target=$target, result=$it")
            }
        } catch (e: SecurityException) {
            Logger.error("$TAG bindService error: ${e.message}")
            false
        }
    }

    private fun completeConnect(remote: IQmIpcService?) {
        synchronized(this) {
            pendingConnect?.complete(remote)
            pendingConnect = null
        }
    }

    private fun unbindQuietly() {
        try {
            appContext.unbindService(connection)
        } catch (e: Exception) {
            Logger.warn("$TAG unbindService: ${e.message}")
        }
    }

    /**
     * 同步调用对方的 action，在 IO 线程执行；连接失败、超时或出错时返回失败结果（code 2）。
     */
    suspend fun <T> callRemoteSuspend(action: String, payloadJson: String, timeoutMs: Long): AidlResult<T> {
        val json = withTimeoutOrNull(timeoutMs) {
            val remote = connect(timeoutMs) ?: return@withTimeoutOrNull AidlResult.failJson("service not connected")
            withContext(Dispatchers.IO) {
                try {
                    remote.callRemote(action, payloadJson)
                } catch (e: Exception) {
                    Logger.error("$TAG callRemote $action error: ${e.message}")
                    AidlResult.failJson(e.message ?: "remote error")
                }
            }
        } ?: AidlResult.failJson("request timeout")
        @Suppress("UNCHECKED_CAST")
        return (AidlResult.fromJson(json) as AidlResult<T>?) ?: failResult("parse result failed")
    }

    /**
     * 异步调用：结果由服务端按 requestId 回推，交给 callback(action, resultJson)。
     * 发送失败时立即以失败结果回调，返回 false。
     */
    suspend fun callRemoteAsyncSuspend(
        action: String,
        payloadJson: String,
        callback: (String, String) -> Unit
    ): Boolean {
        val requestId = UUID.randomUUID().toString()
        val remote = connect()
        if (remote == null) {
            callback(action, AidlResult.failJson("service not connected"))
            return false
        }
        callbackDispatcher.registerAsyncCallback(requestId, callback)
        return try {
            withContext(Dispatchers.IO) { remote.callRemoteAsync(action, payloadJson, requestId) }
            true
        } catch (e: Exception) {
            Logger.error("$TAG callRemoteAsync $action error: ${e.message}")
            callbackDispatcher.unregisterAsyncCallback(requestId)
            callback(action, AidlResult.failJson(e.message ?: "remote error"))
            false
        }
    }

    /** 断开连接，注销回调 */
    fun disconnect() {
        service?.let {
            try {
                it.unregisterCallback(remoteCallback)
            } catch (e: Exception) {
                Logger.warn("$TAG unregisterCallback: ${e.message}")
            }
        }
        synchronized(this) {
            if (service != null || pendingConnect != null) unbindQuietly()
            pendingConnect?.complete(null)
            pendingConnect = null
            service = null
        }
    }

    private fun <T> failResult(msg: String): AidlResult<T> = AidlResult<T>().apply {
        code = AidlResult.CODE_FAIL
        this.msg = msg
    }

    companion object {
        private const val TAG = "QmAidlClient"
        private const val CONNECT_TIMEOUT_MS = 5000L

        private val clients = ConcurrentHashMap<QmAidlServiceConfig.ServiceTarget, QmAidlClient>()

        @JvmStatic
        fun of(context: Context, target: QmAidlServiceConfig.ServiceTarget): QmAidlClient =
            clients.getOrPut(target) { QmAidlClient(context, target) }

        @JvmStatic
        fun toDevice(context: Context) = of(context, QmAidlServiceConfig.ServiceTarget.DEVICE)

        @JvmStatic
        fun toLauncher(context: Context) = of(context, QmAidlServiceConfig.ServiceTarget.LAUNCHER)

        @JvmStatic
        fun toFloatWindow(context: Context) = of(context, QmAidlServiceConfig.ServiceTarget.FLOAT_WINDOW)

        @JvmStatic
        fun toVoiceAssistant(context: Context) = of(context, QmAidlServiceConfig.ServiceTarget.VOICE_ASSISTANT)

        @JvmStatic
        fun toFactory(context: Context) = of(context, QmAidlServiceConfig.ServiceTarget.FACTORY)
    }
}
