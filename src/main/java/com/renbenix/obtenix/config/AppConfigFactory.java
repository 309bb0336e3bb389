/*
 * Keeps one configuration bean for the whole process in a static field: init stores it, and the
 * getter returns it, or null before init runs.
 */
package com.renbenix.obtenix.config;

import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean;

@Deprecated
public class AppConfigFactory {
    private static BaseAppConfigBean appConfigBean;

    public static void init(BaseAppConfigBean bean) {
        AppConfigFactory.appConfigBean = bean;
    }

    public static BaseAppConfigBean getAppConfigBean() {
        return appConfigBean;
    }
}
