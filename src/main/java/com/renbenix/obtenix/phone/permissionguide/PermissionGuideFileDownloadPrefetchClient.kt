/*
 * Contract for turning a raw info string into a prefetch URL result, called from coroutines.
 */
package com.renbenix.obtenix.phone.permissionguide

interface PermissionGuideFileDownloadPrefetchClient {
    suspend fun requestFileUrl(rawInfo: String): PermissionGuidePrefetchUrlResult
}
