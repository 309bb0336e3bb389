/*
 * A singleton that starts the phone app's version update check. checkPhoneUpdate first resolves a
 * context from the activity and stops with an error log if there is none. Otherwise it passes the
 * phone version metadata URL, the package name as save path and a localised dialog title to the
 * base class's update procedure. That procedure works with the UpdateNewManager that
 * createUpdateManager builds for the context.
 */
package com.renbenix.obtenix.update;

import android.app.Activity;
import android.content.Context;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.log.Logger;

import java.util.Map;

public class PhoneUpdateManager extends BaseUpdateVersionManager {

    private static final PhoneUpdateManager ourInstance = new PhoneUpdateManager();

    public static PhoneUpdateManager getInstance() {
        return ourInstance;
    }

    private PhoneUpdateManager() {
    }

    public void checkPhoneUpdate(Activity activity, boolean isNeedSetProp, Map<String, String> requestHeader,
                                 ICommonUpdateCallback callback) {
        Logger.info("checkPhoneUpdate");
        Context context = getUpdateContext(activity, false);
        if (context == null) {
            Logger.error("update context null");
            return;
        }

        final String dialogTitle =context.getString(R.string.sw_update);
        String metaPath = UpdateVersionFilePathBuilder.getPhoneAppVersionUpdateFullUrl();
        String savePath = context.getPackageName();

        callUpdateManagerProcedure(context, metaPath, requestHeader, savePath, callback, false,
                isNeedSetProp, dialogTitle);
    }

    @Override
    public CommonUpdateManager createUpdateManager(Context context) {
        return new UpdateNewManager(context);
    }
}
