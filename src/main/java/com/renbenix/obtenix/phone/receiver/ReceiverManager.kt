package com.renbenix.obtenix.phone.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import com.renbenix.obtenix.log.Logger

/**
 * 应用动态注册的广播接收器：经这里注册的接收器被记下，退出、重启或 onTerminate 时一次注销。
 */
object ReceiverManager {
    private val receivers = LinkedHashSet<BroadcastReceiver>()

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        synchronized(receivers) {
            if (receivers.add(receiver)) {
                context.registerReceiver(receiver, filter)
            }
        }
    }

    /**
     * Unregisters every receiver registered here; one that is already gone is only logged.
     */
    @JvmStatic
    fun unregisterReceivers(context: Context) {
        val all = synchronized(receivers) {
            receivers.toList().also { receivers.clear() }
        }
        for (receiver in all) {
            try {
                context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                Logger.warn("receiver not registered:${e.message}")
            }
        }
        Logger.info("unregisterReceivers:${all.size}")
    }
}
