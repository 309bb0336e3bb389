/*
 * Holds the two string values for status mode as compile-time constants.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionSetupStatusMode {
    const val AUTO = "auto"
    const val VIEW_GUIDE = "view_guide"
}
