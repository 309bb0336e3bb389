/*
 * Stores one cached markdown inline run as a nullable type and value.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

internal data class PermissionGuideMarkdownInlineCacheDto(
    val type: String? = null,
    val value: String? = null,
)
