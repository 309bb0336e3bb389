/*
 * Records where the home device selection came from, or NONE when no device exists.
 */
package com.renbenix.obtenix.phone.ui.contact

enum class HomeDeviceSelectionSource {
    MEMORY,
    PERSISTED,
    FIRST_DEVICE,
    NONE,
}
