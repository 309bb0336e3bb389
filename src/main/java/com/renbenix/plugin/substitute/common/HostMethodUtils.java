/*
 * Gets the app name from the host application and tidies it for display. It removes two labels,
 * changes "Chat" to "Client", and maps the host answer "ok" to a trademark string resource.
 */
package com.renbenix.plugin.substitute.common;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class HostMethodUtils {

    public static String get_app_name() {
        String appName = (String) SdkInterfaceManager.getHostApplicationItf().hostMethod("get_app_name", null, null);
        try {
            // Replacements run in order on the whole string, so "Chat" becomes "Client" and
            // "FooUser" becomes "Foo".
            appName = appName.replace("子女端", "").replace("User", "").replace("Chat", "Client");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check runs after the replacements and ignores case, so "OK" also gives the trademark
        // string.
        if (appName.equalsIgnoreCase("ok")) {
            return StringsValue.getStringByID(R.string.trademark_obtenix);
        } else {
            return appName;
        }
    }
}
