/*
 * Extends EnumDefine with more shared constants: a call-signal channel name, message types 8 to
 * 11, login app types 1 to 7, user categories 1 to 4 with their subcategories, and a login source
 * string. Subcategory numbers restart at 1 inside each category, so they only have meaning
 * together with a category. For example, subcategory 1 is an aged customer under category 1 but a
 * super administrator under category 2, and a doctor under category 4.
 */
package com.renbenix.obtenix.api;

import com.renbenix.common.EnumDefine;

public class EnumDefineExtend extends EnumDefine {

    /**
     * A string value for a call-signal message way, unlike the int constants below.
     */
    public static final String CALL_SIGNAL_MSG_WAY_VIVO = "VIVO";
    //给h5的消息 type = 8
    public static final int MSG_TYPE_WEB_MEDIA = 8;
    //用药提醒消息 type = 9
    public static final int MSG_TYPE_MEDICATION = 9;
    //订单信息消息 type = 10
    public static final int MSG_TYPE_ORDER_INFO = 10;
    //通知重新启动 type = 11
    public static final int MSG_TYPE_RESTART = 11;

    /**
     * Login app types run from 1 to 7 with no gaps.
     */
    public static final int LOGIN_APP_TYPE_NORMAL = 1;
    public static final int LOGIN_APP_TYPE_XIANGJIABIAO = 2;
    public static final int LOGIN_APP_TYPE_SUBSTITUTE_DEV = 3;
    public static final int LOGIN_APP_TYPE_SUBSTITUTE_PHONE = 4;
    public static final int LOGIN_APP_TYPE_SDK_USER = 5;
    public static final int LOGIN_APP_TYPE_SERVICE_APP = 6;
    public static final int LOGIN_APP_TYPE_MIXING_APP = 7;

    //用户类别
    public static final int USER_CATEGORY_CUSTOMER = 1;
    public static final int USER_CATEGORY_ADMINISTRATION = 2;
    public static final int USER_CATEGORY_SERVICE_MERCHANT = 3;
    public static final int USER_CATEGORY_SERVICE_STAFF_MEMBER = 4;

    //客户子类别
    public static final int USER_CATEGORY_CUSTOMER_SUB_AGED = 1;
    public static final int USER_CATEGORY_CUSTOMER_SUB_RELATIVE = 2;
    public static final int USER_CATEGORY_CUSTOMER_SUB_WEIXIN_PEOPLE = 3;
    public static final int USER_CATEGORY_CUSTOMER_SUB_RESIDENT = 4;
    //管理员子类别
    public static final int USER_CATEGORY_ADMINISTRATION_SUB_SUPER = 1;
    public static final int USER_CATEGORY_ADMINISTRATION_SUB_ADMIN = 2;
    public static final int USER_CATEGORY_ADMINISTRATION_SUB_OPERATOR = 3;
    //服务人员子类别

    public static final int USER_CATEGORY_SUB_DEFAULT = 0;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_DOCTOR = 1;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_CARE_WORKER = 2;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_HOUSE_KEEPER = 3;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_SUPERMARKET = 4;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_FOOD_DILIVER = 5;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_GENERAL_HOSPITAL = 6;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_PRIVATE_CLINIC = 7;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_AID = 8;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_COMPREHENSIVE_CARE = 9;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_NURSE = 10;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_SIGN_DOCTOR = 11;
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_HOSPITAL = 12;
    /**
     * The value 100 leaves a gap after the staff sequence 1 to 12.
     */
    public static final int USER_CATEGORY_SERVICE_STAFF_SUB_OTHER = 100;



    /**
     * A string value for a login source, not an int code.
     */
    public static final String LOGIN_FROM_ALIGENIE_AUTH = "aligenie_auth";

}
