/*
 * Reads update settings out of a map from XML node name to node text. String getters return the
 * raw node text, or null when the map or the node is absent. Flag getters return false for a null
 * map; otherwise they return whatever CommaSeparatorStringHelper reports on whether the node's
 * value contains true.
 */
package com.renbenix.obtenix.update;

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper;

import java.util.HashMap;

public class UpdateXmlHelper implements IUpdateXmlConsts {

    /**
     * 获取APP版本号
     *
     * @param map 更新xml内容
     * @return 版本号
     */
    public String getAppVersion(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        return map.get(NODE_NAME_VERSION);
    }


    public String getAppVersionName(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        return map.get(NODE_NAME_VERSION_NAME);
    }


    public String getAppFileName(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        return map.get(NODE_NAME_APP_FILE_NAME);
    }

    public String getAppFileMd5(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        return map.get(NODE_NAME_APP_FILE_MD5);
    }


    public boolean isStartAfterSilentInstallEnabled(HashMap<String, String> map) {
        return isXmlNodeValuesContainTrue(map, NODE_NAME_START_AFTER_SILENT_INSTALL);
    }


    public boolean isUninstallBeforeSilentInstallEnabled(HashMap<String, String> map) {
        return isXmlNodeValuesContainTrue(map, NODE_NAME_UNINSTALL_BEFORE_SILENT_INSTALL);
    }


    /**
     * Returns the raw comma-separated package list unsplit, so callers split it on
     * VALUE_COMMA_SEPARATOR themselves.
     */
    public String getUninstallAnyPkg(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        return map.get(NODE_NAME_UNINSTALL_PKG_NAME);
    }

    public boolean isSilentInstallEnabled(HashMap<String, String> map) {
        return isXmlNodeValuesContainTrue(map, NODE_NAME_SILENT_INSTALL);
    }

    public boolean isAutoPopUpEnabled(HashMap<String, String> map) {
        return isXmlNodeValuesContainTrue(map, NODE_NAME_AUTO_POPUP);
    }


    /**
     * Shared by all four flag getters. A null map gives false, while a missing node passes null on
     * to the helper, whose answer decides the result.
     */
    private boolean isXmlNodeValuesContainTrue(HashMap<String, String> map, String nodeName) {
        if (map == null) {
            return false;
        }
        String value = map.get(nodeName);
        return new CommaSeparatorStringHelper().isStrContainsValue(value, "true");
    }

}
