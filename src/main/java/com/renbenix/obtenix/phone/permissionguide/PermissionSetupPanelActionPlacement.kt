package com.renbenix.obtenix.phone.permissionguide

/**
 * Only two placements exist: NONE and TOP.
 */
internal enum class PermissionSetupPanelActionPlacement {
    NONE,
    TOP
}
