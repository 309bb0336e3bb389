/*
 * Declares one suspending apply call per target and lock flag, and
 * BoxAppLockApplyMessages.preflightFailure turns its result into text.
 */
package com.renbenix.obtenix.phone.boxapplock

import com.renbenix.common.bean.FriendInfo

interface BoxAppLockDeviceApplyRemoteDataSource {
    suspend fun apply(
        friendInfo: FriendInfo,
        target: BoxAppLockApplyTarget,
        shouldLock: Boolean,
        expectedBoxAppLock: Int,
    ): BoxAppLockDeviceApplyResult
}
