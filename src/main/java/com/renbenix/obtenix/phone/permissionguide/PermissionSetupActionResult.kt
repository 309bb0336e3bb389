/*
 * Holds the outcome of one permission setup action as an immutable value.
 */
package com.renbenix.obtenix.phone.permissionguide

/**
 * The defaults describe an action not yet started: nothing opened, target NONE, reason
 * "not_started".
 */
data class PermissionSetupActionResult(
    val message: String? = null,
    val opened: Boolean = false,
    val target: PermissionSetupActionTarget = PermissionSetupActionTarget.NONE,
    val fallback: Boolean = false,
    val classification: PermissionSetupActionClassification = PermissionSetupActionClassification.GUIDE_ONLY,
    val reason: String = "not_started"
)
