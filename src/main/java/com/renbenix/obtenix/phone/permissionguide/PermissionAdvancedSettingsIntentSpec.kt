/*
 * Holds, as plain values, the parts of one intent-style launch attempt for a settings target,
 * keyed by id; only id and target are required.
 */
package com.renbenix.obtenix.phone.permissionguide

/**
 * Unset fields stay null or empty, classification defaults to DIRECT_TARGET, and fallback defaults
 * to false.
 */
data class PermissionAdvancedSettingsIntentSpec(
    val id: String,
    val target: PermissionSetupActionTarget,
    val classification: PermissionSetupActionClassification =
        PermissionSetupActionClassification.DIRECT_TARGET,
    val action: String? = null,
    val categories: List<String> = emptyList(),
    val packageName: String? = null,
    val className: String? = null,
    val dataUri: String? = null,
    val extras: Map<String, String> = emptyMap(),
    val fallback: Boolean = false,
)
