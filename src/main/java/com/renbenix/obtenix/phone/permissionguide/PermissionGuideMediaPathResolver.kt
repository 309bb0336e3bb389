/*
 * Checks a guide media path supplied by the caller and maps it to an asset path under
 * permission_guides/. The checks run in order: empty, URI scheme, leading slash or backslash,
 * query or fragment, and percent-encoded dot, slash or backslash. After those come the segment
 * rules, the extension and the caller's existence lookup. The first check that fails throws
 * PermissionGuideException. The returned path keeps its default source.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionGuideMediaPathResolver {
    fun normalize(
        sourcePath: String,
        mediaType: PermissionGuideMediaType,
        assetExists: (String) -> Boolean
    ): PermissionGuideMediaPath {
        val trimmed = sourcePath.trim()
        if (trimmed.isEmpty()) {
            throw PermissionGuideException("permission guide media path is empty")
        }
        val lower = trimmed.lowercase()
        if (rejectedSchemes.any { lower.startsWith(it) }) {
            throw PermissionGuideException("permission guide media path rejects uri:$trimmed")
        }
        if (trimmed.startsWith("/") || trimmed.contains('\\')) {
            throw PermissionGuideException("permission guide media path rejects external path:$trimmed")
        }
        if (trimmed.startsWith("//")) {
            throw PermissionGuideException("permission guide media path rejects external path:$trimmed")
        }
        if (trimmed.contains('?') || trimmed.contains('#')) {
            throw PermissionGuideException("permission guide media path rejects query or fragment:$trimmed")
        }
        // Encoded forms are rejected before splitting, because the segment checks below only see a
        // literal '.', '..' or '/'.
        if (lower.contains("%2e") || lower.contains("%2f") || lower.contains("%5c")) {
            throw PermissionGuideException("permission guide media path rejects encoded traversal:$trimmed")
        }
        var relative = trimmed
        // Strips repeated leading ./ prefixes, so ././assets/x becomes assets/x; a ./ in the
        // middle of the path stays and fails the '.' segment check.
        while (relative.startsWith("./")) {
            relative = relative.removePrefix("./")
        }
        val segments = relative.split("/")
        if (segments.isEmpty() || segments.first() != "assets") {
            throw PermissionGuideException("permission guide media path must start with assets/:$trimmed")
        }
        // An empty segment catches a doubled or trailing slash, as in assets//x or assets/, and
        // '..' segments are refused outright.
        if (segments.any { it.isEmpty() || it == "." || it == ".." }) {
            throw PermissionGuideException("permission guide media path rejects unsafe segment:$trimmed")
        }
        // Only the path is lowercased here, so the type's extension is compared exactly as the
        // type supplies it.
        if (!relative.lowercase().endsWith(mediaType.extension)) {
            throw PermissionGuideException(
                "permission guide media path unsupported extension:$trimmed, expected:${mediaType.extension}"
            )
        }
        // For example, ./assets/guide/a.mp4 becomes permission_guides/assets/guide/a.mp4, and the
        // assets/ segment is kept.
        val normalizedAssetPath = "permission_guides/$relative"
        // Existence is checked last, so the lookup only sees paths that passed every syntax check.
        if (!assetExists(normalizedAssetPath)) {
            throw PermissionGuideException("permission guide media asset missing:$normalizedAssetPath, source:$trimmed")
        }
        return PermissionGuideMediaPath(
            sourcePath = trimmed,
            normalizedAssetPath = normalizedAssetPath,
            mediaType = mediaType
        )
    }

    private val rejectedSchemes = listOf("file://", "content://", "http://", "https://")
}
