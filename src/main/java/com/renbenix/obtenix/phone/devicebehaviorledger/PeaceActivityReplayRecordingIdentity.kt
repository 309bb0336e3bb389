/*
 * Identifies a recording by URL, range, type and sign type, and derives a single string key from
 * these fields.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

/** 录像身份；[stableKey] 由各字段以单元分隔符拼接而成。 */
data class PeaceActivityReplayRecordingIdentity(
    val videoUrl: String,
    val rangeStart: Long,
    val rangeEnd: Long,
    val type: String,
    val videoSignType: String?,
) {
    /**
     * A null videoSignType becomes an empty field, so null and "" produce the same key.
     */
    val stableKey: String
        get() = listOf(
            videoUrl,
            rangeStart.toString(),
            rangeEnd.toString(),
            type,
            videoSignType.orEmpty(),
        ).joinToString(separator = "\u001F")
}
