/*
 * Implements the box app lock data source by handing each call and its arguments unchanged to a
 * DeviceInfoForFriendRequestService. That service is a new instance by default but can be passed
 * in instead.
 */
package com.renbenix.obtenix.phone.boxapplock

import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.DeviceInfoForFriendRequestService

internal class DeviceInfoForFriendBoxAppLockServerDataSource(
  private val service: DeviceInfoForFriendRequestService = DeviceInfoForFriendRequestService(),
) : BoxAppLockServerDataSource {
  override suspend fun requestBoxAppLock(userId: Long, targetUserId: Long): Int =
    service.requestBoxAppLockSuspend(userId, targetUserId)

  override suspend fun updateBoxAppLock(
    userId: Long,
    targetUserId: Long,
    lockBit: Int,
    shouldLock: Boolean,
  ) {
    service.updateBoxAppLockSuspend(userId, targetUserId, lockBit, shouldLock)
  }
}
