/*
 * Gathers the user-facing texts for box app lock outcomes: fixed strings, a builder that names the
 * target and picks a lock or unlock wording, and a mapper from a device apply result to a text.
 * Several constants match, character for character, the messages hard-coded in
 * BoxAppLockApplyResult subclasses, so editing one side does not update the other.
 */
package com.renbenix.obtenix.phone.boxapplock

object BoxAppLockApplyMessages {
    const val SAVED_DEVICE_OFFLINE = "\u5df2\u4fdd\u5b58\uff0c\u8bbe\u5907\u8054\u7f51\u540e\u751f\u6548"
    const val SAVED_DEVICE_UNCONFIRMED = "\u5df2\u4fdd\u5b58\uff0c\u8bbe\u5907\u7aef\u6682\u672a\u786e\u8ba4\u751f\u6548"
    const val SAVED_UNSUPPORTED = "\u5df2\u4fdd\u5b58\uff0c\u5f53\u524d\u8bbe\u5907\u7248\u672c\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u5df2\u751f\u6548"
    const val PHONE_CONNECTION_UNAVAILABLE = "\u624b\u673a\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u72b6\u6001\u672a\u6539\u53d8"
    const val DEVICE_OFFLINE_STATE_UNCHANGED = "\u8bbe\u5907\u5f53\u524d\u4e0d\u5728\u7ebf\uff0c\u72b6\u6001\u672a\u6539\u53d8"
    const val DEVICE_STATUS_UNKNOWN_STATE_UNCHANGED = "\u6682\u4e0d\u80fd\u786e\u8ba4\u8bbe\u5907\u5728\u7ebf\uff0c\u72b6\u6001\u672a\u6539\u53d8"
    const val OPERATION_FAILED = "\u64cd\u4f5c\u5931\u8d25\uff0c\u72b6\u6001\u672a\u6539\u53d8"

    /**
     * Only shouldLock changes the wording after target.displayName, and both of its fragments are
     * fixed.
     */
    fun deviceApplied(target: BoxAppLockApplyTarget, shouldLock: Boolean): String =
        "\u8bbe\u5907\u7aef\u5df2\u751f\u6548\uff1a${target.displayName}\u5df2${if (shouldLock) "\u9501\u5b9a" else "\u89e3\u9501"}"

    fun preflightFailure(result: BoxAppLockDeviceApplyResult): String =
        when (result) {
            BoxAppLockDeviceApplyResult.PhoneOffline -> PHONE_CONNECTION_UNAVAILABLE
            BoxAppLockDeviceApplyResult.Offline -> DEVICE_OFFLINE_STATE_UNCHANGED
            BoxAppLockDeviceApplyResult.DeviceStatusUnknown -> DEVICE_STATUS_UNKNOWN_STATE_UNCHANGED
            else -> OPERATION_FAILED
        }
}
