/*
 * Shared constants for the broadcast protocol: action strings, intent extra keys, app category
 * names, integer codes for message types and on/off states, and fragment names that select a page.
 * Most fragment names are fully qualified class names. A few append a lowercase segment after the
 * class name, as with clearcache, resetfactory and voiceassistantsettings. HealthSignPager and
 * callService are short names rather than qualified ones, and FRAGMENT_SUB_CALLFRAGMENT_KEYWORD
 * equals the last segment of FRAGMENT_SUB_CALLFRAGMENT. Only values are defined here; nothing in
 * this class sends or receives.
 */
package com.renbenix.obtenix.launcher.api;

public class BroadCastApi {
    /**
     * 改变xjb页面的广播action
     */
    public static final String ACTION_XJB = "com.renbenix.change.fragment";
    public static final String ACTION_SCREEN_CLICK = "com.renbenix.showallapp.click";
    /**
     * ACTION_CALL_RING, its EXTRA_CALL_TYPE key and REQUEST_CALL_TYPE are all marked deprecated,
     * while CALL_RING_OPEN and CALL_RING_CLOSE are not.
     */
    @Deprecated
    public static final String ACTION_CALL_RING = "com.obtenix.home.call.ring";
    /**
     * The operator-binding state travels under EXTRA_BIND_OPERATOR, using OPERATOR_BIND or
     * OPERATOR_UNBIND.
     */
    public static final String ACTION_BIND_OPERATOR = "com.obtenix.home.operator";
    public static final String ACTION_RECEIVE_MSG = "com.obtenix.home.receive.msg";

    /**
     * The two REQUEST_ values are short dotted strings rather than com.-prefixed ones like the
     * actions, so they must be matched exactly as written.
     */
    public static final String ACTION_NEED_START_XJB = "com.need.start.xjb";
    @Deprecated
    public static final String REQUEST_CALL_TYPE = "request.call.type";
    public static final String REQUEST_ISBIND_OPERATOR = "request.isbind.operator";

    //消息类型
    public static final String EXTRA_MSG_TYPE = "msgType";
    //应用分类
    public static final String APP_CATEGORY_FUSEXJB = "fusexjb";
    /**
     * All category names except TXCX and BROADCAST begin with "fuse"; "hasBroadcast" is mixed
     * case, so it must be compared case-sensitively.
     */
    public static final String APP_CATEGORY_FUSEOLDXJB = "fuseoldxjb";
    public static final String APP_CATEGORY_F2F = "fusef2f";
    public static final String APP_CATEGORY_DF = "fusedf";
    public static final String APP_CATEGORY_ZDK = "fusezdk";
    public static final String APP_CATEGORY_F2F2 = "fusef2f2";
    public static final String APP_CATEGORY_YYZZT = "fuseyyzzt";
    public static final String APP_CATEGORY_TXCX = "txcx";
    public static final String APP_CATEGORY_XIYATU = "fusexyt";
    /**
     * Same value as APP_CATEGORY_FUSEXJB, so the two names are interchangeable, and a string
     * switch cannot list both as separate cases because Java rejects duplicate case labels.
     */
    public static final String APP_CATEGORY_XJB = "fusexjb";
    public static final String APP_CATEGORY_BROADCAST = "hasBroadcast";

    //来电铃声广播
    @Deprecated
    public static final String EXTRA_CALL_TYPE ="callring";
    /**
     * Values for the deprecated EXTRA_CALL_TYPE: 1 opens the ring and 0 closes it.
     */
    public static final int CALL_RING_OPEN = 1;
    public static final int CALL_RING_CLOSE = 0;

    //绑定运营商广播
    public static final String EXTRA_BIND_OPERATOR ="bindOperatorType";
    /**
     * Values for EXTRA_BIND_OPERATOR: 1 means bound and 0 means unbound.
     */
    public static final int OPERATOR_BIND = 1;
    public static final int OPERATOR_UNBIND = 0;

    //服务标志位使能
    public static final String APP_SERVICE_FLAG_ENABLE = "serviceflagEn";

    //json字符串key(json:{keyStr:传递参数})
    public static final String API_JSON_OPTIONS = "jsonOptions";
    /**
     * Holds which page to show; per the fragmentName note, its values are the FRAGMENT_SUB_ names
     * in this class.
     */
    public static final String EXTRA_FRAGMENT_NAME = "fragmentName";
    /**
     * The parameter keys mix styles: "people_name" and "current_type" use underscores, most others
     * are camelCase, and "ProductID" is capitalized, so spelling and case must match exactly.
     */
    public static final String EXTRA_PARAM_KEY_PHONE_NUM = "phonenum";
    public static final String EXTRA_PARAM_KEY_NAME = "name";
    public static final String EXTRA_PARAM_KEY_PEOPLE_NAME = "people_name";
    public static final String EXTRA_PARAM_KEY_CALL_WAY = "callWay";
    public static final String EXTRA_PARAM_KEY_ANGLE = "angle";
    /**
     * The constant name is spelled OERIENTATION, but its value is the correctly spelled
     * "orientation".
     */
    public static final String EXTRA_PARAM_KEY_OERIENTATION= "orientation";
    public static final String EXTRA_PARAM_KEY_USER_ID = "userId";
    public static final String EXTRA_PARAM_KEY_USER_TOPIC = "userTopic";
    public static final String EXTRA_PARAM_KEY_CURRENT_TYPE = "current_type";
    public static final String EXTRA_PARAM_KEY_CALL_END_TO_BACKGROUND = "callEndToBackground";
    public static final String EXTRA_PARAM_KEY_PRODUCT_ID = "ProductID";

    /**
     * Message type codes for EXTRA_MSG_TYPE: 0 to 2 are photo, text and voice, 3 to 5 clear each
     * of those, 6 clears all, and 7 means no service.
     */
    public  static final int MSG_TYPE_PHOTO =0;
    public  static final int MSG_TYPE_TEXT = 1;
    public  static final int MSG_TYPE_VOICE =2;
    public  static final int MSG_TYPE_PHOTO_CLEAR = 3;
    public  static final int MSG_TYPE_TEXT_CLEAR = 4;
    public  static final int MSG_TYPE_VOICE_CLEAR = 5;
    public  static final int MSG_TYPE_CLEAR = 6;
    public  static final int MSG_TYPE_NO_SERVICE = 7;
    /**
     * The web media code 8 and the VIP code 10 leave 9 unused; a receiver that switches on these
     * codes has no case for 9.
     */
    public static final int MSG_WEB_MEDIA= 8;
    public static final int MSG_VIP_INFO = 10;

    /**
     * fragmentName对应的页面
     */
    //视频聊天
    public static final String FRAGMENT_SUB_CALLFRAGMENT = "com.renbenix.plugin.substitute.fragment.base.CallFragment";
    //视频聊天页面关键字
    public static final String FRAGMENT_SUB_CALLFRAGMENT_KEYWORD = "CallFragment";
    //添加设备
    public static final String FRAGMENT_SUB_DEVICE_LIST = "com.renbenix.plugin.substitute.fragment.sub.AddEmergencyToolFragment";
    //视频通话  多媒体
    public static final String FRAGMENT_SUB_MultiMedia = "com.renbenix.plugin.substitute.fragment.sub.MultiMediaFragment";
    //我的联系人+
    public static final String FRAGMENT_SUB_SUBCONTACT2 = "HealthSignPager";
    //我的联系人
    public static final String FRAGMENT_SUB_SUBCONTACT = "com.renbenix.plugin.substitute.fragment.sub.SubContactFragment";
    //本地计时器
    public static final String FRAGMENT_SUB_LOCAL_TIMER = "com.renbenix.plugin.substitute.fragment.sub.LocalTimerFragment";
    //表情管理
    public static final String FRAGMENT_SUB_EMOJ = "com.renbenix.plugin.substitute.fragment.sub.SubEmojFragment";
    //led设置
    public static final String FRAGMENT_SUB_SUBLED = "com.renbenix.plugin.substitute.fragment.sub.SubLedFragment";
    //设置
    public static final String FRAGMENT_SUB_SETTING = "com.renbenix.plugin.substitute.fragment.sub.SubtituteSettingFragment";
    //合作商铺
    public static final String FRAGMENT_SUB_SubShop = "com.renbenix.plugin.substitute.fragment.sub.SubShop";
    //相册
    public static final String FRAGMENT_SUB_ABLUM = "com.renbenix.plugin.substitute.fragment.sub.SubAlbumFragment";
    //网络和蓝牙
    public static final String FRAGMENT_SUB_WIRELESSDEVICE = "com.renbenix.plugin.substitute.fragment.sub.WirelessManagerFragment";
    //清除缓存
    public static final String FRAGMENT_SUB_CLEAR_CACHE = "com.renbenix.plugin.substitute.fragment.base.SubNewAdvanceSettingFragment.clearcache";
    //恢复出厂
    public static final String FRAGMENT_SUB_RESET_FACTORY = "com.renbenix.plugin.substitute.fragment.base.SubNewAdvanceSettingFragment.resetfactory";
    //电话服务
    public static final String FRAGMENT_SUB_CALL_SERVICE = "callService";
    //我的信息
    public static final String FRAGMENT_SUB_MY_INFO = "com.renbenix.plugin.substitute.fragment.sub.MyinfoFragment";
    //语音助手设置
    public static final String FRAGMENT_SUB_VOICE_ASSISTANT_SETTINGS = "com.renbenix.plugin.substitute.fragment.sub.AdvancedModeFragment.voiceassistantsettings";
    //通讯录管理
    public static final String FRAGMENT_SUB_CONTACT_MANAGEMENT = "com.renbenix.plugin.substitute.fragment.sub.ContactManagementPage";
    //开通VIP
    public static final String FRAGMENT_SUB_VIP_SUBSCRIPTION = "com.renbenix.plugin.substitute.fragment.sub.VipSubscriptionPage";
    //打开指定页面
    public static final String FRAGMENT_SUB_OPEN_SPECIFIED_FRAGMENT = "com.renbenix.plugin.substitute.fragment.sub.OPENSPECIFIEDFRAGMENT";
}
