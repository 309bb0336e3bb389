/*
 * Routing defaults with two optional fallback strings and an optional overview video.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRoutingDefaults(
    val fallbackPolicy: String?,
    val noProfileFallback: String?,
    val overviewVideo: PermissionGuideRemoteOverviewVideo?
)
