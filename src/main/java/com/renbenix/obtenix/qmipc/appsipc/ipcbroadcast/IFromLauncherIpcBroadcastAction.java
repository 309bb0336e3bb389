/*
 * Holds one action string constant; implementers also inherit IBaseIpcBroadcastAction's members.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast;

public interface IFromLauncherIpcBroadcastAction extends IBaseIpcBroadcastAction {
    String ACTION_QMIPC_FROM_LAUNCHER_BROADCAST = "action.com.renbenix.qmipc.fromlauncher";
}
