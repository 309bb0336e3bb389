/*
 * Stores a single string in a JSON file named oemextra_config.json, inside the directory that
 * FileStorageContext supplies. JsonFileHelper reads and writes the whole bean. Each read and each
 * save loads the file again. A missing file, or a null parse result, gives an empty bean, so
 * saving over such a file writes a bean that holds only the new value.
 */
package com.renbenix.obtenix.config.oemextra

import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.io.JsonFileHelper

import java.io.File

object OemDynamicExtraManager {

    /**
     * Set only by getOemExtraDynamicInfo. Saving does not update it, so it can lag behind the file
     * until the next read.
     */
    var oemExtraDynamicInfoCacheInMem: String? = null
        private set

    fun getOemExtraDynamicInfo(): String? {
        oemExtraDynamicInfoCacheInMem = readConfigJsonFileAsObject().oemExtraCompileOemInfo
        return oemExtraDynamicInfoCacheInMem
    }

    /**
     * Reads the current bean first and overwrites its string, then returns whatever
     * objectToJsonFile reports.
     */
    fun saveOemExtraDynamicInfo(oemExtraCompileOemInfo: String): Boolean {
        val config = readConfigJsonFileAsObject()
        //oemExtraCompileOemInfo替换，非更新
        config.oemExtraCompileOemInfo = oemExtraCompileOemInfo
        return writeObjectToConfigJsonFile(config)
    }


    private fun readConfigJsonFileAsObject(): OemDynamicExtraConfigBean {
        val oemExtraConfigJsonFile = getOemExtraConfigJsonFile()

        if (!oemExtraConfigJsonFile.exists()) {
            return OemDynamicExtraConfigBean()
        }

        val objectFromJson = JsonFileHelper().jsonFileToObject(
            oemExtraConfigJsonFile,
            OemDynamicExtraConfigBean::class.java
        )
        // A null parse result falls back to an empty bean, so callers always receive an object.
        return objectFromJson ?: OemDynamicExtraConfigBean()
    }

    private fun writeObjectToConfigJsonFile(configBean: OemDynamicExtraConfigBean): Boolean {
        val oemExtraConfigJsonFile = getOemExtraConfigJsonFile()
        return JsonFileHelper().objectToJsonFile(configBean, oemExtraConfigJsonFile)
    }

    private fun getOemExtraConfigJsonFile(): File {
        val dir = FileStorageContext.getOemExtraConfigDir()
        return File(dir, "oemextra_config.json")
    }

}
