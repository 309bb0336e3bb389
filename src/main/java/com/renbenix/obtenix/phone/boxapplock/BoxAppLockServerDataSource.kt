/*
 * Suspend calls to read and set a target user's box app lock.
 */
package com.renbenix.obtenix.phone.boxapplock

internal interface BoxAppLockServerDataSource {
  suspend fun requestBoxAppLock(userId: Long, targetUserId: Long): Int

  suspend fun updateBoxAppLock(userId: Long, targetUserId: Long, lockBit: Int, shouldLock: Boolean)
}
