/*
 * Pairs an AdminShareInviteStatus with optional data: success stores SUCCESS with data, and
 * failure stores the given status with null data.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

data class AdminShareInviteResult<T>(
    val status: AdminShareInviteStatus,
    val data: T? = null,
) {
    /**
     * Reads only status, so success holds even when data is null.
     */
    val isSuccess: Boolean
        get() = status == AdminShareInviteStatus.SUCCESS

    companion object {
        fun <T> success(data: T): AdminShareInviteResult<T> {
            return AdminShareInviteResult(status = AdminShareInviteStatus.SUCCESS, data = data)
        }

        fun <T> failure(status: AdminShareInviteStatus): AdminShareInviteResult<T> {
            return AdminShareInviteResult(status = status, data = null)
        }
    }
}
