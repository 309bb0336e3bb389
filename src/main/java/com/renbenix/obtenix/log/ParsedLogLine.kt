/*
 * Holds a single-character level, an optional tag and message text together.
 */
package com.renbenix.obtenix.log

internal data class ParsedLogLine(
    val level: Char,
    val tag: String?,
    val message: String
)
