/*
 * Defines the broadcast action aimed at the float window as the shared namespace plus its own
 * suffix.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast

interface IToFloatWindowIpcBroadcastAction : IBaseIpcBroadcastAction {

    companion object {
        const val ACTION_QMIPC_TO_FLOAT_WINDOW_BROADCAST =
            "${IBaseIpcBroadcastAction.ACTION_QMIPC_BROADCAST_NAMESPACE}.tofloatwindow"
    }
}
