/*
 * Provides the phone app's single update-version manager. It overrides the createUpdateManager
 * hook to return UpdateNewManager. checkPhoneUpdate starts an update check against the phone app's
 * version URL. It resolves a context from the activity and stops with an error log when there is
 * none. Otherwise it passes the URL, the caller's params, the package name, the callback, the
 * silent-download flag and a localised app name to the shared base procedure.
 */
package com.renbenix.obtenix.phone.update;

import android.app.Activity;
import android.content.Context;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.update.BaseUpdateVersionManager;
import com.renbenix.obtenix.update.CommonUpdateManager;
import com.renbenix.obtenix.update.ICommonUpdateCallback;
import com.renbenix.obtenix.update.UpdateVersionFilePathBuilder;

import java.util.Map;

public class PhoneUpdateVersionManager extends BaseUpdateVersionManager {

    private static final PhoneUpdateVersionManager ourInstance = new PhoneUpdateVersionManager();

    public static PhoneUpdateVersionManager getInstance() {
        return ourInstance;
    }

    private PhoneUpdateVersionManager() {
    }

    @Override
    public CommonUpdateManager createUpdateManager(Context context) {
        return new UpdateNewManager(context);
    }

    public void checkPhoneUpdate(Activity activity, boolean isSilentlyDownload, Map<String, String> params, ICommonUpdateCallback callback) {
        Logger.info("checkPhoneUpdate");
        Context context = getUpdateContext(activity, false);
        if (context == null) {
            Logger.error("update context null");
            return;
        }
        String appName = context.getString(R.string.sw_update);
        callUpdateManagerProcedure(context, UpdateVersionFilePathBuilder.getPhoneAppVersionUpdateFullUrl(), params,
                context.getPackageName(), callback, false, isSilentlyDownload, appName);
    }
}
