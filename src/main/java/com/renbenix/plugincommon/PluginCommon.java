package com.renbenix.plugincommon;

import com.renbenix.obtenix.context.AppInfoContext;

/**
 * What the host app tells its plugin screens: the start mode, "obtenix." and the app end that
 * AppInfoContext was started with ("obtenix.device" on the device, "obtenix.phone" on the phone).
 */
public class PluginCommon {
    public static String start_mode = "obtenix." + AppInfoContext.INSTANCE.getAppEnd().getValue();
}
