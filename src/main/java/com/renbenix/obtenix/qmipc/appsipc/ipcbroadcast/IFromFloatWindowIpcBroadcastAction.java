/*
 * Holds one action string constant and extends IBaseIpcBroadcastAction, so implementers inherit
 * both.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast;

public interface IFromFloatWindowIpcBroadcastAction extends IBaseIpcBroadcastAction {
    String ACTION_QMIPC_FROM_FLOAT_WINDOW_BROADCAST = "action.com.renbenix.qmipc.fromfloatwindow";
}
