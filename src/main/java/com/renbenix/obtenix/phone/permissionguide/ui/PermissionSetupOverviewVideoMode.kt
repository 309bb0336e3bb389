/*
 * Names the three display modes for the permission setup overview video.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

internal enum class PermissionSetupOverviewVideoMode {
    Entry,
    Inline,
    Fullscreen,
}
