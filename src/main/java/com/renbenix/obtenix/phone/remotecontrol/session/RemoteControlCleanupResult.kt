/*
 * Holds whether a leftover-session cleanup succeeded, plus a reason string; the factory functions
 * fix the flag, so callers only pass the reason.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

/** 清理残留远控会话的结果。 */
data class RemoteControlCleanupResult(
    val success: Boolean,
    val reason: String,
) {
    companion object {
        fun success(reason: String) = RemoteControlCleanupResult(success = true, reason = reason)

        fun failure(reason: String) = RemoteControlCleanupResult(success = false, reason = reason)
    }
}
