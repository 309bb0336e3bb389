/*
 * Holds one slimmed log line and whether it is protected.
 */
package com.renbenix.obtenix.uploadlog

import kotlin.text.Charsets

data class UploadLogSlimmedLine(
    val text: String,
    val protectedLine: Boolean
) {
    /**
     * Counts UTF-8 bytes plus one, so "abc" gives 4 and "é" gives 3.
     */
    val byteSize: Long = text.toByteArray(Charsets.UTF_8).size + 1L
}
