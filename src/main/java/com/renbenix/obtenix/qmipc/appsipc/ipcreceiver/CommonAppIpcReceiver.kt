/*
 * Listens for the configured broadcast actions and forwards each payload to the observer given at
 * construction. register must precede unregister on the same context; onReceive pulls the JSON
 * extra through IpcActionBroadcast and passes only non-blank strings to dispatchIpcPayload, where
 * msgType picks the listeners.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast
import com.renbenix.obtenix.qmipc.appsipc.ipcevent.CommonAppIpcEventObserver

open class CommonAppIpcReceiver(val actionList: List<String>, val dispatchObserver: CommonAppIpcEventObserver, val requirePermission: String? = null) : BroadcastReceiver() {

    fun register(context: Context) {
        Logger.info("register")
        val filter = IntentFilter()
        for (action in actionList) {
            filter.addAction(action)
        }
        // A null requirePermission lets any sender reach this receiver; the null handler means
        // onReceive runs on the main thread.
        context.registerReceiver(this, filter, requirePermission, null)
    }

    fun unregister(context: Context) {
        Logger.info("unregister")
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.debug("receiver:${intent.action}")

        val ipcBroadcast = IpcActionBroadcast()

        // payload内容
        val payloadJsonStr = ipcBroadcast.getIpcPayload(intent)
        if (payloadJsonStr.isNullOrBlank()) {
            Logger.error("json options empty:${payloadJsonStr}")
            return
        }

        // 分发内容
        dispatchObserver.dispatchIpcPayload(payloadJsonStr)
    }
}
