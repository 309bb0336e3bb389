package com.renbenix.obtenix.phone.permissionguide.remote

// ── 远程缓存 DTO ──────────────
internal data class PermissionGuideMediaPathCacheDto(
    val sourcePath: String? = null,
    val normalizedAssetPath: String? = null,
    val mediaType: String? = null,
    val sourceType: String? = null,
    val packageId: String? = null,
    val packageRelativePath: String? = null,
    val contentRootUrl: String? = null,
)
