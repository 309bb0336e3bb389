/*
 * Wraps a remote call's outcome as either data or failure details; Failure is typed on Nothing, so
 * it fits a result of any type.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

sealed class PeaceActivityReplayRemoteResult<out T> {
    data class Success<out T>(val data: T) : PeaceActivityReplayRemoteResult<T>()

    data class Failure(
        val info: PeaceActivityReplayFailureInfo
    ) : PeaceActivityReplayRemoteResult<Nothing>() {
        /**
         * A null retCode maps to the unknown kind and any number maps to business_retCode; the
         * other fields are left to PeaceActivityReplayFailureInfo's defaults.
         */
        constructor(retCode: Int?) : this(
            info = PeaceActivityReplayFailureInfo(
                kind = if (retCode == null) {
                    PeaceActivityReplayFailureKind.unknown
                } else {
                    PeaceActivityReplayFailureKind.business_retCode
                },
                retCode = retCode
            )
        )

        val retCode: Int?
            get() = info.retCode
    }
}
