/*
 * Holds bind-related codes; the function-code type is the string "2" but the info type is the int
 * 2, so compare each as its own type.
 */
package com.renbenix.obtenix.enumconst;

public class EnumConstDef {
    /** 登陆码的类型： 功能码（消息推送） */
    public static final String FUNCTION_CODE_TYPE_BIND_OPTION_GET_TOPIC = "2";

    /** 推送的功能码信息的类型：绑定老人 */
    public static final int QRCODE_SUBMIT_INFOTYPE_BIND_AGED_PEOPLE_BY_IDCARD = 2;

    /** 绑定类型：老人 */
    public static final int USER_BIND_TYPE_PERSON = 0;
    /** 绑定类型：管理员 */
    public static final int USER_BIND_TYPE_OPERATOR = 1;
}
