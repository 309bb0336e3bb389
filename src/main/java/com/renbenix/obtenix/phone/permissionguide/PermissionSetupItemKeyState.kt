/*
 * Drops UI state for items that are no longer visible: the expanded key becomes null and messages
 * lose any entry whose key is absent from renderState.visibleItemKeys.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionSetupItemKeyState {
    fun pruneExpandedItemKey(
        expandedItemKey: String?,
        renderState: PermissionSetupGuideRenderState,
    ): String? {
        return expandedItemKey?.takeIf { it in renderState.visibleItemKeys }
    }

    fun pruneMessages(
        messages: Map<String, String>,
        renderState: PermissionSetupGuideRenderState,
    ): Map<String, String> {
        return messages.filterKeys { it in renderState.visibleItemKeys }
    }
}
