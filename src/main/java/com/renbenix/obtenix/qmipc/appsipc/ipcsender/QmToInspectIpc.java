/*
 * Singleton for messages toward the inspection app; it has no sending methods, so getInstance is
 * its only public method.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender;

import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IToInspectIpcBroadcastAction;

/**
 * @ClassName QmToInspectIpc
 * @Description 视频通话模块作为ipc sender发送信息给查体app的类
 */
public class QmToInspectIpc implements IToInspectIpc, IToInspectIpcBroadcastAction {

    private static final QmToInspectIpc ourInstance = new QmToInspectIpc();

    private QmToInspectIpc() {
    }

    // 暂时没有发送给查体的服务

    public static QmToInspectIpc getInstance() {
        return ourInstance;
    }
}
