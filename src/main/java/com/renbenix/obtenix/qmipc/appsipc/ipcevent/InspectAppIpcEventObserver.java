/*
 * Singleton event hub that turns a JSON payload from the inspection app into a typed event. It
 * reads only msgType from the payload and triggers the matching QmIpcEventType with the untouched
 * payload string, so listeners parse the fields they need themselves.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcevent;

import com.google.gson.Gson;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean;

/**
 * @ClassName InspectAppIpcEventObserver
 * @Description 查体App发送给视频通话App的ipc事件通知类
 */
public class InspectAppIpcEventObserver extends
        BaseEventObserverWithTrigger<QmIpcEventType> {
    private static final InspectAppIpcEventObserver ourInstance =
            new InspectAppIpcEventObserver();

    private InspectAppIpcEventObserver() {
    }

    /**
     * 解析载荷，触发具体事件
     * @param payloadString 载荷字符串
     */
    public void dispatchIpcPayload(String payloadString) {
        // A null parse result is logged and dropped; malformed JSON makes Gson throw, and that
        // exception is not caught here.
        BasePayloadBean basePayloadBean = new Gson().fromJson(payloadString,
                BasePayloadBean.class);
        if (basePayloadBean == null) {
            Logger.error("payload parse failed:" + payloadString);
            return;
        }

        String msgType = basePayloadBean.getMsgType();
        Logger.info("payload:" + msgType);

        // Putting the constant first keeps a null msgType from throwing; such a payload lands in
        // the unsupported branch.
        if ("inspectreceiveinspectinfo".equals(msgType)) {
            trigger(QmIpcEventType.TO_INSPECT_INSPECTRECEIVEINSPECTINFO,
                    payloadString);
        } else if ("devicexjbbasedeviceevent".equals(msgType)) {
            trigger(QmIpcEventType.FROM_DEVICE_DEVICEXJBBASEDEVICEEVENT,
                    payloadString);
        } else {
            Logger.warn("unsupported msg type:" + msgType);
        }
    }

    public static InspectAppIpcEventObserver getInstance() {
        return ourInstance;
    }
}
