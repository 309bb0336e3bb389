/*
 * Lazily created singleton that stores whether the operator-call entry shows on the contacts page.
 * The setting lives in SdkPreferenceUtil under "noneedKF": true writes "0" and false writes "1".
 * Reading treats only "1" as hidden, so a missing key (default "0") or any other value means
 * shown.
 */
package com.renbenix.obtenix.config;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

/**
 * 接线员配置
 */
public class OperatorSetting {
    /**
     * 单例
     */
    private static volatile OperatorSetting instance;

    /**
     * 私有构造
     */
    private OperatorSetting() {

    }

    /**
     * 获取单例对象
     */
    public static OperatorSetting getInstance() {
        if (null == instance) {
            // The volatile field plus a second null check inside the lock mean threads racing past
            // the first check still build only one instance.
            synchronized (OperatorSetting.class) {
                if (null == instance) {
                    instance = new OperatorSetting();
                }
            }
        }

        return instance;
    }

    /**
     * 获取呼叫接线员的相关入口是否可呈现在通讯录界面
     */
    public boolean isShowOperatorInContactPage() {
        return !SdkPreferenceUtil.getInstance().getString("noneedKF", "0").equals("1");
    }

    /**
     * 设置是否可呼叫接线员
     */
    public void setShowOperatorInContactPage(boolean isShow) {
        if (!isShow) {
            SdkPreferenceUtil.getInstance().setString("noneedKF", "1");
        } else {
            SdkPreferenceUtil.getInstance().setString("noneedKF", "0");
        }
    }
}
