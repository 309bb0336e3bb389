/*
 * Reads the TURN probe selection mode from the WebRTC config storage and normalizes it to off,
 * strict or prefer. A missing storage or parameter, a blank value, "true", "1" and any unknown
 * value all become strict, so only "off", "false" or "0" disable selection.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import java.util.Locale

object CallTurnProbeConfig {
    const val MODE_OFF = "off"
    const val MODE_STRICT = "strict"
    const val MODE_PREFER = "prefer"

    fun mode(): String {
        val raw = AppRTCContext.webrtcConfigXjbStorage
            ?.getParameter("com.renbenix.webrtc.CALL_TURN_PROBE_SELECT_MODE")
            ?.trim()
            ?.lowercase(Locale.US)
            ?: return MODE_STRICT
        return when (raw) {
            "", "true", "1" -> MODE_STRICT
            "strict" -> MODE_STRICT
            "prefer" -> MODE_PREFER
            "off", "false", "0" -> MODE_OFF
            else -> {
                Logger.warn("turn_probe_selector unknown mode:$raw, fallback strict")
                MODE_STRICT
            }
        }
    }

    /**
     * Prefer mode also counts as enabled here.
     */
    fun isStrictSelectionEnabled(): Boolean {
        return mode() != MODE_OFF
    }
}
