/*
 * Declares the file and directory names used for ROM custom configuration. Implementations resolve
 * the app config JSON, the photos directory and the box app JSON to File objects.
 */
package com.renbenix.obtenix.config.rom.customconfig;

import java.io.File;

public interface IQromCustomConfigPaths {
    String QROM_CUSTOM_FILE_NAME_APP_CONFIG_JSON = "qmappconfig.json";
    String QROM_CUSTOM_FILE_NAME_ROOT_CONFIG_JSON = "rootconfig.json";
    String QROM_CUSTOM_DIR_NAME_PHOTOS = "qmphotos";

    String QROM_CUSTOM_FILE_NAME_SIM_OPERATOR_CODE_JSON = "simoperatorcode.json";

    String QROM_CUSTOM_FILE_NAME_BOXAPP_JSON = "boxapp.json";

    File getAppConfigJsonFile();

    File getQmPhotosDir();

    File getBoxAppJsonFile();
}
