/*
 * Provides a confirm-then-reset flow. showCleanCacheDialog shows an action sheet, and when the
 * user picks the confirm item, cleanLocalCacheData hands off to LocalCacheSettingCleanHelper to
 * clear local preference data and restart. cleanLocalCacheData can also be called directly to skip
 * the prompt.
 */
package com.renbenix.obtenix.reset;

import android.app.Activity;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.datastorage.localcache.LocalCacheSettingCleanHelper;

public class LocalCacheCleaner {

    public static void cleanLocalCacheData() {
        new LocalCacheSettingCleanHelper().cleanLocalPreferencesDataAndRestart();
    }

    public static void showCleanCacheDialog(Activity activity) {
        AlertView alertView = new AlertView(StringsValue.getStringByID(R.string.restart_app), null,
                StringsValue.getStringByID(R.string.cancel_),
                new String[]{StringsValue.getStringByID(R.string.ensure)},
                null, activity, AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only position 0, the first and only entry of the items array built from
                        // the ensure string, triggers the reset. Any other position does nothing.
                        if (position == 0) {
                            cleanLocalCacheData();
                        }
                    }
                });

        alertView.show();
    }
}
