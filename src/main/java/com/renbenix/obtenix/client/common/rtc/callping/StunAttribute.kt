package com.renbenix.obtenix.client.common.rtc.callping

/**
 * Data class equality compares value by array reference, not content.
 */
data class StunAttribute(
    /** Attribute type according STUN/TURN protocol. */
    val type: Int,
    /** Length of whole attribute. */
    val length: Int,
    /** Value(s) as binary array. */
    val value: ByteArray,
    /** Offset of attribute inside packet. */
    val offset: Int
)
