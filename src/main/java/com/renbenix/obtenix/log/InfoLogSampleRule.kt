/*
 * Pairs a millisecond window with a maximum count; LogFilterConfig keys these by tag.
 */
package com.renbenix.obtenix.log

data class InfoLogSampleRule(
    val windowMs: Long,
    val maxCount: Int
)
