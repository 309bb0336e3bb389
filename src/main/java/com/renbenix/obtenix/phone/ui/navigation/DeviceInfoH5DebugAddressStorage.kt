/*
 * Deprecated alias whose reading, saving and default-restoring of the debug origin input all
 * forward unchanged to LocalH5DebugAddressStorage.
 */
package com.renbenix.obtenix.phone.ui.navigation

@Deprecated("Use LocalH5DebugAddressStorage for all app-owned H5 debug routing.")
object DeviceInfoH5DebugAddressStorage {

    fun getCurrentInput(): String {
        return LocalH5DebugAddressStorage.getCurrentInput()
    }

    fun save(input: String) {
        LocalH5DebugAddressStorage.save(input)
    }

    fun restoreDefault() {
        LocalH5DebugAddressStorage.restoreDefault()
    }
}
