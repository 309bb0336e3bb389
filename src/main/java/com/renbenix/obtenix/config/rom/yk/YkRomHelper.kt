/*
 * Points to a custom directory directly inside Android's system root directory.
 */
package com.renbenix.obtenix.config.rom.yk

import android.os.Environment

import java.io.File

class YkRomHelper {
    fun getCustomDir(): File {
        val rootPathDir = Environment.getRootDirectory()
        return File(rootPathDir, "custom")
    }
}
