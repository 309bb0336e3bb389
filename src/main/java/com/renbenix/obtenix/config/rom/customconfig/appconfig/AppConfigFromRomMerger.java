/*
 * Overlays app configuration read from a ROM custom file onto an existing bean.
 * RomCustomFileHelper parses the file as clazz, and the parsed bean's updateTo then copies onto
 * the target. When nothing is parsed, the target is left unchanged.
 */
package com.renbenix.obtenix.config.rom.customconfig.appconfig;

import com.renbenix.obtenix.config.rom.RomCustomFileHelper;
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean;
import com.renbenix.obtenix.log.Logger;

public class AppConfigFromRomMerger {
    public <T extends BaseAppConfigBean> void updateAppConfigByRomFile(T baseAppConfigBean, Class<T> clazz) {
        try {
            RomCustomFileHelper fileHelper = new RomCustomFileHelper();
            BaseAppConfigBean appConfigFromJson = fileHelper.getAppConfigJson(clazz);
            if (null != appConfigFromJson) {
                appConfigFromJson.updateTo(baseAppConfigBean);
            } else {
                Logger.info("updateAppConfigByRomFile no need");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("ex:" + ex.getMessage());
        }

    }
}
