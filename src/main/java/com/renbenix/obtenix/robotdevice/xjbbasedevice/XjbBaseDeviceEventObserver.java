/*
 * Single shared event source for base-device events. trigger hands the enum constant's name and an
 * optional extra, null in the one-argument form, to the inherited executeEventCallback. Both
 * methods are synchronized on the instance, so triggers from different threads run one at a time.
 */
package com.renbenix.obtenix.robotdevice.xjbbasedevice;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.BaseEventObserver;

public class XjbBaseDeviceEventObserver extends BaseEventObserver {

    private static final XjbBaseDeviceEventObserver ourInstance = new XjbBaseDeviceEventObserver();

    public static XjbBaseDeviceEventObserver getInstance(){
        return ourInstance;
    }

    private XjbBaseDeviceEventObserver(){
    }

    public synchronized void trigger(XjbBaseDeviceEventType type){
        this.trigger(type, null);
    }

    /**
     * 触发相应的事件，通知已注册的回调。相当于发送了一个广播
     * Trigger the event, notifying the registered callbacks
     */
    public synchronized void trigger(XjbBaseDeviceEventType type, Object extra){
        Logger.debug("type:"+type);
        this.executeEventCallback(type.toString(), extra);
    }
}
