/*
 * Looks up per-action display overrides in a map; an action with no config has no display title
 * and counts as displayed.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionSetupMarkdownConfig(
    val actionConfigs: Map<PermissionSetupAction, PermissionSetupActionMarkdownConfig> = emptyMap(),
) {
    fun displayTitleFor(action: PermissionSetupAction): String? {
        return actionConfigs[action]?.displayTitle
    }

    fun displayFor(action: PermissionSetupAction): Boolean? {
        return actionConfigs[action]?.display
    }

    /**
     * Only an explicit false hides the action; everything else yields true.
     */
    fun isDisplayed(action: PermissionSetupAction): Boolean {
        return displayFor(action) ?: true
    }

    companion object {
        val EMPTY = PermissionSetupMarkdownConfig()
    }
}
