/*
 * Immutable result of a warm rebind: success flag, reason text, optional return code, and the
 * expected versus returned session hash.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest

data class AppEncryptedSessionWarmRebindResult(
    val isSuccess: Boolean,
    val reason: String,
    val retCode: Int? = null,
    val expectedSessionHash: String,
    val returnedSessionHash: String? = null,
)
