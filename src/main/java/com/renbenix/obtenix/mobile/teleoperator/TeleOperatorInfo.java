package com.renbenix.obtenix.mobile.teleoperator;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Sim卡运营商信息，登录时上报
 */
public class TeleOperatorInfo {

    /**
     * 运营商名称，如"中国移动"；无Sim卡时为空串
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimOperatorName() == null) {
            return "";
        }
        return tm.getSimOperatorName();
    }

    /**
     * 运营商代码（MCC+MNC），如"46000"；无Sim卡时为空串
     */
    public static String getSimOperatorCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimOperator() == null) {
            return "";
        }
        return tm.getSimOperator();
    }
}
