/*
 * Holds one action string constant on top of IBaseIpcBroadcastAction.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast;

public interface IToDeviceIpcBroadcastAction extends IBaseIpcBroadcastAction {
    String ACTION_QMIPC_TO_DEVICE_BROADCAST = "action.com.renbenix.qmipc.todevice";
}
