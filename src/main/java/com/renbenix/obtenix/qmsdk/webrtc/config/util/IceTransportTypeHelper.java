/*
 * Decides whether the current call must use relay-only ICE transport, based on one shared config
 * parameter.
 */
package com.renbenix.obtenix.qmsdk.webrtc.config.util;

import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext;
import com.renbenix.obtenix.qmsdk.webrtc.config.IWebrtcConfigXjbStorage;

/**
 *
 * 强制走中转的判断逻辑
 */
public class IceTransportTypeHelper {

    /**
     * 该呼叫是否强制走中转
     * @return 配置项"qzzf"为"1"时返回true
     */
    public boolean isIceForceRelayForThisCall() {
        IWebrtcConfigXjbStorage configXjbStorage = AppRTCContext.getWebrtcConfigXjbStorage();
        // No storage registered in AppRTCContext means relay is not forced.
        if (configXjbStorage == null) {
            return false;
        }
        // The default passed is "0". Only a value exactly equal to "1" returns true, so "true" or
        // " 1" give false.
        String value = configXjbStorage.getParameter("qzzf", "0");
        if (value.equals("1")) {
            return true;
        }
        return false;
    }
}
