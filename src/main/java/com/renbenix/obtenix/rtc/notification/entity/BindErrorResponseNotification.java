/*
 * Notification of type 1010 for a failed bind HTTP request, where errorType tells a refusal
 * (REFUSED) from an HTTP failure (HTTP_ERROR).
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.Notification;

/**
 * 名称: BindErrorResponseNotification.java
 * 描述: 与服务器进行bind的http请求响应错误的通知
 **/
public class BindErrorResponseNotification extends Notification {
     /**
      * Null until set, as the constructor fills only the notify type.
      */
     private String errorType;

     //被拒绝绑定
    public static final String REFUSED = "refused";
    //http请求错误
    public static final String HTTP_ERROR = "httpError";

    public BindErrorResponseNotification() {
        this.setNotify_type(1010);
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
