/*
 * Interface that gives the app's identity: name, package, which app end it runs as, customer
 * brand, version name and code, OS platform and device model, each through a getter.
 */
package com.renbenix.obtenix.context;

import com.renbenix.obtenix.context.infotype.AppEnd;
import com.renbenix.obtenix.context.infotype.CustomerBrand;
import com.renbenix.obtenix.context.infotype.DeviceModel;
import com.renbenix.obtenix.context.infotype.OsPlatform;

/**
 * Provide App context info
 */
public interface IAppInfoContext {

    /**
     * 获得应用的名称
     */
    String getAppName();

    /**
     * 获取包名
     */
    String getAppPackageName();

    /**
     * 获取应用端类型
     */
    AppEnd getAppEnd();

    // 各种定制版，用来枚举不同客户的版本标识
    CustomerBrand getCustomerBrand();

    String getAppVersionName();

    /**
     * The version code is returned as a String, not a number.
     */
    String getAppVersionCode();

    /**
     * 获取操作系统
     */
    OsPlatform getOsPlatform();

    /**
     * 获取设备型号
     */
    DeviceModel getDeviceModel();

}
