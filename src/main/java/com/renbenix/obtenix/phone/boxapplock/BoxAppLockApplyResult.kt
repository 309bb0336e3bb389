/*
 * Models the outcome of applying a box app lock: one applied case, one failure case and three
 * saved-but-unconfirmed cases, each exposing a message and the lock value. Only Failure has a null
 * boxAppLock, so callers can tell failure apart by that null.
 */
package com.renbenix.obtenix.phone.boxapplock

sealed class BoxAppLockApplyResult {
    abstract val message: String
    abstract val boxAppLock: Int?

    data class DeviceApplied(
        override val boxAppLock: Int,
        override val message: String,
    ) : BoxAppLockApplyResult()

    data class Failure(
        val reason: String?,
        override val message: String = "\u64cd\u4f5c\u5931\u8d25\uff0c\u72b6\u6001\u672a\u6539\u53d8",
    ) : BoxAppLockApplyResult() {
        override val boxAppLock: Int? = null
    }

    data class SavedButUnconfirmed(
        override val boxAppLock: Int,
        val reason: String?,
    ) : BoxAppLockApplyResult() {
        override val message: String = "\u5df2\u4fdd\u5b58\uff0c\u8bbe\u5907\u7aef\u6682\u672a\u786e\u8ba4\u751f\u6548"
    }

    data class SavedDeviceOffline(
        override val boxAppLock: Int,
    ) : BoxAppLockApplyResult() {
        override val message: String = "\u5df2\u4fdd\u5b58\uff0c\u8bbe\u5907\u8054\u7f51\u540e\u751f\u6548"
    }

    data class SavedUnsupported(
        override val boxAppLock: Int,
    ) : BoxAppLockApplyResult() {
        override val message: String =
            "\u5df2\u4fdd\u5b58\uff0c\u5f53\u524d\u8bbe\u5907\u7248\u672c\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u5df2\u751f\u6548"
    }
}
