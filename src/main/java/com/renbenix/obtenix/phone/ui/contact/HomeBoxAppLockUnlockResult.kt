/*
 * Outcome of an unlock: Success carries the refreshed display state, which may be null, plus a
 * message; Failure has an optional reason and a default message.
 */
package com.renbenix.obtenix.phone.ui.contact

internal sealed class HomeBoxAppLockUnlockResult {
    data class Success(
        val displayState: HomeBoxAppLockDisplayState?,
        val message: String,
    ) : HomeBoxAppLockUnlockResult()

    data class Failure(
        val reason: String?,
        val message: String = "操作失败，状态未改变",
    ) : HomeBoxAppLockUnlockResult()
}
