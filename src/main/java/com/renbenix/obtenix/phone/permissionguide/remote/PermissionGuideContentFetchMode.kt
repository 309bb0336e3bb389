/*
 * Names the two modes a content fetch can use.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

enum class PermissionGuideContentFetchMode {
    QM2HTTPS,
    HTTP,
}
