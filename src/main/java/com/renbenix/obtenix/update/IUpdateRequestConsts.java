/*
 * String keys and values for extra fields sent with an update request: where the request came
 * from, which apps are installed, and several version numbers.
 */
package com.renbenix.obtenix.update;

public interface IUpdateRequestConsts {

    /**
     * Joins multiple entries, such as the pkg:ver pairs of the installed field.
     */
    String VALUE_COMMA_SEPARATOR = ",";

    //请求地址是否来自周期任务
    String EXTRA_FIELD_FROM = "from";
    String VALUE_FROM_AUTO_TASK = "autotask";
    String VALUE_FROM_MANUAL = "manual";
    String VALUE_FROM_TESTDEBUG = "testdebug"; //来自于调试


    //当前机器已安装的App,格式：pkg1:ver1,pkg2:ver2
    String EXTRA_FIELD_INSTALLED = "installed";


    //Apuppet设备登录成功后的返回version
    String EXTRA_FIELD_APUPPET_VERSION = "apuppetVersion";

    //桌面的version
    String EXTRA_FIELD_DESKTOP_VERSION = "desktopVersion";

    //项家宝设备本体的版本号
    String EXTRA_FIELD_DEVICE_VERSION = "deviceVersion";
}
