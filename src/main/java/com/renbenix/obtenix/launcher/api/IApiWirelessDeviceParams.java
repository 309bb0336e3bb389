package com.renbenix.obtenix.launcher.api;

/**
 * description:无线设备页面参数
 */
public interface IApiWirelessDeviceParams extends IApiDesktopBroadcastFragmentParams{
    //是否出厂设置标识
    String EXTRA_INFO_KEY_IS_FACTORY_SETUP = "isfactorysetup";
}
