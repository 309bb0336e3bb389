/*
 * Looks up a string resource through the application context, falling back to an empty string.
 */
package com.renbenix.obtenix.application;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

public class StringsValue {

    private static final String TAG = "StringsValue";
    
    public static String getStringByID(int stringID) {
        try {
            if (ApplicationContext.getApplication() != null) {
                return ApplicationContext.getApplication().getString(stringID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("id=" + stringID + ";Error=" + e.toString());
        }
        // Reached when no application is available or the lookup throws, as for an unknown id;
        // callers cannot tell these apart.
        return "";
    }
}
