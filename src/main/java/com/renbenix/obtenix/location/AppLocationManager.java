/*
 * A lazily created, process-wide singleton owns one LocationHelper. It starts that helper with a
 * caller's Handler or stops it. Requests are ignored when the app end is the phone platform.
 */
package com.renbenix.obtenix.location;

import android.os.Handler;
import android.util.Log;

import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.context.infotype.AppEnd;

public class AppLocationManager {
    private static volatile AppLocationManager sManager;
    private LocationHelper mLocationHelper;

    private AppLocationManager() {

    }

    /**
     * Uses double-checked locking, and the volatile field makes the constructed instance visible
     * to other threads.
     */
    public static AppLocationManager getInstance() {
        if (sManager == null) {
            synchronized (AppLocationManager.class) {
                if (sManager == null) {
                    sManager = new AppLocationManager();
                }
            }
        }
        return sManager;
    }

    public void getLocation(Handler handler) {
        if (AppInfoContext.getInstance().getAppEnd() == AppEnd.APP_PLATFORM_PHONE) return;
        if (mLocationHelper == null) {
            // The helper is created once, on the first request, with the application context and
            // is reused for every later start.
            mLocationHelper = new LocationHelper(ApplicationContext.getApplication());
        }
        // A second call while locating only logs, so the Handler passed the first time keeps
        // receiving results.
        if (mLocationHelper.isStarted()) {
            Log.d("sub","正在定位");
        } else {
            Log.d("sub","开始定位");
            mLocationHelper.start(handler);
        }
    }

    public void stopLocating() {
        if (mLocationHelper != null) {
            if (mLocationHelper.isStarted()) {
                mLocationHelper.stop();
            }
        }
    }

}
