/*
 * Collects constants shared across features: friend flag bits, placeholder sids, message and
 * notification types, broadcast actions, payment ways and response codes. Numbers appear in both
 * hex and decimal and some groups reuse values, so each code only means something within its own
 * group.
 */
package com.renbenix.obtenix.enumconst;

/*******************************************************************************
 * PURPOSE : Common的常量放在这个类中。 不与具体业务绑定(如通话相关) 的公共常量申明。
 *******************************************************************************/
public class ConstantsCommon {

    /**
     * Bits do not overlap with FRIEND_FLAG_OLD: for a flag of 0x41, flag & 0x40 = 0x40 marks the
     * admin and flag & 0x3F = 0x01 keeps the low six bits.
     */
    public static final int FRIEND_FLAG_ADMIN = 0x40;// 0100 0000 家的管理员
    public static final int FRIEND_FLAG_OLD = 0x3F;// 0011 1111 家的老人

    /**
     * Negative sids kept as strings, so matching must use String.equals against exactly "-2" or
     * "-3".
     */
    public static final String IS_AGENCY_SERVICE_ID = "-2";//是否是代办服务人员的sid，区分是否显示"打开新朋友"和"新订单"小红点
    public static final String IS_NEWFRIEND_ID = "-3";//站位用的sid

    /** 消息界面最新消息显示 */
    public static final int    MSG_WEB_MEDIA            = 8;             // APP活动消息（包含轮播图片、文字广播、)
    public static final int    MSG_MEDICATION           = 9;
    /**
     * 10 is also the value of MSG_TYPE_ORDER (0xA) below.
     */
    public static final int    MSG_VIP_INFO             = 10;

    /** 协议类型及通知类型定义。同一类别下的通知具有相同的type。 */
    public static final int C2C_NOTIFY_TYPE_REFRESH_MEDICATION = 1035;


    /**
     * 通知消息的类型
     */
    public static final int    S2C_NOTIFY_TYPE_MSG_REPLY      = 0x0D;
    /**
     * Written in decimal between hex neighbours: 12 here, 0x0D = 13 above and 0x0F = 15 below.
     */
    public static final int    S2C_NOTIFY_TYPE_USER_OPTION_CHANGED = 12;
    /**
     * 0xFAA is 4010 in decimal.
     */
    public static final int C2C_NOTIFY_TYPE_ANS_RES = 0xFAA;
    /** TMALL数据透传*/
    public static final int S2C_NOTIFY_TYPE_TMALL_COMMAND = 0x0F;
    /**
     * 当消息类型为通讯值时,客户端请求话机与后台开启通讯充值和关闭语音充值消息的定义
     */
    public static final int C2C_NOTIFY_CHANGE_YUYIN = 0x10;

    /** S2C_NOTIFY_TYPE_OPERATIOR_IDLE = 话务员空闲状态 */
    public static final int S2C_NOTIFY_TYPE_OPERATIOR_IDLE = 1105;
    /** S2C_NOTIFY_TYPE_OPERATIOR_BUSY = 话务员占用状态 */
    public static final int S2C_NOTIFY_TYPE_OPERATIOR_BUSY = 1106;


    /**
     * Both broadcast actions share one prefix and differ only in the suffix.
     */
    public static final String BROADCASTRACTION_BUNDLE =
            "com.renbenix.plugin.substitute.action_bundle";
    public static final String BROADCASTRACTION_REFRESH =
            "com.renbenix.plugin.substitute.action_refresh";
    public static final String BG_CALL_ACTION = "renbenix.action.BGCALL";

    public final static int RESPONSE_SMS_EXCEEDED = 14;// 短信超次数

    /** 支付方式：神州行，现金 ，NFC ，付款码，验证码 */
    public final static int PAY_WAY_MCARD = 1;
    /**
     * Payment ways are numbered 1 to 5 in the order given by the comment above.
     */
    public final static int PAY_WAY_CASH = 2;
    public final static int PAY_WAY_NFC = 3;
    public final static int PAY_WAY_QRCODE = 4;
    public final static int PAY_WAY_VERICODE = 5;
    /** 话务员状态查询的通知类型 */
    public static final int S2C_NOTIFY_TYPE_OPERATIOR_STATUE_SEARCH = 1104;
    /** 消息结构类型-订单型 */
    public static final int MSG_TYPE_ORDER = 0xA;
    /**
     * RESPONSE_ codes here are 14 and 21 to 25.
     */
    public static final int RESPONSE_ADMIN_PERMISSION_ERROR = 21;//权限错误:被设置者不是家的管理员,无法页面呈现。
    public static final int RESPONSE_SERVICE_PEOPLE_LOGIN_ONLY = 22;//权限错误:服务者只允许登录，不带确认码的操作。
    public static final int RESPONSE_SERVICE_PEOPLE_NOT_ALLOWED_LOGIN = 23;//允权限错误:不允许被扫的用户登录(拥有V1.3用户未开启登录权限)
    public static final int RESPONSE_PARAM_SERVICE_PROVIDER_FLAG_NOT_MATCH = 24;//呼叫失败:来源发起是服务者,但被呼叫的是老人,目前还不允许。需要通过FINF查找确定服务者(或老人)。

    public static final int RESPONSE_PEOPLE_STATUS_INVALID = 25;//呼叫失败:主账号或子账号状态不正确
}
