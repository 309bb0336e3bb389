/*
 * Static helpers for a call screen. They check whether the call peer list has a first main peer,
 * end all calls when the UI is destroyed during an active call session, and hold a shared
 * background FriendVideoBean.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.controller;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager;
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.entity.FriendVideoBean;
import com.renbenix.obtenix.log.Logger;

public class CallFragmentController {

    /**
     * Static shared state that any caller can read or replace; it keeps its value until
     * resetBgFriendVideoBean sets it back to null.
     */
    public static FriendVideoBean bgFriendVideoBean = null;

    public static boolean isCallPeerListMainPeerInfoExist() {
        return  CallPeerListManager.INSTANCE.getFirstMainPeerInfo()!=null;
    }

    public static void uiDestoryEndCallIfExistCall() {
        // byeAll is called only while a call session is active, so destroying the UI outside a
        // call does nothing.
        if (CallSessionManager.getInstance().isInCallSession()){
            Logger.warn("uiDestory but exist call, to end");
            XjbCallManager.getInstance().byeAll();
        }
    }

    public static void resetBgFriendVideoBean() {
        bgFriendVideoBean = null;
    }
}
