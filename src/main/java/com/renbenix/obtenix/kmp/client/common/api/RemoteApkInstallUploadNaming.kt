/*
 * Builds a file name for a remote APK install upload from six values, joined by underscores and
 * ending in .bin. Each value keeps only letters, digits, dot, underscore and hyphen. A missing or
 * blank value falls back to a fixed word for its position, so there are always six segments.
 */
package com.renbenix.obtenix.kmp.client.common.api

import kotlin.text.Regex

object RemoteApkInstallUploadNaming {

    const val DEFAULT_CONTENT_TYPE = "application/octet-stream"

    private const val MAX_SEGMENT_LENGTH = 48
    private val unsafeChars = "[^A-Za-z0-9._-]+".toRegex()

    fun buildSaveName(
        timestampPrefix: String,
        phoneAlias: String?,
        apkName: String?,
        packageName: String?,
        versionName: String?,
        taskId: String?,
    ): String {
        val parts = listOf(
            sanitizeSegment(timestampPrefix, fallback = "time", maxLength = 32),
            sanitizeSegment(phoneAlias, fallback = "phone"),
            sanitizeSegment(apkName, fallback = "apk"),
            sanitizeSegment(packageName, fallback = "package"),
            sanitizeSegment(versionName, fallback = "version"),
            sanitizeSegment(taskId, fallback = "task"),
        )
        return parts.joinToString(separator = "_") + ".bin"
    }

    fun sanitizeSegment(
        raw: String?,
        fallback: String,
        maxLength: Int = MAX_SEGMENT_LENGTH,
    ): String {
        // Each run of disallowed characters becomes one underscore before the edges are trimmed,
        // so " a/b " becomes "a_b" and "///" becomes the fallback.
        val normalized = raw
            ?.trim()
            ?.replace(unsafeChars, "_")
            ?.trim('_')
            ?.ifBlank { fallback }
            ?: fallback

        return if (normalized.length <= maxLength) {
            normalized
        } else {
            // The cut can leave an underscore at the end, so the value is trimmed again.
            normalized.take(maxLength).trim('_').ifBlank { fallback }
        }
    }
}
