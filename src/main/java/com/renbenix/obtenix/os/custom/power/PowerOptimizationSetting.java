/*
 * Reads and writes an integer system setting under the key "background_power_saving_enable",
 * storing 1 for on and 0 for off.
 */
package com.renbenix.obtenix.os.custom.power;

import android.content.Context;
import android.provider.Settings;

/**
 * MTK 省电模式
 */
public class PowerOptimizationSetting {
    public static final String ACTION_MTK_BG_POWER_SAVE_MODE = "background_power_saving_enable";

    public boolean isMTKBgPowerSave(Context context){
        // A missing key reads as 0, so the mode counts as off until it has been set.
        return Settings.System.getInt(context.getContentResolver(),
                ACTION_MTK_BG_POWER_SAVE_MODE, 0) == 1;
    }

    public boolean setMTKBgPowerSave(Context context, boolean enable){
        Settings.System.putInt(context.getContentResolver(),
                ACTION_MTK_BG_POWER_SAVE_MODE, enable ? 1:0);
        return true;
    }
}
