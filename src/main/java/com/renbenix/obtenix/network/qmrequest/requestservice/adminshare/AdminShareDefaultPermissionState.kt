/*
 * Holds three permission booleans decoded from one friend flag integer, and checks them against a
 * single fixed combination.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper

data class AdminShareDefaultPermissionState(
    val autoAnswerEnabled: Boolean,
    val remoteControlEnabled: Boolean,
    val viewVideoRecordingEnabled: Boolean,
) {
    /**
     * True only when auto-answer is on and both remote control and video viewing are off; the
     * other seven combinations give false.
     */
    val matchesExpectedDefault: Boolean
        get() = autoAnswerEnabled && !remoteControlEnabled && !viewVideoRecordingEnabled

    companion object {
        /**
         * All three fields come from separate FriendFlagHelper checks on the same flag value.
         */
        fun fromFriendFlag(friendFlag: Int): AdminShareDefaultPermissionState {
            return AdminShareDefaultPermissionState(
                autoAnswerEnabled = FriendFlagHelper.isAutoAnswerEnabled(friendFlag),
                remoteControlEnabled = FriendFlagHelper.isRemoteControlEnabled(friendFlag),
                viewVideoRecordingEnabled = FriendFlagHelper.isViewVideoRecordingEnabled(friendFlag),
            )
        }
    }
}
