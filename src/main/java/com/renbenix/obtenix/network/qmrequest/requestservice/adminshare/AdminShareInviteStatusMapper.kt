/*
 * Converts a nullable integer server return code into an AdminShareInviteStatus through a single
 * when expression.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

object AdminShareInviteStatusMapper {
    // Maps server return codes to invite statuses.
    fun fromRetCode(retCode: Int?): AdminShareInviteStatus {
        return when (retCode) {
            // A null code gives NETWORK_FAILED instead of SERVER_FAILED.
            null -> AdminShareInviteStatus.NETWORK_FAILED
            // Only 1 gives SUCCESS. Several codes share one status; for example, 3, 9 and 10 all
            // give NOT_LOGGED_IN. Any unlisted value, such as 0 or a negative, gives
            // SERVER_FAILED.
            1 -> AdminShareInviteStatus.SUCCESS
            3,
            10,
            9,
                -> AdminShareInviteStatus.NOT_LOGGED_IN
            174 -> AdminShareInviteStatus.AUTH_FAILED
            119 -> AdminShareInviteStatus.QR_CODE_EXPIRED
            143,
            144,
                -> AdminShareInviteStatus.QR_CODE_INVALID
            2,
            150,
                -> AdminShareInviteStatus.ALREADY_ADDED
            175,
                -> AdminShareInviteStatus.UNSUPPORTED_OPERATION
            else -> AdminShareInviteStatus.SERVER_FAILED
        }
    }
}
