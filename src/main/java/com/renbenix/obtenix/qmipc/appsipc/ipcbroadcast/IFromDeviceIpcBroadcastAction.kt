/*
 * Defines the device-origin broadcast action by appending a suffix to the shared namespace from
 * the base interface.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast

interface IFromDeviceIpcBroadcastAction : IBaseIpcBroadcastAction {

    companion object {
        const val ACTION_QMIPC_FROM_DEVICE_BROADCAST =
            "${IBaseIpcBroadcastAction.ACTION_QMIPC_BROADCAST_NAMESPACE}.fromdevice"
    }
}
