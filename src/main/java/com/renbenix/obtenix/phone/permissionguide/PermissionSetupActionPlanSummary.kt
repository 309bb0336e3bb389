/*
 * Summarizes an action plan: preferred target, classification, fallback targets and plan
 * identifiers.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionSetupActionPlanSummary(
    val preferredTarget: PermissionSetupActionTarget,
    val classification: PermissionSetupActionClassification,
    val fallbackTargets: List<PermissionSetupActionTarget>,
    val planIds: List<String>,
)
