/*
 * Two media fetch modes; name() returns exactly HTTP or PREFETCH.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

enum class PermissionGuideRemoteMediaFetchMode {
    HTTP,
    PREFETCH
}
