/*
 * Describes one numbered permission setup step and the action that performs it.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionSetupEntry(
    val groupTitle: String,
    val number: Int,
    val title: String,
    val setupAction: PermissionSetupAction,
    val actionType: PermissionSetupActionType,
    val fallbackMessage: String
) {
    /**
     * Read from setupAction on each access rather than stored separately.
     */
    val guideAction: PermissionGuideAction
        get() = setupAction.guideAction
}
