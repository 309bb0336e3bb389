/*
 * Tells the caller whether to leave stored selection alone, save the new one, or clear it.
 */
package com.renbenix.obtenix.phone.ui.contact

enum class HomeDeviceSelectionStorageAction {
    NONE,
    SAVE_SELECTED,
    CLEAR_SELECTION,
}
