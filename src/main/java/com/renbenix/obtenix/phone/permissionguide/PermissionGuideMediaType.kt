/*
 * Guide media kinds, each carrying its dotted file extension.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionGuideMediaType(val extension: String) {
    IMAGE(".png"),
    VIDEO(".mp4"),
}
