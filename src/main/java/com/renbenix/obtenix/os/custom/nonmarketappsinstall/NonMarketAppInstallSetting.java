/*
 * Writes the secure setting that allows installing apps from unknown sources, storing 1 or 0 and
 * returning true. It returns false without writing when the user has a restriction that forbids
 * such installs.
 */
package com.renbenix.obtenix.os.custom.nonmarketappsinstall;

import android.content.Context;
import android.os.UserManager;
import android.provider.Settings;

/**
 * 是否允许安装非市场应用
 */
public class NonMarketAppInstallSetting {

    public boolean setNonMarketAppsAllowed(Context context, boolean allowed){
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if(userManager.hasUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)) return false;
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, allowed ? 1 : 0);
        return true;
    }
}
