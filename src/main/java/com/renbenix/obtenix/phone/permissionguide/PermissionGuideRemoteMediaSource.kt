/*
 * Validates a package-relative media path before it is appended to a content root, throwing
 * PermissionGuideException at the first rule it breaks.
 */
package com.renbenix.obtenix.phone.permissionguide

import java.util.Locale

// Rejects empty paths, URIs, absolute paths, encoded separators and dot or empty segments.
fun rejectUnsafePackagePath(path: String) {
    val trimmed = path.trim()
    if (trimmed.isEmpty()) {
        throw PermissionGuideException("permission guide media package path empty")
    }
    val lower = trimmed.lowercase(Locale.ROOT)
    if (lower.startsWith("file://") ||
        lower.startsWith("content://") ||
        lower.startsWith("http://") ||
        lower.startsWith("https://")
    ) {
        throw PermissionGuideException("permission guide media package path rejects uri:$path")
    }
    // Percent-encoded dot, slash and backslash are matched case-insensitively, so encoded
    // separators or dots cannot slip past the segment check.
    if (trimmed.startsWith("/") ||
        trimmed.startsWith("//") ||
        trimmed.contains('\\') ||
        trimmed.contains('?') ||
        trimmed.contains('#') ||
        lower.contains("%2e") ||
        lower.contains("%2f") ||
        lower.contains("%5c")
    ) {
        throw PermissionGuideException("permission guide media package path rejects unsafe path:$path")
    }
    // Splitting on / turns doubled and trailing slashes into empty segments, so a//b.png and a/
    // both throw, while a/b.png passes.
    if (trimmed.split("/").any { it.isEmpty() || it == "." || it == ".." }) {
        throw PermissionGuideException("permission guide media package path rejects unsafe segment:$path")
    }
}
