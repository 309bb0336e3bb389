/*
 * Provides a single process-wide observer for QmWebrtcEventType events, created when the class is
 * initialized and reached through getInstance.
 */
package com.renbenix.obtenix.qmsdk.webrtc.event;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

/**
 * QmWebrtcEventObserver
 * 事件观察者QmWebrtcEventType类型的具体is-a类-全局单例
 *
 */
public class QmWebrtcEventObserver extends BaseEventObserverWithTrigger<QmWebrtcEventType> {


    private static final QmWebrtcEventObserver ourInstance = new QmWebrtcEventObserver();
    public static QmWebrtcEventObserver getInstance() {
        return ourInstance;
    }

    /**
     * The constructor is private, so no other code can create a second instance.
     */
    private QmWebrtcEventObserver() {

    }
}
