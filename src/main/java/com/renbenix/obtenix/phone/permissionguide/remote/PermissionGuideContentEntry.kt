/*
 * Groups a fetch mode with two routing URLs and the content root URL.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideContentEntry(
    val mode: PermissionGuideContentFetchMode,
    val routingUrl: String,
    val routingRequestUrl: String,
    val contentRootUrl: String,
)
