/*
 * Holds one action string constant on top of IBaseIpcBroadcastAction.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast;

public interface IToInspectIpcBroadcastAction extends IBaseIpcBroadcastAction {
    String ACTION_QMIPC_TO_INSPECT_BROADCAST = "action.com.renbenix.qmipc.toinspect";
}
