/*
 * Sends inspect-side commands as broadcasts on the from-inspect action, which DeviceAppIpcReceiver
 * registers for. Plain commands carry only a msgType string. The config command sends the caller's
 * bean after overwriting its msgType. The info query also names the action and msgType the answer
 * should come back under.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.InspectSetConfigBean

@Suppress("DeprecatedCallableAddReplaceWith")
object QmFromInspectIpc : IFromInspectIpc {
    override fun inspectEntered(context: Context) {
        Logger.info("inspect entered")
        sendInspectBroadcastWithMsgTypeValue(context, "inspectentered")
    }
    override fun inspectExit(context: Context) {
        Logger.info("inspect exit")
        sendInspectBroadcastWithMsgTypeValue(context, "inspectexit")
    }
    override fun inspectResetParam(context: Context) {
        Logger.info("inspect reset param")
        sendInspectBroadcastWithMsgTypeValue(context, "inspectresetparam")
    }
    override fun inspectAutoProcedure(context: Context) {
        Logger.info("inspect auto procedure")
        sendInspectBroadcastWithMsgTypeValue(context, "inspectautoprocedure")
    }

    override fun inspectQueryInspectInfo(context: Context) {
        Logger.info("inspect query info")
        // The answer action is to-inspect, which InspectAppIpcReceiver registers for, and the
        // answer is expected with msgType inspectreceiveinspectinfo.
        sendInspectBroadcastWithAnswerInfo(context, "inspectqueryinspectinfo",
            "action.com.renbenix.qmipc.toinspect", "inspectreceiveinspectinfo")
    }
    override fun inspectSetInspectConfig(context: Context, bean: InspectSetConfigBean) {
        Logger.info("ipc inspectSetInspectConfig")
        // This overwrites any msgType already on the bean, so the caller's own object changes as
        // well.
        bean.msgType = "inspectsetinspectconfig"
        sendInspectBroadcastWithPayload(context, bean)
    }

    /**
     * All three helpers send on the same from-inspect action; they differ only in the shape of the
     * payload.
     */
    private fun sendInspectBroadcastWithMsgTypeValue(context: Context, msgType: String) {
        IpcActionBroadcast().sendBroadcastWithMsgType(context, "action.com.renbenix.qmipc.frominspect", msgType)
    }
    private fun sendInspectBroadcastWithPayload(context: Context, payloadBean: BasePayloadBean) {
        IpcActionBroadcast().sendBroadcastWithPayloadObject(context, "action.com.renbenix.qmipc.frominspect", payloadBean)
    }
    private fun sendInspectBroadcastWithAnswerInfo(context: Context, msgType: String,
                                                   answerAction: String, answerMsgType: String) {
        IpcActionBroadcast().sendBroadcastWithAnswerInfo(context, "action.com.renbenix.qmipc.frominspect",
            msgType, answerAction, answerMsgType)
    }

    /**
     * Java-style accessor that returns this same singleton.
     */
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): QmFromInspectIpc {
        return QmFromInspectIpc
    }
}
