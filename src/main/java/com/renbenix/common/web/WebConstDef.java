package com.renbenix.common.web;

/**
 * Web常量定义
 */
public class WebConstDef {
    /*! json字段名：logo */
    public static final String PPL_JSON_KEY_DEVICE_LOGO = "deviceLogo";

    /*! json字段名：logo跳转的url */
    public static final String PPL_JSON_KEY_DEVICE_LOGO_REDIRECT_URL = "deviceLogoRedirectUrl";

}
