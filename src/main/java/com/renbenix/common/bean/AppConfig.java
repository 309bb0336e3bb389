/*
 * Carries one string-valued setting behind a plain getter and setter; nothing here parses or
 * checks its value.
 */
package com.renbenix.common.bean;

public class AppConfig {
    //隐藏服务提供商中的在线客服列表字段
    String hide_service_provider_customer_service;

    public String getHide_service_provider_customer_service() {
        return hide_service_provider_customer_service;
    }

    public void setHide_service_provider_customer_service(String hide_service_provider_customer_service) {
        this.hide_service_provider_customer_service = hide_service_provider_customer_service;
    }
}
