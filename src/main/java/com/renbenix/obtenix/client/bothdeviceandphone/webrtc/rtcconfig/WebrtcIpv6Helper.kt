/*
 * Stores the RTC IPv6-disabled flag as a string in the WebrtcConfigXjbStorageImpl singleton,
 * either as a default-value entry or as the parameter value itself.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.rtcconfig

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.log.Logger

class WebrtcIpv6Helper {
    fun setIpv6DisabledDefaultDynamically(webrtcRtcConfigIpv6Disabled: String?) {
        // Unlike setIpv6Disabled, this accepts null, writes to the default-value map and logs
        // nothing.
        WebrtcConfigXjbStorageImpl.getInstance()
            .setDefaultValueMapDynamic(
                "com.renbenix.webrtc.RTC_CONFIG_IPV6_DISABLED",
                webrtcRtcConfigIpv6Disabled
            )
    }


    fun setIpv6Disabled(disabled: String) {
        Logger.info("setIpv6Disabled:$disabled")
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter("com.renbenix.webrtc.RTC_CONFIG_IPV6_DISABLED", disabled)
    }
}
