/*
 * Chooses the device friend id that the home screen selects and whether the stored selection
 * should change. The in-memory choice wins, then the persisted one, then the first device. A saved
 * id is accepted only if it is positive and present in the list.
 */
package com.renbenix.obtenix.phone.ui.contact

object HomeDeviceSelectionPolicy {
    fun resolve(
        deviceFriendIds: List<Long>,
        memorySelectedFriendId: Long?,
        persistedSelectedFriendId: Long?,
    ): HomeDeviceSelectionResult {
        // An empty list clears storage even when saved ids exist.
        if (deviceFriendIds.isEmpty()) {
            return HomeDeviceSelectionResult(
                selectedFriendId = null,
                source = HomeDeviceSelectionSource.NONE,
                storageAction = HomeDeviceSelectionStorageAction.CLEAR_SELECTION,
            )
        }

        takeIfValidSelection(memorySelectedFriendId, deviceFriendIds)?.let { selectedId ->
            return HomeDeviceSelectionResult(
                selectedFriendId = selectedId,
                source = HomeDeviceSelectionSource.MEMORY,
                storageAction = HomeDeviceSelectionStorageAction.NONE,
            )
        }

        takeIfValidSelection(persistedSelectedFriendId, deviceFriendIds)?.let { selectedId ->
            return HomeDeviceSelectionResult(
                selectedFriendId = selectedId,
                source = HomeDeviceSelectionSource.PERSISTED,
                storageAction = HomeDeviceSelectionStorageAction.NONE,
            )
        }

        // Reached only when neither saved id is valid. Storage is rewritten only if a positive
        // persisted id was stale.
        val firstFriendId = deviceFriendIds.first()
        val shouldRepairPersisted = persistedSelectedFriendId != null &&
            persistedSelectedFriendId > 0L
        // Example: a persisted 9 with list [5, 7] selects 5 with SAVE_SELECTED. A persisted null
        // gives NONE. A persisted 9 with first id 0 gives CLEAR_SELECTION.
        val storageAction = when {
            !shouldRepairPersisted -> HomeDeviceSelectionStorageAction.NONE
            firstFriendId > 0L -> HomeDeviceSelectionStorageAction.SAVE_SELECTED
            else -> HomeDeviceSelectionStorageAction.CLEAR_SELECTION
        }

        return HomeDeviceSelectionResult(
            selectedFriendId = firstFriendId,
            source = HomeDeviceSelectionSource.FIRST_DEVICE,
            storageAction = storageAction,
        )
    }

    private fun takeIfValidSelection(
        selectedFriendId: Long?,
        deviceFriendIds: List<Long>,
    ): Long? {
        return selectedFriendId?.takeIf { it > 0L && deviceFriendIds.contains(it) }
    }
}
