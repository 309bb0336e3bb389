/*
 * Validates and normalizes relative paths from a remote guide package so they fit fixed layouts.
 * Every public entry point runs normalizeRelative, which trims the path, rejects URIs, absolute or
 * backslash paths, queries or fragments, and percent-encoded dots or separators, then strips a
 * leading "./" and rejects empty, "." and ".." segments. A guide path must be
 * vendors/<vendor>/<profile>/<yaml>, and its parent directory is the root that "assets/" media
 * paths are joined onto. In PACKAGE mode each resolved media path is checked through the caller's
 * pathExists callback, and any failure throws PermissionGuideRemoteException.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaType
import java.util.Locale

internal object PermissionGuideRemotePaths {
    private val rejectedSchemes = listOf("file://", "content://", "http://", "https://")
    private val safeDirectorySegmentRegex = Regex("[A-Za-z0-9_-]+")
    /**
     * The name must start with a letter or digit and end in ".yml" or ".yaml", matched
     * case-sensitively, so "g.YAML" fails.
     */
    private val safeYamlFileNameRegex = Regex("[A-Za-z0-9][A-Za-z0-9_.-]*\\.ya?ml")

    fun validateGuidePath(path: String): String {
        val normalized = normalizeRelative(path, "remote guide path")
        // For example, "./vendors/v1/p1/g.yaml" normalizes to "vendors/v1/p1/g.yaml", which splits
        // into exactly the four parts checked below.
        val parts = normalized.split("/")
        val ok =
            parts.size == 4 &&
                parts[0] == "vendors" &&
                safeDirectorySegmentRegex.matches(parts[1]) &&
                safeDirectorySegmentRegex.matches(parts[2]) &&
                safeYamlFileNameRegex.matches(parts[3])
        if (!ok) {
            throw PermissionGuideRemoteException(
                "remote guide path must be vendors/<vendor>/<profile>/<safe-yaml-file>:$path",
            )
        }
        return normalized
    }

    fun guideRoot(guidePath: String): String {
        // For example, "vendors/v1/p1/g.yaml" gives "vendors/v1/p1", the directory that media
        // paths are resolved against.
        return validateGuidePath(guidePath).substringBeforeLast('/')
    }

    fun validateMarkdownFile(path: String): String {
        val normalized = normalizeRelative(path, "remote markdown path")
        // Only the prefix and suffix are checked, so a nested "items/a/b.md" also passes.
        if (!normalized.startsWith("items/") || !normalized.endsWith(".md")) {
            throw PermissionGuideRemoteException("remote markdown path must be items/*.md:$path")
        }
        return normalized
    }

    /**
     * This applies only the shared safety normalization, with no layout rule.
     */
    fun validatePackageRelativePath(path: String): String {
        return normalizeRelative(path, "remote package relative path")
    }

    fun normalizeMarkdownMedia(
        sourcePath: String,
        mediaType: PermissionGuideMediaType,
        guidePath: String,
        validationMode: PermissionGuideRemoteMediaValidationMode,
        pathExists: (String) -> Boolean,
    ): PermissionGuideMediaPath {
        val sourceRelativePath =
            normalizeMediaPath(
                sourcePath = sourcePath,
                mediaType = mediaType,
                requiredPrefix = "assets/",
                errorLabel = "remote markdown media path",
            )
        // For example, guide "vendors/v1/p1/g.yaml" and source "./assets/a.png" give
        // "vendors/v1/p1/assets/a.png".
        val guideRelativePath = "${guideRoot(guidePath)}/$sourceRelativePath"
        // In any other mode, the path is returned without an existence check.
        if (
            validationMode == PermissionGuideRemoteMediaValidationMode.PACKAGE &&
            !pathExists(guideRelativePath)
        ) {
            throw PermissionGuideRemoteException(
                "remote markdown media missing:$guideRelativePath, source:$sourcePath",
            )
        }
        // sourcePath keeps the caller's spelling (trimmed only, e.g. a leading "./"), while
        // normalizedAssetPath is the normalized form.
        return PermissionGuideMediaPath(
            sourcePath = sourcePath.trim(),
            normalizedAssetPath = guideRelativePath,
            mediaType = mediaType,
        )
    }

    fun normalizeOverviewMedia(
        sourcePath: String,
        mediaType: PermissionGuideMediaType,
        guidePath: String?,
        validationMode: PermissionGuideRemoteMediaValidationMode,
        pathExists: (String) -> Boolean,
    ): PermissionGuideMediaPath {
        // Without a guide path, media must come from the shared "common/assets/" tree and is used
        // unprefixed.
        val requiredPrefix = if (guidePath == null) "common/assets/" else "assets/"
        val sourceRelativePath =
            normalizeMediaPath(
                sourcePath = sourcePath,
                mediaType = mediaType,
                requiredPrefix = requiredPrefix,
                errorLabel = "remote overview media path",
            )
        val guideRelativePath =
            if (guidePath == null) {
                sourceRelativePath
            } else {
                "${guideRoot(guidePath)}/$sourceRelativePath"
            }
        if (
            validationMode == PermissionGuideRemoteMediaValidationMode.PACKAGE &&
            !pathExists(guideRelativePath)
        ) {
            throw PermissionGuideRemoteException(
                "remote overview media missing:$guideRelativePath, source:$sourcePath",
            )
        }
        return PermissionGuideMediaPath(
            sourcePath = sourcePath.trim(),
            normalizedAssetPath = guideRelativePath,
            mediaType = mediaType,
        )
    }

    private fun normalizeMediaPath(
        sourcePath: String,
        mediaType: PermissionGuideMediaType,
        requiredPrefix: String,
        errorLabel: String,
    ): String {
        val normalized = normalizeRelative(sourcePath, errorLabel)
        if (!normalized.startsWith(requiredPrefix)) {
            throw PermissionGuideRemoteException(
                "$errorLabel must start with $requiredPrefix:$sourcePath",
            )
        }
        // Only the path is lowercased, so "A.PNG" matches a lowercase expected extension.
        if (!normalized.lowercase(Locale.ROOT).endsWith(mediaType.extension)) {
            throw PermissionGuideRemoteException(
                "$errorLabel unsupported extension:$sourcePath, expected:${mediaType.extension}",
            )
        }
        return normalized
    }

    private fun normalizeRelative(path: String, errorLabel: String): String {
        var normalized = path.trim()
        rejectUnsafeRelativePath(normalized, errorLabel)
        // This loop strips repeated prefixes such as "././".
        while (normalized.startsWith("./")) {
            normalized = normalized.removePrefix("./")
        }
        val parts = normalized.split("/")
        if (parts.isEmpty()) {
            return normalized
        }
        // This check catches "a//b", a trailing "/", and "a/../b" once the path is split on "/".
        for (part in parts) {
            if (part.isEmpty() || part == "." || part == "..") {
                throw PermissionGuideRemoteException(
                    "$errorLabel rejects unsafe segment:$path",
                )
            }
        }
        return normalized
    }

    private fun rejectUnsafeRelativePath(path: String, errorLabel: String) {
        // A whitespace-only input reaches here empty, because the caller trims first.
        if (path.isEmpty()) {
            throw PermissionGuideRemoteException("$errorLabel is empty")
        }
        val lowerPath = path.lowercase(Locale.ROOT)
        if (rejectedSchemes.any { lowerPath.startsWith(it) }) {
            throw PermissionGuideRemoteException("$errorLabel rejects uri:$path")
        }
        // Backslashes are refused so that no second separator can slip past the "/"-based segment
        // checks.
        if (path.startsWith("/") || path.contains('\\') || path.startsWith("//")) {
            throw PermissionGuideRemoteException("$errorLabel rejects external path:$path")
        }
        if (path.contains('?') || path.contains('#')) {
            throw PermissionGuideRemoteException("$errorLabel rejects query or fragment:$path")
        }
        // Encoded ".", "/" or "\" would pass the literal segment checks, so any such encoding is
        // refused outright.
        if (
            lowerPath.contains("%2e") ||
            lowerPath.contains("%2f") ||
            lowerPath.contains("%5c")
        ) {
            throw PermissionGuideRemoteException("$errorLabel rejects encoded traversal:$path")
        }
    }
}
