/*
 * String codes for how an item opens; items default to NATIVE_OR_GUIDE.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionSetupOpenMode {
    const val NATIVE_OR_GUIDE = "native_or_guide"
    const val GUIDE_ONLY = "guide_only"
}
