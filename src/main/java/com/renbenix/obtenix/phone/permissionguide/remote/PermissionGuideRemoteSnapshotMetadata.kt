/*
 * Records routing and fetch details for a permission guide snapshot; each string defaults to empty
 * except the overview video source, which defaults to none.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteSnapshotMetadata(
    val routingVersion: String = "",
    val guidePath: String = "",
    val routingEntry: String = "",
    val fetchMode: String = "",
    val contentBaseUrl: String = "",
    val overviewVideoSource: String = OVERVIEW_VIDEO_SOURCE_NONE,
) {
    /**
     * Known values for overviewVideoSource and fetchMode, which are otherwise plain strings.
     */
    companion object {
        const val OVERVIEW_VIDEO_SOURCE_ROUTING_DEFAULT = "routing_default"
        const val OVERVIEW_VIDEO_SOURCE_GUIDE = "guide"
        const val OVERVIEW_VIDEO_SOURCE_NONE = "none"
        const val FETCH_MODE_HTTP_DEBUG = "http_debug"
        const val FETCH_MODE_QM2HTTPS = "qm2https"
    }
}
