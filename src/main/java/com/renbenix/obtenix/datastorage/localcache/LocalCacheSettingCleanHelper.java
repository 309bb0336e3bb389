/*
 * Wipes every entry from the app's shared preferences, then calls the restart manager's
 * forceRestart. Each step is logged with the text from getUpperLevelCalledByLog appended.
 */
package com.renbenix.obtenix.datastorage.localcache;

import com.renbenix.obtenix.application.RestartManagerFactory;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;

/**
 * 清理local cache,后续用强制重启的方式冷启动应用。
 */
public class LocalCacheSettingCleanHelper {
    public void cleanLocalPreferencesDataAndRestart() {
        Logger.info("cleanLocalCacheData," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        clearLocalPreferences();

        // The clear above uses a blocking commit, so the emptied preferences are written before
        // the restart is requested.
        RestartManagerFactory.getRestartManager().forceRestart();
    }

    public void clearLocalPreferences() {
        Logger.info("clearLocalPreferences," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        PreferenceUtil.getInstance().clearSharePreference();
    }

}
