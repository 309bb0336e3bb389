/*
 * Adapts AdminShareInviteRequestService to AdminShareInviteRequestApi. Each call is forwarded with
 * its arguments unchanged, and the service's result is returned as is. Overrides cannot declare
 * their own defaults, so when a caller omits userId, the interface default of 0 is what reaches
 * the service.
 */
package com.renbenix.obtenix.phone.adminshare

import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareAddFriendResponse
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareCodeParseResponse
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteResult

internal class AdminShareInviteRequestServiceApi(
    private val requestService: AdminShareInviteRequestService,
) : AdminShareInviteRequestApi {
    override suspend fun requestAdminShareCodeParse(
        code: String,
        userId: Long,
    ): AdminShareInviteResult<AdminShareCodeParseResponse> {
        return requestService.requestAdminShareCodeParse(code, userId)
    }

    override suspend fun requestAdminShareAddFriend(
        friendId: Long,
        secret: String,
        userId: Long,
    ): AdminShareInviteResult<AdminShareAddFriendResponse> {
        // The secret and friendId pass straight through; no checks are made at this layer.
        return requestService.requestAdminShareAddFriend(friendId, secret, userId)
    }
}
