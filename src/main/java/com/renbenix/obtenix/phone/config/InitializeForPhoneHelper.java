/*
 * Writes HARDWARE_ACCELERATION as "0" only when the stored value is missing or is "-1". Any other
 * existing value is left as it is, so a second call changes nothing.
 */
package com.renbenix.obtenix.phone.config;

import android.content.Context;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

@Deprecated
public class InitializeForPhoneHelper {
    public static void initPhone(Context context) {
        if(!SdkPreferenceUtil.getInstance().getString("HARDWARE_ACCELERATION", "-1").equals("-1"))
            return;

        SdkPreferenceUtil.getInstance().setString("HARDWARE_ACCELERATION", "0");
    }
}
