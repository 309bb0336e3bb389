/*
 * Lists the three origins a guide media source can have.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionGuideMediaSourceType {
    APK_ASSET,
    REMOTE_HTTP,
    REMOTE_PREFETCH,
}
