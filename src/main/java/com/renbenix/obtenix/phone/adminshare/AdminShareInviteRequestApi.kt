/*
 * Describes the two network calls the add-friend flow needs: parsing an invite code, and adding
 * the device friend with a secret. Because the flow depends on this interface, it can run against
 * any implementation. When a caller omits userId, it defaults to 0.
 */
package com.renbenix.obtenix.phone.adminshare

import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareAddFriendResponse
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareCodeParseResponse
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteResult

interface AdminShareInviteRequestApi {
    suspend fun requestAdminShareCodeParse(
        code: String,
        userId: Long = 0L,
    ): AdminShareInviteResult<AdminShareCodeParseResponse>

    suspend fun requestAdminShareAddFriend(
        friendId: Long,
        secret: String,
        userId: Long = 0L,
    ): AdminShareInviteResult<AdminShareAddFriendResponse>
}
