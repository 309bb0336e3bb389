/*
 * Decides whether remote-control input can be marked ready, based on a decoded phone frame and,
 * optionally, a device reply about screen-capture freshness. parse turns the raw reply text into
 * session-control info, which callers pass to shouldMarkInputReady. isFresh and isStalled read the
 * freshness info and return false for null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRemoteControlScreenCaptureFreshnessInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRemoteControlSessionControlInfo

internal object RemoteControlScreenCaptureFreshnessGate {
  /**
   * Null text, blank text, an exception or a result of another type all give null, so a parse
   * failure never reaches callers.
   */
  fun parse(replyData: String?): StatefulRemoteControlSessionControlInfo? {
    return replyData
      ?.takeIf { it.isNotBlank() }
      ?.let { raw ->
        try {
          JsonUtils.jsonToBean(raw, StatefulRemoteControlSessionControlInfo::class.java)
            as? StatefulRemoteControlSessionControlInfo
        } catch (e: Exception) {
          null
        }
      }
  }

  fun shouldMarkInputReady(
    hasPhoneDecodedFrame: Boolean,
    requireDeviceActualFrameFreshness: Boolean,
    replyInfo: StatefulRemoteControlSessionControlInfo?,
  ): Boolean {
    // A decoded frame is always needed. If freshness is not required, the frame alone is enough,
    // so a null reply matters only when freshness is required.
    if (!hasPhoneDecodedFrame) return false
    if (!requireDeviceActualFrameFreshness) return true
    return replyInfo != null && replyInfo.success && isFresh(replyInfo.screenCapture)
  }

  fun isFresh(info: StatefulRemoteControlScreenCaptureFreshnessInfo?): Boolean {
    return info?.isFreshEnough() == true
  }

  fun isStalled(info: StatefulRemoteControlScreenCaptureFreshnessInfo?): Boolean {
    return info?.isStalled() == true
  }
}
