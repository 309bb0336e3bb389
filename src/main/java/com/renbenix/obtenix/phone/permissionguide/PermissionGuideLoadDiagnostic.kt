/*
 * Builds a diagnostic record of where permission guide content was loaded from, which source it
 * renders from, why a fallback was used, and the fetch mode. The companion's from() combines a
 * load source, an optional snapshot and an optional error into that record, using renderSourceFor
 * and fallbackReasonFor. from() leaves config and deviceInfo null, so callers needing them must
 * set them with copy() or the constructor.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideDeviceInfo
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteConfig
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot

data class PermissionGuideLoadDiagnostic(
    val config: PermissionGuideRemoteConfig? = null,
    val deviceInfo: PermissionGuideDeviceInfo? = null,
    val loadSource: PermissionGuideSnapshotResultSource,
    val renderSource: String,
    val fallbackReason: String,
    val fetchMode: String,
    val errorCategory: String? = null,
    val errorSummary: String? = null
) {
    companion object {
        const val RENDER_SOURCE_REMOTE = "remote"
        const val RENDER_SOURCE_MEMORY_CACHE = "memory_cache"
        const val RENDER_SOURCE_DISK_CACHE = "disk_cache"
        const val RENDER_SOURCE_BUILTIN_MARKDOWN_FALLBACK = "builtin_markdown_fallback"
        const val FETCH_MODE_UNKNOWN = "unknown"

        fun from(
            source: PermissionGuideSnapshotResultSource,
            snapshot: PermissionGuideRemoteSnapshot?,
            error: Throwable? = null
        ): PermissionGuideLoadDiagnostic {
            // fetchMode becomes "unknown" when the snapshot, its metadata or its fetch mode is
            // null or blank; errorCategory is the fixed "unknown" for any non-null error and null
            // otherwise.
            return PermissionGuideLoadDiagnostic(
                loadSource = source,
                renderSource = renderSourceFor(source, snapshot),
                fallbackReason = fallbackReasonFor(source, error),
                fetchMode = snapshot?.metadata?.fetchMode?.takeIf { it.isNotBlank() }
                    ?: FETCH_MODE_UNKNOWN,
                errorCategory = error?.let { "unknown" },
                errorSummary = error?.message
            )
        }

        fun renderSourceFor(
            source: PermissionGuideSnapshotResultSource,
            snapshot: PermissionGuideRemoteSnapshot?
        ): String {
            // The when has no else branch, so every new source value needs a branch here before
            // this compiles.
            return when (source) {
                PermissionGuideSnapshotResultSource.REMOTE -> RENDER_SOURCE_REMOTE
                PermissionGuideSnapshotResultSource.MEMORY -> RENDER_SOURCE_MEMORY_CACHE
                PermissionGuideSnapshotResultSource.DISK_CACHE -> RENDER_SOURCE_DISK_CACHE
                PermissionGuideSnapshotResultSource.CACHE_ONLY,
                PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY -> {
                    // The snapshot decides the result: CACHE_ONLY with a snapshot gives
                    // "memory_cache", and with null gives "builtin_markdown_fallback".
                    if (snapshot != null) RENDER_SOURCE_MEMORY_CACHE else RENDER_SOURCE_BUILTIN_MARKDOWN_FALLBACK
                }
                // These four sources ignore the snapshot and always report the built-in fallback.
                PermissionGuideSnapshotResultSource.DISABLED,
                PermissionGuideSnapshotResultSource.NO_PROFILE,
                PermissionGuideSnapshotResultSource.GENERIC_FALLBACK,
                PermissionGuideSnapshotResultSource.BUILTIN_ONLY -> RENDER_SOURCE_BUILTIN_MARKDOWN_FALLBACK
            }
        }

        fun fallbackReasonFor(
            source: PermissionGuideSnapshotResultSource,
            error: Throwable?
        ): String {
            return when (source) {
                PermissionGuideSnapshotResultSource.REMOTE -> "none"
                PermissionGuideSnapshotResultSource.DISABLED -> "kill_switch"
                PermissionGuideSnapshotResultSource.NO_PROFILE -> "match_failed"
                PermissionGuideSnapshotResultSource.CACHE_ONLY -> "cache_only"
                // A non-blank error message becomes the reason, so an error with message "timeout"
                // yields "timeout"; a null error or blank message yields
                // "remote_failed_cache_fallback".
                PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY -> {
                    error?.message?.takeIf { it.isNotBlank() } ?: "remote_failed_cache_fallback"
                }
                // Both recent-cache sources share one reason, so the two cache kinds differ only
                // in renderSource.
                PermissionGuideSnapshotResultSource.MEMORY,
                PermissionGuideSnapshotResultSource.DISK_CACHE -> "recent_cache"
                // Without a usable error message, the reason reuses the built-in render source
                // constant's text.
                PermissionGuideSnapshotResultSource.GENERIC_FALLBACK -> {
                    error?.message?.takeIf { it.isNotBlank() }
                        ?: RENDER_SOURCE_BUILTIN_MARKDOWN_FALLBACK
                }
                PermissionGuideSnapshotResultSource.BUILTIN_ONLY -> "builtin_only"
            }
        }
    }
}
