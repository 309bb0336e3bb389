/*
 * Holds the pure decision steps that BoxAppLockDeviceApplyRemoteTask uses around an apply request.
 * These are the preflight check of online states, the choice of result after a timeout, and the
 * mapping of a stateful reply to a BoxAppLockDeviceApplyResult. A factory object hands out a new
 * remote task.
 */
package com.renbenix.obtenix.phone.boxapplock

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.BoxAppLockApplyProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.BoxAppLockApplyReply
import com.renbenix.obtenix.log.Logger
import com.renbenix.util.JsonUtils

internal fun resolveBoxAppLockApplyPreflightResult(
  isPhoneOnline: Boolean,
  isDeviceOffline: Boolean,
  isDeviceOnline: Boolean,
  isDeviceOnlineStateUndefined: Boolean,
): BoxAppLockDeviceApplyResult? {
  // Order sets priority: a phone that is offline wins over any device state, and a device marked
  // offline wins over online. Null (proceed) comes only when the device is online and its state is
  // defined. Example: phone online, device not offline, online true but state undefined gives
  // DeviceStatusUnknown.
  return when {
    !isPhoneOnline -> BoxAppLockDeviceApplyResult.PhoneOffline
    isDeviceOffline -> BoxAppLockDeviceApplyResult.Offline
    !isDeviceOnlineStateUndefined && isDeviceOnline -> null
    else -> BoxAppLockDeviceApplyResult.DeviceStatusUnknown
  }
}

internal fun resolveBoxAppLockApplyTimeoutResult(
  isPhoneOnline: Boolean,
): BoxAppLockDeviceApplyResult {
  return if (isPhoneOnline) BoxAppLockDeviceApplyResult.Timeout else BoxAppLockDeviceApplyResult.PhoneOffline
}

internal fun mapBoxAppLockApplyReply(
  notification: StatefulReplyCommonNotification,
  target: BoxAppLockApplyTarget,
  shouldLock: Boolean,
  expectedBoxAppLock: Int,
): BoxAppLockDeviceApplyResult {
  // Checked first, so an unsupported request type becomes Unsupported instead of a generic
  // DeviceError.
  if (notification.replyType == "requesttypenotsupported") {
    return BoxAppLockDeviceApplyResult.Unsupported
  }
  if (notification.replyType != "ok") {
    val reply = parseBoxAppLockApplyReply(notification.replyData)
    // The reason falls back from errorCode to message, then to replyType, then to "reply_error".
    // Example: replyType "busy" with blank replyData gives DeviceError("busy").
    return BoxAppLockDeviceApplyResult.DeviceError(
      reply?.errorCode ?: reply?.message ?: notification.replyType ?: "reply_error",
    )
  }
  val reply = parseBoxAppLockApplyReply(notification.replyData)
    ?: return BoxAppLockDeviceApplyResult.DeviceError("reply_data_parse_failed")
  // The reply type was "ok", but the parsed payload can still report a failed status.
  if (reply.status != "ok") {
    return BoxAppLockDeviceApplyResult.DeviceError(reply.errorCode ?: reply.status)
  }
  val actualBoxAppLock = reply.boxAppLock
  // Success needs all four checks to pass. The reply's boxAppLock must equal the expected value,
  // and target and shouldLock must echo the request. The protocol must also accept the reply's own
  // combination. Example: expected 1 but reply 0 gives "reply_expected_state_mismatch".
  if (
    actualBoxAppLock != expectedBoxAppLock ||
    reply.target != target.protocolTarget ||
    reply.shouldLock != shouldLock ||
    !BoxAppLockApplyProtocol.isTargetLockStateMatched(
      target = reply.target,
      shouldLock = reply.shouldLock,
      boxAppLock = reply.boxAppLock,
    )
  ) {
    return BoxAppLockDeviceApplyResult.DeviceError("reply_expected_state_mismatch")
  }
  return BoxAppLockDeviceApplyResult.AckOk(reply)
}

private fun parseBoxAppLockApplyReply(replyData: String?): BoxAppLockApplyReply? {
  // Blank or null data returns null without logging, while a JSON failure is logged and then also
  // returns null.
  if (replyData.isNullOrBlank()) return null
  return runCatching {
    JsonUtils.jsonToBean(replyData, BoxAppLockApplyReply::class.java) as BoxAppLockApplyReply
  }.onFailure { throwable ->
    Logger.warn("parse box app lock apply reply failed:${throwable.message}")
  }.getOrNull()
}

object BoxAppLockRefreshNotifier {
    fun createDeviceApplyRemoteDataSource(callbackOwner: Class<*>): BoxAppLockDeviceApplyRemoteDataSource {
        // Each call creates a new task with its own tracked state.
        return BoxAppLockDeviceApplyRemoteTask(callbackOwner)
    }
}
