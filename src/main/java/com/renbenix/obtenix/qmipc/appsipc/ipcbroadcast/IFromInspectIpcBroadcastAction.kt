/*
 * Defines the inspect-origin broadcast action as the shared namespace plus its own suffix, so
 * receivers can filter on it.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast

interface IFromInspectIpcBroadcastAction : IBaseIpcBroadcastAction {
    companion object {
        const val ACTION_QMIPC_FROM_INSPECT_BROADCAST =
            "${IBaseIpcBroadcastAction.ACTION_QMIPC_BROADCAST_NAMESPACE}.frominspect"
    }
}
