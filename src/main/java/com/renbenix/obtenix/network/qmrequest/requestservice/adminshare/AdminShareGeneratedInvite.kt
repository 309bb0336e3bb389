/*
 * Immutable invite value: a content string, a validTime number and a target user id.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

data class AdminShareGeneratedInvite(
    val content: String,
    val validTime: Long,
    val targetUserId: Long,
)
