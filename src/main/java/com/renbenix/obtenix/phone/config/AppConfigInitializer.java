/*
 * Initializer that first initializes AppConfigManager and then passes the AppConfig singleton to
 * AppConfigFactory.init, in that fixed order.
 */
package com.renbenix.obtenix.phone.config;

import com.renbenix.obtenix.config.AppConfigFactory;
import com.renbenix.obtenix.config.QmInitializer;
import com.renbenix.obtenix.kmp.client.common.config.AppConfig;

public class AppConfigInitializer implements QmInitializer {

    public void init() {
        AppConfigManager.getInstance().init();
        AppConfigFactory.init(AppConfig.getInstance());
    }
}
