/*
 * Sends messages from this app to the launcher, mostly as AIDL calls through the launcher client
 * with a thirty-second timeout. Only the permission grant reads useBroadcast, and on that route it
 * sends a bare intent with no payload. Registration and ASR results always use AIDL. Each call
 * returns the client's result, or a local success when it broadcasts.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context
import android.content.Intent

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.aidl.client.QmAidlClient
import com.renbenix.obtenix.qmipc.aidl.common.AidlPayloadConverter
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.RemoteApkBoxAppRegisterPayload

/**
 * 应用间通信 - 设备端向主屏点对点传递消息
 */
object QmToLauncherIpc: IToLauncherIpc {
    private const val TAG = "QmToLauncherIpc"
    /**
     * 是否使用广播方式发送消息
     */
    var useBroadcast = false

    private const val AIDL_TIMEOUT_MS = 30000L

    override suspend fun launcherGrantBoxAppPermission(context: Context): AidlResult<Any?> {
        Logger.info("$TAG launcherGrantBoxAppPermission, useBroadcast=$useBroadcast")
        return if (useBroadcast) {
            // The broadcast carries only its action string, not the msgType payload, and no reply
            // from any receiver is awaited.
            context.sendBroadcast(Intent("com.obtenix.home.grantBoxAppPermission"))
            AidlResult.success(null, "broadcast sent")
        } else {
            val msgType = "launchergrantboxapppermission"
            val payloadJson = AidlPayloadConverter.createPayloadWithMsgType(msgType)
            QmAidlClient
                .toLauncher(context)
                .callRemoteSuspend(msgType, payloadJson, AIDL_TIMEOUT_MS)
        }
    }

    override suspend fun launcherRegisterRemoteApkBoxApp(
        context: Context,
        payloadBean: RemoteApkBoxAppRegisterPayload
    ): AidlResult<Any?> {
        Logger.info(
            "$TAG launcherRegisterRemoteApkBoxApp package=${payloadBean.packageName}" +
                " category=${payloadBean.categoryName}"
        )
        val msgType = "launcherregisterremoteapkboxapp"
        // Unlike the grant, this payload is built from the msgType together with the bean, and
        // useBroadcast is ignored.
        val payloadJson = AidlPayloadConverter.createPayloadWithMsgType(msgType, payloadBean)
        return QmAidlClient
            .toLauncher(context)
            .callRemoteSuspend(msgType, payloadJson, AIDL_TIMEOUT_MS)
    }


    /**
     * 发送语音的语义结果到主屏
     * @param context 上下文对象
     * @param payloadJson 要发送的语义结果字符串
     */
    suspend fun launcherAsrResult(context: Context, payloadJson: String): AidlResult<Any?> {
        Logger.info("$TAG launcherAsrResult")
        // payloadJson goes out as given, with launcherasrsemanticresult as its type; it is not
        // converted or stamped with a msgType.
        return QmAidlClient
            .toLauncher(context)
            .callRemoteSuspend("launcherasrsemanticresult", payloadJson, AIDL_TIMEOUT_MS)
    }
}
