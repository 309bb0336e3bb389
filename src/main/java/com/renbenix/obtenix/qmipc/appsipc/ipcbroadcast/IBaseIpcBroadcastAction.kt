/*
 * Holds the constants the other action interfaces build on: the action namespace prefix, the
 * intent extra key carrying the JSON payload, and the receiver permission.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast

interface IBaseIpcBroadcastAction {

    companion object {
        const val ACTION_QMIPC_BROADCAST_NAMESPACE = "action.com.renbenix.qmipc"

        // json格式
        const val EXTRA_KEY_JSON_OPTIONS = "jsonOptions"

        // 广播携带payload时限定指定的权限
        const val CUSTOM_QMIPC_BROADCAST_PERMISSION =
            "com.renbenix.permission.CUSTOM_BROADCAST_PERMISSION"
    }
}
