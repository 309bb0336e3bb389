/*
 * Where a setup panel's action sits: nowhere, or at the top.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionSetupPanelActionPlacement {
    NONE,
    TOP
}
