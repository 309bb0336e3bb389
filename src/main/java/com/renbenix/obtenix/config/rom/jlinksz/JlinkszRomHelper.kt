/*
 * Points to a custom directory inside the parent of Android's system root directory.
 */
package com.renbenix.obtenix.config.rom.jlinksz

import android.os.Environment

import java.io.File

class JlinkszRomHelper {
    fun getCustomDir(): File {
        val rootPathDir = Environment.getRootDirectory().parentFile
        return File(rootPathDir, "custom")
    }
}
