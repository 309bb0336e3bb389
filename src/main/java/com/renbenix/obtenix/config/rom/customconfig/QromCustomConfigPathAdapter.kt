/*
 * Finds customization files by checking an ordered list of directories and returning the first one
 * that holds the named file. The app config file's directory, or else the box app file's
 * directory, is the base for photo lookups and relative paths. Every lookup goes to the file
 * system again, because nothing is cached.
 */
package com.renbenix.obtenix.config.rom.customconfig

import android.os.Environment

import com.renbenix.obtenix.config.rom.cy.CyRomHelper
import com.renbenix.obtenix.config.rom.jlinksz.JlinkszRomHelper
import com.renbenix.obtenix.config.rom.yk.YkRomHelper
import com.renbenix.obtenix.log.Logger

import java.io.File

/**
 * rom定制文件路径适配器
 */
class QromCustomConfigPathAdapter : IQromCustomConfigPaths {

    fun getSimOperatorCodeJsonFile(): File? {
        return getQromCustomFile("simoperatorcode.json")
    }

    override fun getBoxAppJsonFile(): File? {
        return getQromCustomFile("boxapp.json")
    }

    override fun getAppConfigJsonFile(): File? {
        return getQromCustomFile("qmappconfig.json")
    }

    /**
     * Returns null only when neither config file is found. It does not check that the photos
     * directory exists.
     */
    override fun getQmPhotosDir(): File? {
        val qmdir = getQmConfigDir() ?: return null
        val file = File(qmdir, "qmphotos")
        return file
    }

    /**
     * Resolves the path in three steps: first as given, then relative to the config directory,
     * then by its last segment alone inside that directory. For "a/b.png", if the full path is
     * missing and "<dir>/a/b.png" is missing too, it tries "<dir>/b.png". Blank input, or no match
     * at all, gives null.
     */
    fun getQmConfigPathWrapper(filePath: String?): File? {
        if (filePath.isNullOrBlank()) {
            return null
        }
        val fileOfFull = File(filePath)
        if (fileOfFull.exists()) {
            return fileOfFull
        }

        // If no config directory is found, the parent is null, and File then takes the path alone,
        // so this check repeats the previous one.
        val fileOfParent = File(getQmConfigDir(), filePath)
        if (fileOfParent.exists()) {
            return fileOfParent
        }
        // When the path has no slash, this returns the whole path, and the last-segment retry is
        // skipped because it would repeat the check above.
        val fileName = filePath.substringAfterLast('/', filePath)
        if (fileName != filePath) {
            val fileOfName = File(getQmConfigDir(), fileName)
            if (fileOfName.exists()) {
                return fileOfName
            }
        }
        return null
    }


    /**
     * Prefers the app config file's parent, and looks at the box app file only if the first is not
     * found. Both calls rerun the full directory search.
     */
    private fun getQmConfigDir(): File? {
        val fileQmAppconfig = getAppConfigJsonFile()
        fileQmAppconfig?.let {
            return fileQmAppconfig.parentFile
        }
        val fileQmBoxapp = getBoxAppJsonFile()
        fileQmBoxapp?.let {
            return fileQmBoxapp.parentFile
        }
        return null
    }

    /**
     * Vendor directories come first, then the parent of the system root, the system root itself,
     * and mounted external storage. The first directory holding the file wins, so a file in an
     * earlier directory hides a file with the same name in a later one.
     */
    fun getQromCustomFile(fileName: String): File? {
        val dirs = listOf(
            //按厂商顺序优先级查找
            CyRomHelper().getCustomDir(),
            YkRomHelper().getCustomDir(),
            JlinkszRomHelper().getCustomDir(),
            //新老路径，无法区分厂商的从老定制路径替换
            getRootPathDir(),
            getSystemPathDir(),
            getSdcard0PathDir()
        )
        for (item in dirs) {
            if (isQromCustomConfigFileExistInDir(item, fileName)) {
                val file = File(item, fileName)
                Logger.info("found:" + file.absolutePath)
                return file
            }
        }
        return null
    }

    /**
     * Logs only for a null or missing directory. A directory that exists but lacks the file
     * returns false without logging.
     */
    private fun isQromCustomConfigFileExistInDir(dir: File?, name: String): Boolean {
        if (dir == null || !dir.exists()) {
            Logger.info("not exist:" + dir + "," + name)
            return false
        } else {
            return File(dir, name).exists()
        }
    }

    private fun getRootPathDir(): File? {
        return Environment.getRootDirectory().parentFile
    }

    private fun getSystemPathDir(): File {
        return Environment.getRootDirectory()
    }

    /**
     * Null when external storage is not mounted, and the search then treats it as a missing
     * directory.
     */
    private fun getSdcard0PathDir(): File? {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            Environment.getExternalStorageDirectory()
        } else {
            null
        }
    }
}
