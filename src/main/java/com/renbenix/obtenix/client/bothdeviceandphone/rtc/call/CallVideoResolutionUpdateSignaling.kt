/*
 * Sends a peer the local video resolution as a JSON notification tagged with the current session
 * group id, and applies such a notification on receipt. On receipt, applyIncoming checks in order
 * that the resolution string parses, that the group id matches, that a peer context exists and
 * that it holds a remote offer or answer. The first failed check becomes the result reason. On
 * success the resolution is written into that remote message and the context is stored back.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfo
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 视频分辨率更新走业务信令发送。
 * 该消息携带 groupId，避免 peerId 稳定但通话已经切换时覆盖新会话状态。
 */
object CallVideoResolutionUpdateSignaling {
  /**
   * Reason codes for ApplyResult.reason. Only applied comes with a non-null videoRes.
   */
  const val REASON_APPLIED = "applied"
  const val REASON_GROUP_ID_MISMATCH = "groupIdMismatch"
  const val REASON_VIDEO_RES_INVALID = "videoResInvalid"
  const val REASON_CONTEXT_MISSING = "contextMissing"
  const val REASON_SIGNALING_MISSING = "signalingMissing"

  data class ApplyResult(
    val applied: Boolean,
    val reason: String,
    val videoRes: String?
  )

  @JvmStatic
  fun send(
    peerInfo: IPeerInfo,
    width: Int,
    height: Int,
    trigger: String
  ): Boolean {
    /**
     * With a blank group id there is no session to tag, so nothing is sent. A true return only
     * means sendNotification was called.
     */
    val groupId = CallSessionManager.groupId
    if (groupId.isBlank()) {
      Logger.warn("CJM212 videoRes update send skipped: empty groupId, peerId=${peerInfo.peerId}, trigger=$trigger")
      return false
    }

    /**
     * For example, 1280 by 720 becomes "1280,720", which is the form isValidVideoRes accepts on
     * the receiving side.
     */
    val videoRes = formatVideoRes(width, height)
    val msgJson = JSONObject().apply {
      put("type", "videoResUpdate")
      put("groupId", groupId)
      put("videoRes", videoRes)
      put("reason", trigger)
    }
    val notification = WebRtcIIExpNotification().apply {
      notify_type = 2001
      msg = msgJson.toString()
    }
    val peer = MqttPeerInfo.from(peerInfo)
    RtcNotificationManager.sendNotification(peer, notification)
    Logger.info(
      "CJM212 videoRes update sent, peerId=${peerInfo.peerId}, groupId=$groupId, videoRes=$videoRes, trigger=$trigger"
    )
    return true
  }

  fun applyIncoming(
    peerInfo: IPeerInfo,
    msg: WebrtcIISubMsgBase,
    isLocalCallOut: Boolean,
    currentGroupId: String
  ): ApplyResult {
    val videoRes = msg.videoRes
    if (!isValidVideoRes(videoRes)) {
      return ApplyResult(false, REASON_VIDEO_RES_INVALID, null)
    }

    // A message lacking a group id is also rejected, so a message from another session cannot
    // overwrite the current state.
    if (msg.groupId.isNullOrBlank() || currentGroupId != msg.groupId) {
      return ApplyResult(false, REASON_GROUP_ID_MISMATCH, null)
    }

    val peerContext = CallPeerContextInfoManager.getPeerContext(peerInfo.peerId)
      ?: return ApplyResult(false, REASON_CONTEXT_MISSING, null)
    // When the local side placed the call, the answer is preferred, otherwise the offer; the other
    // message is used when the preferred one is absent.
    val target = selectRemoteSignaling(peerContext, isLocalCallOut)
      ?: return ApplyResult(false, REASON_SIGNALING_MISSING, null)
    target.videoRes = videoRes
    // target was taken from peerContext, so the change is persisted by writing back the whole
    // context.
    CallPeerContextInfoManager.updatePeerContext(peerContext)
    return ApplyResult(true, REASON_APPLIED, videoRes)
  }

  private fun selectRemoteSignaling(
    peerContext: CallPeerContextInfo,
    isLocalCallOut: Boolean
  ): WebrtcIISubMsgBase? {
    return if (isLocalCallOut) {
      peerContext.answer ?: peerContext.offer
    } else {
      peerContext.offer ?: peerContext.answer
    }
  }

  private fun formatVideoRes(width: Int, height: Int): String = "$width,$height"

  /**
   * Only the first two comma-separated fields are checked. "640,480,30" passes, while "640",
   * "0,480" and "a,480" fail.
   */
  private fun isValidVideoRes(videoRes: String?): Boolean {
    if (videoRes.isNullOrBlank()) return false
    val parts = videoRes.split(",")
    if (parts.size < 2) return false
    val width = parts[0].trim().toIntOrNull() ?: return false
    val height = parts[1].trim().toIntOrNull() ?: return false
    return width > 0 && height > 0
  }
}
