package com.renbenix.common.c2s;

/**
 * A service business category, shown in the contact list as a customer-service entry (name,
 * picture and category type).
 */
public class BusinessCategory {

    private String business_category_name;
    private String business_category_picture_url;
    private String business_category_type;

    public String getBusiness_category_name() {
        return business_category_name;
    }

    public void setBusiness_category_name(String business_category_name) {
        this.business_category_name = business_category_name;
    }

    public String getBusiness_category_picture_url() {
        return business_category_picture_url;
    }

    public void setBusiness_category_picture_url(String business_category_picture_url) {
        this.business_category_picture_url = business_category_picture_url;
    }

    public String getBusiness_category_type() {
        return business_category_type;
    }

    public void setBusiness_category_type(String business_category_type) {
        this.business_category_type = business_category_type;
    }
}
