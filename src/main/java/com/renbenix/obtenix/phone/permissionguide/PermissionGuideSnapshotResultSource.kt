/*
 * Labels where the snapshot in a load result came from, or what produced that result.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionGuideSnapshotResultSource {
    MEMORY,
    DISK_CACHE,
    CACHE_OR_MEMORY,
    REMOTE,
    DISABLED,
    BUILTIN_ONLY,
    CACHE_ONLY,
    NO_PROFILE,
    GENERIC_FALLBACK,
}
