/*
 * Forwards path lookups to a new QromCustomConfigPathAdapter on every call, and can parse the app
 * config JSON file into a given class.
 */
package com.renbenix.obtenix.config.rom

import com.renbenix.obtenix.config.rom.customconfig.QromCustomConfigPathAdapter
import com.renbenix.obtenix.io.JsonFileHelper

import java.io.File

class RomCustomFileHelper {

    fun getBoxAppJsonFile(): File? {
        return QromCustomConfigPathAdapter().getBoxAppJsonFile()
    }

    fun getAppConfigJsonFile(): File? {
        return QromCustomConfigPathAdapter().getAppConfigJsonFile()
    }

    /**
     * Returns null when no directory in the adapter's search holds the config file. Otherwise it
     * returns whatever JsonFileHelper yields for that file and class.
     */
    fun <T> getAppConfigJson(configClass: Class<T>): T? {
        val file = getAppConfigJsonFile() ?: return null
        val jsonFileHelper = JsonFileHelper()
        return jsonFileHelper.jsonFileToObject(
            file,
            configClass
        );
    }

    fun getQmPhotoDir(): File? {
        return QromCustomConfigPathAdapter().getQmPhotosDir()
    }
}
