/*
 * Implements HomeBoxAppLockRemoteDataSource by forwarding both suspend calls, with unchanged
 * arguments, to a DeviceInfoForFriendRequestService, by default a new instance.
 */
package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.DeviceInfoForFriendRequestService

internal class DeviceInfoForFriendHomeBoxAppLockRemoteDataSource(
    private val service: DeviceInfoForFriendRequestService = DeviceInfoForFriendRequestService(),
) : HomeBoxAppLockRemoteDataSource {
    /**
     * Returns the service's lock value as it is, with no mapping.
     */
    override suspend fun requestBoxAppLock(userId: Long, targetUserId: Long): Int =
        service.requestBoxAppLockSuspend(userId, targetUserId)

    override suspend fun updateBoxAppLock(userId: Long, targetUserId: Long, lockBit: Int, shouldLock: Boolean) {
        service.updateBoxAppLockSuspend(userId, targetUserId, lockBit, shouldLock)
    }
}
