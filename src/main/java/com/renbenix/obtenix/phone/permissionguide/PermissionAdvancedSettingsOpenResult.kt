/*
 * Reports whether a settings screen was opened for a target, why, and whether a fallback was used.
 */
package com.renbenix.obtenix.phone.permissionguide

/**
 * Unless passed, classification follows opened: true gives NEAR_TARGET_WITH_PATH, false gives
 * GUIDE_ONLY.
 */
data class PermissionAdvancedSettingsOpenResult(
    val opened: Boolean,
    val target: PermissionSetupActionTarget,
    val fallback: Boolean,
    val reason: String,
    val classification: PermissionSetupActionClassification =
        if (opened) PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH
        else PermissionSetupActionClassification.GUIDE_ONLY,
)
