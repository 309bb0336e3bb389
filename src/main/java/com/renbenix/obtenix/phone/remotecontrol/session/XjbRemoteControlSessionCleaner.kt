/*
 * Ends the current screen-sharing call before a remote control reconnect, refusing when another
 * kind of call is active or the group ids disagree. Each path returns a success or failure result
 * with a short reason code; an exception while ending the call is logged and becomes a failure.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.log.Logger

class XjbRemoteControlSessionCleaner : RemoteControlSessionCleaner {
    override fun clean(identity: RemoteControlSessionIdentity): RemoteControlCleanupResult {
        val currentGroupId = CallSessionManager.groupId
        // With no screen-sharing call, a blank current group id means there is nothing to end.
        if (!CallSessionManager.isScreenSharingCall()) {
            if (currentGroupId.isBlank()) {
                return RemoteControlCleanupResult.success("no_active_call_session")
            }
            Logger.warn(
                "remote-control reconnect cleanup refused, " +
                    "active call is not screen sharing, " +
                    "currentGroupId:$currentGroupId identityGroupId:${identity.groupId}",
            )
            return RemoteControlCleanupResult.failure("active_call_not_screen_sharing")
        }

        val identityGroupId = identity.groupId
        // Only conflicting non-blank ids block cleanup: identity "g1" against current "g2" fails,
        // while a null identity group passes.
        if (!identityGroupId.isNullOrBlank() &&
            !currentGroupId.isBlank() &&
            identityGroupId != currentGroupId
        ) {
            Logger.warn(
                "remote-control reconnect cleanup refused, groupId mismatch, " +
                    "currentGroupId:$currentGroupId identityGroupId:${identity.groupId}",
            )
            return RemoteControlCleanupResult.failure("group_id_mismatch")
        }

        return try {
            XjbCallManager.byeAll("cancelled", 4)
            RemoteControlCleanupResult.success("bye_all_screen_sharing")
        } catch (error: Exception) {
            Logger.error("remote-control reconnect cleanup exception:${error.stackTraceToString()}")
            RemoteControlCleanupResult.failure("bye_all_exception")
        }
    }

}
