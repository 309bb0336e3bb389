package com.renbenix.obtenix.factorymode.location;

import android.content.Context;
import android.provider.Settings;

import com.renbenix.obtenix.log.Logger;

/**
 * 出厂配置：打开定位（高精度模式，需要系统签名写 Settings.Secure）。
 */
public class FactoryOpenLocation {

    @SuppressWarnings("deprecation")
    public boolean openLocation(Context ctx) {
        try {
            boolean result = Settings.Secure.putInt(ctx.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            Logger.info("openLocation:" + result);
            return result;
        } catch (Exception e) {
            Logger.error("openLocation ex:" + e.getMessage());
            return false;
        }
    }
}
