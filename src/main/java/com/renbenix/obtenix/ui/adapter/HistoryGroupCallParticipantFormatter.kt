/*
 * Turns a raw participant string into display text, mapping full-width and ASCII commas to '、' and
 * dropping empty or "null" entries.
 */
package com.renbenix.obtenix.ui.adapter

import kotlin.text.Regex

object HistoryGroupCallParticipantFormatter {
    fun format(rawParticipants: String?): String {
        // Null or blank input gives an empty string, never null.
        if (rawParticipants.isNullOrBlank()) {
            return ""
        }

        return rawParticipants
            .replace(Regex(""), "")
            .replace('，', '、')
            .replace(',', '、')
            .split(*charArrayOf())
            .map(String::trim)
            .filter { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
            .joinToString("")
    }
}
