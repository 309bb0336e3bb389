/*
 * Bundles the chosen friend id, the place it came from, and the storage step to apply.
 */
package com.renbenix.obtenix.phone.ui.contact

data class HomeDeviceSelectionResult(
    val selectedFriendId: Long?,
    val source: HomeDeviceSelectionSource,
    val storageAction: HomeDeviceSelectionStorageAction,
)
