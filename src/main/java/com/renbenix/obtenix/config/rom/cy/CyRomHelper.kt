/*
 * Supplies a fixed absolute custom directory, which the vendor search checks first.
 */
package com.renbenix.obtenix.config.rom.cy

import java.io.File

class CyRomHelper {
    fun getCustomDir(): File {
        return File("/customs", "custom")
    }
}
