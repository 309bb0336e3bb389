/*
 * Sends launcher-side events on the from-launcher action, which DeviceAppIpcReceiver registers
 * for. The resume event wraps a FromLauncherEventBean tagged with eventType
 * MAIN_ACTIVITY_ON_RESUME, the same tag the device uses for its own resume.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.FromLauncherEventBean

object QmFromLauncherIpc : IFromLauncherIpc {
    private fun sendLauncherBroadcastWithMsgTypeValue(context: Context, msgType: String?) {
        IpcActionBroadcast().sendBroadcastWithMsgType(context, "action.com.renbenix.qmipc.fromlauncher", msgType)
    }

    private fun sendLauncherBroadcastWithPayload(context: Context, bean: BasePayloadBean?) {
        IpcActionBroadcast().sendBroadcastWithPayloadObject(context, "action.com.renbenix.qmipc.fromlauncher", bean)
    }

    override fun launcherOnResume(context: Context) {
        Logger.info("launcherOnResume")
        val bean = FromLauncherEventBean()
        // Because this eventType string matches the device's resume event, receivers can tell the
        // two apart only by the broadcast action.
        bean.eventType = "MAIN_ACTIVITY_ON_RESUME"
        sendLauncherBroadcastWithPayload(context, bean)
    }
}
