/*
 * Starts a check for a test build of the app. It builds the test-version file URL with the app's
 * basic info parameters and hands it to an UpdateManager whose not-updating callback does nothing.
 * Any exception thrown while building the URL or starting the check is logged and swallowed.
 */
package com.renbenix.obtenix.update;

import android.util.Log;

import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.context.ApplicationContext;

public class UpdateVersionHelper
{
    private static final String TAG = "UpdateVersionHelper";

    public static void updateTestVersion()
    {
        try
        {
            String url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(ApplicationContext.getApplication(),
                WebApi.APP_TEST_VERSION_FILE);

            UpdateManager updateManager = new UpdateManager(ApplicationContext.getApplication(), new IUpdataCallBack() {
                @Override
                public void notUpdata()
                {
                }
            });

            updateManager.checkUpdate(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG, "updateTestVersion failed");
        }
    }
}
