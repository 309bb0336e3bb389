/*
 * Holds one decoded STUN message: header fields, all attributes and values parseMessage extracts.
 */
package com.renbenix.obtenix.client.common.rtc.callping

data class StunParsedMessage(
    val type: Int,
    val transactionId: ByteArray,
    val attributes: List<StunAttribute>,
    val errorCode: Int?,
    val realm: String?,
    val nonce: String?,
    val hasMessageIntegrity: Boolean
)
