/*
 * Receives broadcasts meant for the inspect side: replies on the to-inspect action and events from
 * the device. It forwards each non-blank payload string to InspectAppIpcEventObserver. Like the
 * other receivers, it is one shared object, so each unregister must pair with an earlier register.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast
import com.renbenix.obtenix.qmipc.appsipc.ipcevent.InspectAppIpcEventObserver

object InspectAppIpcReceiver : BroadcastReceiver() {
    fun register(context: Context) {
        Logger.info("register")
        val filter = IntentFilter()
        filter.addAction("action.com.renbenix.qmipc.toinspect")
        // LauncherAppIpcReceiver also registers for the from-device action, so a single device
        // broadcast reaches both receivers when both are registered.
        filter.addAction("action.com.renbenix.qmipc.fromdevice")

        context.registerReceiver(this, filter)
    }
    fun unregister(context: Context) {
        Logger.info("unregister")
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.info("receiver:${intent.action}")
        try {
            val payloadObject = IpcActionBroadcast().getIpcPayload(intent)
            if (payloadObject.isNullOrBlank()) {
                Logger.error("json options empty:$payloadObject")
                return
            }
            InspectAppIpcEventObserver.getInstance().dispatchIpcPayload(payloadObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
