/*
 * Turns a setup item into panel and native-action decisions; every answer comes from
 * shouldShowPanelAction, so the decisions always agree.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionSetupItemActionRouter {
    /**
     * Needs a status other than ENABLED and VIEW_GUIDE, NATIVE_OR_GUIDE open mode and a non-null
     * setupAction; a GUIDE_ONLY item always gets false.
     */
    fun shouldShowPanelAction(item: PermissionSetupItem): Boolean {
        return item.status != PermissionSetupStatus.ENABLED
            && item.status != PermissionSetupStatus.VIEW_GUIDE
            && item.openMode == PermissionSetupOpenMode.NATIVE_OR_GUIDE
            && item.setupAction != null
    }

    fun panelActionPlacement(item: PermissionSetupItem): PermissionSetupPanelActionPlacement {
        return if (shouldShowPanelAction(item)) {
            PermissionSetupPanelActionPlacement.TOP
        } else {
            PermissionSetupPanelActionPlacement.NONE
        }
    }

    fun shouldRunNativeAction(item: PermissionSetupItem): Boolean {
        return shouldShowPanelAction(item)
    }
}
