/*
 * Static helpers for the call UI: a shared background FriendVideoBean slot that
 * resetBgFriendVideoBean clears, a check that the call peer list has a first entry, and teardown
 * that ends every call when the UI is destroyed during a call session.
 */
package com.renbenix.obtenix.ui.controller;

import com.renbenix.obtenix.entity.FriendVideoBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.call.XjbCallManager;
import com.obtenix.qmsdk.apprtc.CallUtils;

public class CallFragmentController  {

    public static void resetBgFriendVideoBean(){
        bgFriendVideoBean = null;
    }

    public static FriendVideoBean bgFriendVideoBean = null;

    //是否存在主对端
    public static boolean isCallPeerListMainPeerInfoExist(){
        // The null check, the size check and the first-element check run in that order, so an
        // empty list returns false before get(0) is called.
        return CallUtils.getInst().getPeer_info_list() != null && CallUtils.getInst().getPeer_info_list().size() > 0 && CallUtils.getInst().getPeer_info_list().get(0) != null ;
    }

    public static void uiDestoryEndCallIfExistCall(){
        if (CallSessionManager.getInstance().isInCallSession()) {
            Logger.warn("uiDestory but exist call, to end");
            XjbCallManager.getInstance().byeAll();
        }
    }

}
