/*
 * Distinguishes requesting a permission directly from opening a settings screen.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionSetupActionType {
    NONE,
    REQUEST_PERMISSION,
    OPEN_SETTING
}
