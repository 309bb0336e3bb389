package com.renbenix.obtenix.phone.boxapplock

object BoxAppLockRefreshNotifier {
    /**
     * Each call returns a new task with its own pending-state fields.
     */
    fun createDeviceApplyRemoteDataSource(callbackOwner: Class<*>): BoxAppLockDeviceApplyRemoteDataSource {
        return BoxAppLockDeviceApplyRemoteTask(callbackOwner)
    }
}
