package com.renbenix.obtenix.qmipc.appsipc.ipcsender;

/**
 * @ClassName IToInspectIpc
 * @Description 视频通话模块作为ipc sender发送信息给查体app的接口类
 */
public interface IToInspectIpc {
}
