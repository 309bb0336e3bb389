/*
 * Sets the IPv6-disabled flag in config storage, either as the stored parameter or as the key's
 * entry in the dynamic default map.
 */
package com.renbenix.obtenix.webrtc.rtcconfig;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

public class WebrtcIpv6Helper {
    public void setIpv6DisabledDefaultDynamically(String ipv6DisabledMirror) {
        // Writes only the default-map entry; setIpv6Disabled writes the stored parameter itself.
        WebrtcConfigXjbStorageImpl.getInstance().setDefaultValueMapDynamic(Constant.KEY_CONFIG_IPV6_DISABLED, ipv6DisabledMirror);
    }

    public void setIpv6Disabled(String ipv6DisabledMirror) {
        Logger.info("setIpv6Disabled:" + ipv6DisabledMirror);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.KEY_CONFIG_IPV6_DISABLED, ipv6DisabledMirror);
    }

    private class Constant {
        private static final String KEY_CONFIG_IPV6_DISABLED = "com.renbenix.webrtc.RTC_CONFIG_IPV6_DISABLED";
    }
}
