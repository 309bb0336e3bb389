package com.renbenix.obtenix.factorymode.nonmarketapp;

import android.content.Context;
import android.provider.Settings;

import com.renbenix.obtenix.log.Logger;

/**
 * 出厂配置：允许安装非应用市场来源的应用（需要系统签名写 Settings.Secure）。
 */
public class FactoryOpenNonMarketAppInstall {

    @SuppressWarnings("deprecation")
    public boolean enableNonMarketAppInstall(Context ctx) {
        try {
            boolean result = Settings.Secure.putInt(ctx.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
            Logger.info("enableNonMarketAppInstall:" + result);
            return result;
        } catch (Exception e) {
            Logger.error("enableNonMarketAppInstall ex:" + e.getMessage());
            return false;
        }
    }
}
