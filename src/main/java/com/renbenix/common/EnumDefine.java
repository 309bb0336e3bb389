/*
 * Collects the codes that the rest of the program shares as fixed integers and strings, grouped by
 * prefix: people, orders, payments, messages, devices, relations, resources and more. The class
 * holds only public static final fields, with no methods and no changing state, so no order of
 * calls matters. A few arrays turn a code into a label or a number by using the code itself as the
 * index, so each array's slots line up with the values of its group. Many groups reuse the same
 * small integers, so a value means something only together with the group it belongs to.
 */
package com.renbenix.common;

/**
 * The int and String fields here are compile-time constants, so Java copies their values into each
 * class that reads them; after changing a value, recompile those classes as well, or they keep the
 * old number. The array fields are not copied this way.
 */
public class EnumDefine {
	// activity
	public static final int ACTIVITY_HISTORY_LAST_TRIGGER_KEEP_MODE = 1; // "last trigger status keep mode"
	public static final int ACTIVITY_HISTORY_DIRECT_TRIGGER_MODE = 2; // "direct trigger keep mode"
	
	// user category
	public final static int USER_CATEGORY_CUSTOMER = 1;
	/**
	 * Sub-category codes count from 1 inside each parent category, so the same number means
	 * different things under different parents: a sub value of 1 is the aged sub-category under
	 * customer category 1 but the super sub-category under administration category 2.
	 */
	public final static int USER_CATEGORY_CUSTOMER_SUB_AGED = 1;
	public final static int USER_CATEGORY_CUSTOMER_SUB_RELATIVE = 2;
	public final static int USER_CATEGORY_CUSTOMER_SUB_WEIXIN_PEOPLE = 3;
	public final static int USER_CATEGORY_CUSTOMER_SUB_RESIDENT = 4;
	
	/**
	 * Administration subs reuse 1 to 3, the same numbers as the first three customer subs, so read
	 * a sub code together with its parent code.
	 */
	public final static int USER_CATEGORY_ADMINISTRATION = 2;
	public final static int USER_CATEGORY_ADMINISTRATION_SUB_SUPER = 1;
	public final static int USER_CATEGORY_ADMINISTRATION_SUB_ADMIN = 2;
	public final static int USER_CATEGORY_ADMINISTRATION_SUB_OPERATOR = 3;
	
    public final static int USER_CATEGORY_SERVICE_MERCHANT = 3;

	public final static int USER_CATEGORY_SERVICE_STAFF_MEMBER = 4;
	/**
	 * Staff sub codes are declared out of numeric order; across this group each of 1 to 12 is used
	 * exactly once, with OTHER set apart at 100, so the first unused value below 100 is 13.
	 */
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_SIGN_DOCTOR = 11;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_DOCTOR = 1;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_NURSE = 10;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_COMPREHENSIVE_CARE = 9;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_CARE_WORKER = 2;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_AID = 8;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_HOUSE_KEEPER = 3;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_FOOD_DILIVER = 5;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_SUPERMARKET = 4;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_GENERAL_HOSPITAL = 6;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_PRIVATE_CLINIC = 7;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_HOSPITAL = 12;
	public final static int USER_CATEGORY_SERVICE_STAFF_SUB_OTHER = 100;
	
	/**
	 * Zero lies below every sub code above, so it cannot be confused with a real sub-category.
	 */
	public final static int USER_CATEGORY_SUB_DEFAULT = 0;

	
	// order related
	public final static int ORDER_STATUS_ALERT = -2;
	/**
	 * Order statuses split by sign: ALERT and ONGOING are negative, while the four states from NEW
	 * to CANCELLED run 1 to 4, so the two sets never overlap.
	 */
	public final static int ORDER_STATUS_ONGOING = -1;
	public final static int ORDER_STATUS_NEW = 1;
	public final static int ORDER_STATUS_ASSIGNED = 2;
	public final static int ORDER_STATUS_COMPLETED = 3;
	public final static int ORDER_STATUS_CANCELLED = 4;

	/**
	 * Operation types run 1 to 8 without gaps and form their own number space, even though order
	 * statuses also use 1 to 4.
	 */
	public final static int ORDER_OPERATION_TYPE_ADD = 1;
	public final static int ORDER_OPERATION_TYPE_PAID = 2;
	public final static int ORDER_OPERATION_TYPE_MODIFY = 3;
	public final static int ORDER_OPERATION_TYPE_ACCEPT = 4;
	public final static int ORDER_OPERATION_TYPE_ASSIGN = 5;
	public final static int ORDER_OPERATION_TYPE_SERVICE = 6;
	public final static int ORDER_OPERATION_TYPE_CANCEL = 7;
	public final static int ORDER_OPERATION_TYPE_COMPLETE = 8;

	public final static int ORDER_TYPE_ORDINARY = 1;
	public final static int ORDER_TYPE_BUY_PACKAGE = 2;
	public final static int ORDER_TYPE_LONG_CARE_EVALUATE = 3;
	public final static int ORDER_TYPE_PAID_BY_TIME_SERVICE = 4;
	/**
	 * CARE_WORKER and PAID_BY_TIME_SERVICE both hold 4, so an order type of 4 matches both names
	 * and the two cannot be told apart by value.
	 */
	public final static int ORDER_TYPE_CARE_WORKER = 4;
	public final static int ORDER_TYPE_WEIXIN_ORDER = 5;
	public final static int ORDER_TYPE_DOCTOR_ORDER = 6;
	public final static int ORDER_TYPE_HOSPITAL_DOCTOR_ORDER = 7;

	/**
	 * Indexed by the evaluation codes below, with slot 0 for not yet evaluated (未评价):
	 * ORDER_EVALUATION_BAD is 3, so index 3 gives 差评 (bad review), while 1 and 2 give good and
	 * medium. A code outside 0 to 3 would throw ArrayIndexOutOfBoundsException.
	 */
	public final static String[] ORDER_EVALUATION_TEXT_MAP = { "未评价", "好评", "中评", "差评" };

	public final static int ORDER_NOTI_RECEIVER_TYPE_CREATOR = 1;
	public final static int ORDER_NOTI_RECEIVER_TYPE_STAFF = 2;

	public final static int ORDER_LEVEL_COMMON = 1;
	public final static int ORDER_LEVEL_URGENT = 2;

	/**
	 * These three values double as indexes into ORDER_EVALUATION_TEXT_MAP; 0 has no constant of
	 * its own but maps to the not-evaluated label.
	 */
	public final static int ORDER_EVALUATION_GOOD = 1;
	public final static int ORDER_EVALUATION_COMMON = 2;
	public final static int ORDER_EVALUATION_BAD = 3;
	
	public final static int ORDER_SOURCE_USER = 1;
	public final static int ORDER_SOURCE_BATCH_GENERATED = 2;

	// people info
	public final static int PEOPLE_STATUS_DEFAULT = 0;
	public final static int PEOPLE_STATUS_DELETED = 1;
	public final static int PEOPLE_STATUS_DISABLED = 2;

	/**
	 * The values -1 to -3 sit outside the 0 to 2 range of the three statuses above, so none can
	 * collide with them; NORMAL is a second name for the same 0 as DEFAULT.
	 */
	public final static int PEOPLE_STATUS_ALL = -2;
	public final static int PEOPLE_STATUS_NON_DELETE = -1;
	public final static int PEOPLE_STATUS_NORMAL = 0;
	public final static int PEOPLE_STATUS_ENABLED = -3;
	
	public final static int REGISTER_TYPE_ORDINARY = 1;
	public final static int REGISTER_TYPE_BACKUP = 2;

	public final static int PEOPLE_PERMISSION_NORMAL = 1;
	public final static int PEOPLE_PERMISSION_FINANCE = 2;
	public final static int PEOPLE_PERMISSION_MONITOR = 3;
	
	public final static int ADMINISTRATION_LEVEL_1 = 1;
	public final static int ADMINISTRATION_LEVEL_2 = 2;
	public final static int ADMINISTRATION_LEVEL_3 = 3;
	public final static int ADMINISTRATION_LEVEL_4 = 4;
	public final static int ADMINISTRATION_LEVEL_5 = 5;

	/**
	 * Lists the five administration levels in order, 1 to 5, for code that loops over each level
	 * instead of over a numeric range.
	 */
	public final static int[] ADMINISTRATION_LEVEL_ARRAY = { ADMINISTRATION_LEVEL_1, ADMINISTRATION_LEVEL_2, ADMINISTRATION_LEVEL_3, ADMINISTRATION_LEVEL_4,
			ADMINISTRATION_LEVEL_5 };

	/**
	 * Six slots, indexes 0 to 5, so each level 1 to 5 is a valid index. Each slot is 10 raised to
	 * the matching entry of ADMINISTRATION_LEVEL_DIGITS_COUNT_MAP: level 2 gives base 100 with 2
	 * digits, and levels 3, 4 and 5 all stop at 1000 with 3 digits.
	 */
	public final static int ADMINISTRATION_LEVEL_BASE_MAP[] = { 1, 10, 100, 1000, 1000, 1000 };
	/**
	 * Keep this array in step with the base map above; changing one entry without the other breaks
	 * the rule that each base equals 10 to the power of this count.
	 */
	public final static int ADMINISTRATION_LEVEL_DIGITS_COUNT_MAP[] = { 0, 1, 2, 3, 3, 3 };

	/**
	 * Set to level 4, so in ADMINISTRATION_LEVEL_ARRAY only level 5 lies past the lowest manager
	 * level.
	 */
	public final static int ADMINISTRATION_LEVEL_LOWEST_MANAGER = ADMINISTRATION_LEVEL_4;

	public final static int PEOPLE_GENDER_DEFAULT = 0;
	public final static int PEOPLE_GENDER_MALE = 1;
	public final static int PEOPLE_GENDER_FEMALE = 2;

	/**
	 * These hold Chinese labels as the values themselves, such as 独居老人 for elderly people living
	 * alone, so unlike the integer groups there is no separate text map, and changing the wording
	 * changes the value.
	 */
	public final static String PEOPLE_AGED_TYPE_NOCHILD = "孤寡老人";
	public final static String PEOPLE_AGED_TYPE_LIVEALONE = "独居老人";
	public final static String PEOPLE_AGED_TYPE_EMPTY = "空巢老人";
	public final static String PEOPLE_AGED_TYPE_LONG_CARE = "长护老人";
	public final static String PEOPLE_AGED_TYPE_LOWINSURANCE = "低保老人";
	public final static String PEOPLE_AGED_TYPE_3NO = "三无人员";
	public final static String PEOPLE_AGED_TYPE_5INSURANCE = "五保户";
	public final static String PEOPLE_AGED_TYPE_VERY_ELDERLY = "高龄老人";
	public final static String PEOPLE_AGED_TYPE_OTHER = "其他";

	public final static int PHONENUM_NOT_EXIST = 0;
	public final static int PHONENUM_EXIST = 1;

	public final static String SUPER_ADMIN_TEL = "superadmin";
	public final static String SUPER_MANAGE_ADMIN_TEL = "admin";
	
	/**
	 * The two user status groups reuse 1 and 2 with other meanings: 1 is NORMAL here and OFFLINE
	 * below, 2 is JPUSH_NOT_REGIST here and ONLINE below, so a bare number does not say which
	 * group it came from.
	 */
	public final static int USER_STATUS_JPUSH_NOT_REGIST = 2;
	public final static int USER_STATUS_NORMAL = 1;
	
	public final static int USER_STATUS_UNDEFINED = 0;
	public final static int USER_STATUS_OFFLINE = 1;
	public final static int USER_STATUS_ONLINE = 2;

	public final static int CARD_TYPE_MCARD = 1;
	public final static int CARD_TYPE_NFC = 2;

	/**
	 * Card statuses split by sign: NOCARD, IN_USE and AVAILABLE_TO_BIND take -1 to -3, and the
	 * rest take 1 to 4. NORMAL and NFC_BINDED share the value 1, so either name matches it.
	 */
	public final static int PEOPLE_CARD_STATUS_NOCARD = -1;
	public final static int PEOPLE_CARD_STATUS_IN_USE = -2;
	public final static int PEOPLE_CARD_STATUS_AVAILABLE_TO_BIND = -3;
	public final static int PEOPLE_CARD_STATUS_NORMAL = 1;
	public final static int PEOPLE_CARD_STATUS_NFC_BINDED = 1; // NFC卡绑定
	public final static int PEOPLE_CARD_STATUS_LOSS = 2;
	public final static int PEOPLE_CARD_STATUS_CANCELLED = 3;
	public final static int PEOPLE_CARD_STATUS_NFC_UNBIND = 4;

	/**
	 * The meal-timing codes 1 to 3 reuse the same numbers as the PEOPLE_HEALTH_BS_ result codes
	 * further down, which also run 1 to 3.
	 */
	public final static int PEOPLE_HEALTH_BS_BEFORE_EAT = 1;
	public final static int PEOPLE_HEALTH_BS_AFTER_EAT2 = 2;
	public final static int PEOPLE_HEALTH_BS_OTHER = 3;

	public final static int PEOPLE_HEALTH_BP_NORMAL = 1;
	public final static int PEOPLE_HEALTH_BP_HIGH = 2;
	public final static int PEOPLE_HEALTH_BP_LOW = 3;

	/**
	 * BMI codes are not in size order: LOW is 2, between NORMAL at 1 and HIGH at 3, so comparing
	 * codes with less-than or greater-than does not rank readings.
	 */
	public final static int PEOPLE_HEALTH_BMI_NORMAL = 1;
	public final static int PEOPLE_HEALTH_BMI_LOW = 2;
	public final static int PEOPLE_HEALTH_BMI_HIGH = 3;
	public final static int PEOPLE_HEALTH_BMI_VERY_HIGH = 4;
	public final static int PEOPLE_HEALTH_BMI_TOO_HIGH = 5;

	/**
	 * These share 1 to 3 with the meal-timing codes above under the same PEOPLE_HEALTH_BS_ prefix,
	 * so the prefix alone does not say which group a value belongs to.
	 */
	public final static int PEOPLE_HEALTH_BS_NORMAL = 1;
	public final static int PEOPLE_HEALTH_BS_HIGH = 2;
	public final static int PEOPLE_HEALTH_BS_LOW = 3;

	/**
	 * Labels for review approved (审核通过) and not approved (审核未通过); the values are the text itself.
	 */
	public final static String PEOPLE_INFO_STATUS_PASSED = "审核通过";
	public final static String PEOPLE_INFO_STATUS_NOT_PASSED = "审核未通过";

	/**
	 * Long-care statuses run 1 to 8 without gaps, from NOT_PLANNED through TRANSFER_OUT.
	 */
	public final static int LONG_CARE_STATUS_NOT_PLANNED = 1;
	public final static int LONG_CARE_STATUS_PLANNED = 2;
	public final static int LONG_CARE_STATUS_NOT_SERVICE = 3;
	public final static int LONG_CARE_STATUS_IN_SERVICE = 4;
	public final static int LONG_CARE_STATUS_SERVICED = 5;
	public final static int LONG_CARE_STATUS_PAUSED = 6;
	public final static int LONG_CARE_STATUS_DEAD = 7;
	public final static int LONG_CARE_STATUS_TRANSFER_OUT = 8;

	// people transaction type
	public final static int PEOPLE_TRANS_TYPE_CONSUMPTION = 1;
	/**
	 * Transaction types run 1 to 19 without gaps, one per slot of PEOPLE_TRANS_TYPE_TEXT_MAP.
	 */
	public final static int PEOPLE_TRANS_TYPE_TOPUP = 2;
	public final static int PEOPLE_TRANS_TYPE_BONUS = 3;
	public final static int PEOPLE_TRANS_TYPE_CARDCANCEL = 4;
	public final static int PEOPLE_TRANS_TYPE_CARDREPLACE = 5;
	public final static int PEOPLE_TRANS_TYPE_CARDREGISTER = 6;
	public final static int PEOPLE_TRANS_TYPE_BONUSEXPIRE = 7;
	public final static int PEOPLE_TRANS_TYPE_CARDLOSS = 8;
	public final static int PEOPLE_TRANS_TYPE_CARDFOUND = 9;
	public final static int PEOPLE_TRANS_TYPE_BUY_SERVICE_PACKAGE = 10;
	public final static int PEOPLE_TRANS_TYPE_SERVICE_PACKAGE_REFUND = 11;
	public final static int PEOPLE_TRANS_TYPE_BONUS_VALIDITY = 12;
	public final static int PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_DEDUCT = 13;
	public final static int PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_FINISH_PAY = 14;
	public final static int PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_REFUND = 15;
	public final static int PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_EXTRA_DEDUCT = 16;
	public final static int PEOPLE_TRANS_TYPE_WEIXIN_DEDUCT = 17;
	public final static int PEOPLE_TRANS_TYPE_WEIXIN_REFUND = 18;
	public final static int PEOPLE_TRANS_TYPE_ORDER_REFUND = 19;

	/**
	 * Twenty slots, indexes 0 to 19, with slot 0 as padding so each type code is its own index:
	 * PEOPLE_TRANS_TYPE_CARDLOSS is 8, so index 8 gives 挂失 (report card lost). A new type 20 needs
	 * a label appended at the end here, or looking it up throws ArrayIndexOutOfBoundsException.
	 */
	public final static String[] PEOPLE_TRANS_TYPE_TEXT_MAP = { "", "消费", "充值", "赠送", "注销", "换卡", "开卡", "赠送过期", "挂失", "解除挂失", "购买服务套餐",
			"服务套餐退款", "修改有效期", "冻结扣款", "冻结完成支付", "冻结退款", "冻结追加扣款" ,
			"微信付款", "微信退款", "工单退款"};

	public final static int TRANS_STATUS_UNFINISHED = 1;
	public final static int TRANS_STATUS_FINISHED = 2;
	public final static int TRANS_STATUS_CLOSED = 3;

	/**
	 * Payment state uses 1 and 2 rather than 0 and 1, so 0 matches neither constant.
	 */
	public final static int PAY_STATUS_NOT_PAY = 1;
	public final static int PAY_STATUS_PAID = 2;

	/**
	 * Pay ways run 1 to 6 and index PAY_WAY_TEXT_MAP; NFC is 3 here, not 2 as in CARD_TYPE_NFC.
	 */
	public final static int PAY_WAY_MCARD = 1;
	public final static int PAY_WAY_CASH = 2;
	public final static int PAY_WAY_NFC = 3;
	public final static int PAY_WAY_QRCODE = 4;
	public final static int PAY_WAY_VERICODE = 5;
	public final static int PAY_WAY_WEIXIN = 6;

	/**
	 * Seven slots, indexes 0 to 6, with slot 0 meaning unknown (未知): PAY_WAY_NFC is 3, so index 3
	 * gives 服务卡支付 (service card payment), and PAY_WAY_WEIXIN at 6 gives WeChat payment.
	 */
	public final static String[] PAY_WAY_TEXT_MAP = { "未知", "会员卡支付", "现金支付", "服务卡支付", "二维码支付", "验证码支付", "微信支付" };

	public final static int TOPUP_WAY_CASH = 1;
	public final static int TOPUP_WAY_CARD = 2;
	public final static int TOPUP_WAY_WECHAT = 3;
	public final static int TOPUP_WAY_ALIPAY = 4;
	public final static int TOPUP_WAY_ALLOCATION = 5;

	/**
	 * Six slots for TOPUP_WAY_ 1 to 5 plus unknown at 0: TOPUP_WAY_CARD at 2 maps to 银行卡 (bank
	 * card), and TOPUP_WAY_ALLOCATION at 5 maps to 拨款 (allocation).
	 */
	public final static String[] TOPUP_WAY_TEXT_MAP = { "未知", "现金", "银行卡", "微信", "支付宝", "拨款" };
	/**
	 * Online payment codes number WeChat and Alipay differently from the top-up ways: Alipay is 1
	 * here but 4 in TOPUP_WAY_, and WeChat is 2 here but 3 there, so the two sets cannot be
	 * swapped.
	 */
	public final static int ONLINE_PAYMENT_ALIPAY = 1; // 支付宝
	public final static int ONLINE_PAYMENT_WECHAT = 2; // 微信
	
	public final static int ORDER_DISPATCH_ACCEPT_STATUS_NO = 0;  // 未接单
	public final static int ORDER_DISPATCH_ACCEPT_STATUS_YES = 1;  // 已接单

	/**
	 * USER_TYPE_ 1 to 7 match LOGIN_APP_TYPE_ 1 to 7 below, name for name and value for value;
	 * this group adds 0 for undefined and -1, which has no login app counterpart.
	 */
	public final static int USER_TYPE_UNDEFINE = 0;
	public final static int USER_TYPE_NORMAL_PURE = -1;
	public final static int USER_TYPE_NORMAL = 1;
	public final static int USER_TYPE_XIANGJIABIAO = 2;
	public final static int USER_TYPE_SUBSTITUTE_DEV = 3;
	public final static int USER_TYPE_SUBSTITUTE_PHONE = 4;
	public final static int USER_TYPE_SDK_USER = 5;
	public final static int USER_TYPE_SERVICE_APP = 6;
	public final static int USER_TYPE_MIXING_APP = 7; // 混合类型，及有手环，也有相机宝

	public final static int USER_LOGIN_TYPE_NORMAL = 1;
	public final static int USER_LOGIN_TYPE_AUTO = 2;

	/**
	 * Same values as USER_LOGIN_TYPE_ above: 1 for normal, 2 for auto.
	 */
	public final static int LOGIN_TYPE_NORMAL = 1;
	public final static int LOGIN_TYPE_AUTO = 2;

	public final static String LOGIN_FROM_ALIGENIE_AUTH = "aligenie_auth";
	
	public final static int LOGIN_APP_TYPE_NORMAL = 1; // 普通用户登陆
	public final static int LOGIN_APP_TYPE_XIANGJIABIAO = 2; //相机宝用户登陆
	public final static int LOGIN_APP_TYPE_SUBSTITUTE_DEV = 3; //相机宝服务端
	public final static int LOGIN_APP_TYPE_SUBSTITUTE_PHONE = 4; // 相机宝手机端
	public final static int LOGIN_APP_TYPE_SDK_USER = 5; // SDK_USER_APP登陆
	public final static int LOGIN_APP_TYPE_SERVICE_APP = 6; // 服务端登陆
	public final static int LOGIN_APP_TYPE_MIXING_APP = 7; // 混合类型，及有手环，也有相机宝

	public static final String REGIST_TYPE_SDK_PHONE = "SDK USER";

	// push message related!
	public final static int USER_MSG_TYPE_IOS_CALL = 1;
	public final static int USER_MSG_TYPE_ANDROID_CALL = 2;

	/**
	 * The MSG_ record codes from here to MSG_GROUP_CALLIN cover 0 to 14 with each value used once,
	 * so none of them clash with each other.
	 */
	public final static int MSG_VIDEO_CALLIN = 0;
	public final static int MSG_VIDEO_CALLOUT = 1;

	/**
	 * Text, voice and picture records pair up, with the outgoing code odd and the incoming code
	 * one higher: text 5 and 6, voice 7 and 8, picture 9 and 10.
	 */
	public final static int MSG_PIC_IN = 10;
	public final static int MSG_VOICE_IN = 8;
	public final static int MSG_TEXT_IN = 6;

	public final static int MSG_PIC_OUT = 9;
	public final static int MSG_VOICE_OUT = 7;
	public final static int MSG_TEXT_OUT = 5;

	/**
	 * Message types cover 1 to 12 with no gaps once WEB_MEDIA at 8 further down is counted, with
	 * 11 held by both RESTART and REBOOT.
	 */
	public final static int MSG_TYPE_TEXT = 1;
	public final static int MSG_TYPE_VOICE = 2;
	public final static int MSG_TYPE_PIC = 3;
	public final static int MSG_TYPE_ABNORMAL = 4;
	public final static int MSG_TYPE_NOTIFY = 5;
	public final static int MSG_TYPE_TIMER_VOICE = 6;
	public final static int MSG_TYPE_TIMER_TXT = 7;
	public final static int MSG_TYPE_MEDICATION = 9;
	public final static int MSG_TYPE_ORDER_INFO = 10;
	public final static int MSG_TYPE_USER_INFO_UPDATE = 12;
	@Deprecated
	public final static int MSG_TYPE_RESTART = 11;
	
	/**
	 * Same value 11 as the deprecated MSG_TYPE_RESTART, so either name matches a message of this
	 * type.
	 */
	public final static int MSG_TYPE_REBOOT = 11;
	
	
	public final static int MSG_TYPE_WEB_MEDIA = 8;

	public final static int MSG_GROUP_CALLOUT = 13;
	public final static int MSG_GROUP_CALLIN = 14;
	/**
	 * The not-connected codes sit below the text codes, 3 for an incoming call and 4 for an
	 * outgoing one.
	 */
	public final static int MSG_CALLOUT_NOTCONNECT = 4;
	public final static int MSG_CALLIN_NOTCONNECT = 3;

	public final static int MSG_DATE = 2;

	public final static int MSG_ABNORMAL_OUT = 11;
	public final static int MSG_ABNORMAL_IN = 12;

	/**
	 * These reuse the record values: OUT_CONNECTED 1 equals MSG_VIDEO_CALLOUT, IN_CONNECTED 0
	 * equals MSG_VIDEO_CALLIN, and the not-connected values 4 and 3 equal MSG_CALLOUT_NOTCONNECT
	 * and MSG_CALLIN_NOTCONNECT.
	 */
	public final static int PHONE_CALL_OUT_CONNECTED = 1;
	public final static int PHONE_CALL_OUT_NOT_CONNECTED = 4;

	public final static int PHONE_CALL_IN_CONNECTED = 0;
	public final static int PHONE_CALL_IN_NOT_CONNECTED = 3;

	public final static int IOS_CERT_TYPE_APPSTORE = 1;
	public final static int IOS_CERT_TYPE_ENTERPRISE = 2;

	// device info
	// 设备分类
	public final static int DEVICE_USER_STATUS_NORMAL = 1;
	/**
	 * Device user status uses 1 for normal and 2 for disabled, so 0 matches neither.
	 */
	public final static int DEVICE_USER_STATUS_DISABLE = 2;

	/**
	 * Each platform type string ends in either _appstore or _enterprise, and no two are equal.
	 */
	public final static String IOS_APP_PLATFROMTYPE_XJB2015_APPSTORE = "obtenix_appstore";
	public final static String IOS_APP_PLATFROMTYPE_XJB_FSZJ_APPSTORE = "obtenix_fszj_appstore";
	public final static String IOS_APP_PLATFROMTYPE_FSZJ_APPSTORE = "fszj_appstore";
	public final static String IOS_APP_PLATFROMTYPE_XJBV3_APPSTORE = "xiangjiabaov3_appstore";
	public final static String IOS_APP_PLATFROMTYPE_YXB_ENT = "yixiangban_enterprise";
	public final static String IOS_APP_PLATFROMTYPE_NB_ENT = "neibei_enterprise";
	public final static String IOS_APP_PLATFROMTYPE_YXB_APPSTORE = "yixiangban_appstore";
	public final static String IOS_APP_PLATFROMTYPE_F2F_APPSTORE = "facetoface_appstore";
	public final static String IOS_APP_PLATFROMTYPE_NB_APPSTORE = "neibei_appstore";
	public final static String IOS_APP_PLATFROMTYPE_CJM_APPSTORE = "changjingmao_appstore";
	public final static String IOS_APP_PLATFROMTYPE_TXCX_APPSTORE = "tianxiachunxuan_appstore";
	public final static String IOS_APP_PLATFROMTYPE_XJB2019_APPSTORE = "obtenix2019_appstore";
	public final static String IOS_APP_PLATFROMTYPE_LYZ_CJM_APPSTORE = "lyzchangjingmao_appstore";

	public final static String IOS_APP_PLATFROMTYPE_XIYATU_APPSTORE = "xiyatu_appstore";

	public final static String IOS_APP_PLATFROMTYPE_XJB_DEVELOPMENT_ENTERPRISE = "obtenix_development_enterprise";

	// app name
	public final static int APP_TYPE_OBTENIX = 1;
	public final static int APP_TYPE_SUBSTITUTE = 2;

	public final static String CUSTOMER_BRAND_CJM = "changjingmao";
	public final static String CUSTOMER_BRAND_FSZJ = "fenshenzaijia";
	public final static String CUSTOMER_BRAND_XJB = "obtenix";
	public final static String CUSTOMER_BRAND_XJBSUB_Q6 = "xjbsubq6";
	public final static String CUSTOMER_BRAND_XIYATU = "xiyatu";
	public final static String CUSTOMER_BRAND_BOAT_KEBANNI = "kebanni";
	public final static String CUSTOMER_BRAND_YLXGJ_ = "yanglaoxiaoguanjia";
	public final static String CUSTOMER_BRAND_UNKNOWN = "unknown";
	
	// product related
	public final static int PRODUCT_TYPE_NORMAL = 1;
	public final static int PRODUCT_TYPE_VIP_TOPUP = 2;
	
	/**
	 * Yes is 1 and no is 2, the same pattern as BONUS_VALIDITY_ENABLE_ below.
	 */
	public final static int PRODUCT_RECOMMAND_YES = 1;
	public final static int PRODUCT_RECOMMAND_NO = 2;

	public final static int PRODUCT_STATUS_NEW_ADD = 1; // 添加
	public final static int PRODUCT_STATUS_COMMIT = 2;  // 提交
	public final static int PRODUCT_STATUS_CANCEL = 3;     // 撤销
	public final static int PRODUCT_STATUS_DELETE = 4;     // 删除
	
	// check
	public final static int PRODUCT_CHECK_ALL = -1;  // for query
	/**
	 * Check states run 0 to 3, so ALL at -1 lies outside them.
	 */
	public final static int PRODUCT_CHECK_WAIT = 0;
	public final static int PRODUCT_CHECK_OK = 1;
	public final static int PRODUCT_CHECK_DENY = 2;
	public final static int PRODUCT_CHECK_DOWN = 3;
	

	public final static int BONUS_VALIDITY_ENABLE_YES = 1;
	public final static int BONUS_VALIDITY_ENABLE_NO = 2;

	/**
	 * The item levels are 1, 2 and 10, leaving 3 to 9 unused.
	 */
	public final static int LONG_CARE_ITEM_TYPE_LEVEL_1 = 1;
	public final static int LONG_CARE_ITEM_TYPE_LEVEL_2 = 2;
	public final static int LONG_CARE_ITEM_TYPE_LEVEL_END = 10; //爱心服务

	/**
	 * Because the values jump from 2 to 10, loop over this array rather than counting from 1 to
	 * LONG_CARE_ITEM_TYPE_LEVEL_END, which would also visit the seven unused values 3 to 9.
	 */
	public final static int[] LONG_CARE_ITEM_TYPE_LEVEL_ARRAY = { LONG_CARE_ITEM_TYPE_LEVEL_1, LONG_CARE_ITEM_TYPE_LEVEL_2, LONG_CARE_ITEM_TYPE_LEVEL_END };

	public final static int USER_BIND_TYPE_PERSON = 0;
	public final static int USER_BIND_TYPE_SERVICE_PROVIDER = 1;

	public final static int LONG_CARE_ALLOWANCE_CHOICE_TIME = 1;
	public final static int LONG_CARE_ALLOWANCE_CHOICE_CASH = 2;

	/**
	 * Long-care levels 1 to 7 index both maps below.
	 */
	public final static int PEOPLE_LONG_CARE_LEVEL_1 = 1;
	public final static int PEOPLE_LONG_CARE_LEVEL_2 = 2;
	public final static int PEOPLE_LONG_CARE_LEVEL_3 = 3;
	public final static int PEOPLE_LONG_CARE_LEVEL_4 = 4;
	public final static int PEOPLE_LONG_CARE_LEVEL_5 = 5;
	public final static int PEOPLE_LONG_CARE_LEVEL_6 = 6;
	public final static int PEOPLE_LONG_CARE_LEVEL_7 = 7;

	/**
	 * Eight boxed Integer slots, indexes 0 to 7, with 0 in slot 0: level 4 maps to 5, levels 2 and
	 * 3 both map to 3, and levels 5 to 7 all map to 7. Because the elements are Integer rather
	 * than int, each read is unboxed when used as an int.
	 */
	public final static Integer[] PEOPLE_LONG_CARE_LEVEL_TIMES_MAP = { 0, 1, 3, 3, 5, 7, 7, 7 };

	/**
	 * Same eight-slot layout as the times map: level 3 gives 三级 (level three).
	 */
	public static final String PEOPLE_LONG_CARE_LEVEL_TEXT_MAP[] = { "", "一级", "二级", "三级", "四级", "五级", "六级", "七级" };

	public final static int FILE_TYPE_PHOTO = 1;

	/**
	 * Holds the same value, 2, as PRODUCT_STATUS_COMMIT.
	 */
	public final static int PRODUCT_COMMITED = 2;
	
	/**
	 * Type codes and bind option codes both start at 1, so a value of 1 reads as BIND or as
	 * BIND_OPTION_DEFAULT depending on which field holds it.
	 */
	public final static int FUNCTION_CODE_TYPE_BIND = 1;
	public final static int FUNCTION_CODE_TYPE_DEVICE_SN = 2;
	public final static int FUNCTION_CODE_TYPE_BIND_OPTION_DEFAULT = 1;
	public final static int FUNCTION_CODE_TYPE_BIND_OPTION_GET_TOPIC = 2;

	public final static int WIRELESS_DEVICE_STATUS_NORMAL = 1;
	public final static int WIRELESS_DEVICE_STATUS_ERROR = 2;
	
	/**
	 * Device types 1 to 12 share values with the trigger types below: SMOKE is 5 in both, and the
	 * robot device type 7 lines up with the XJB_SOS trigger 7.
	 */
	public final static int WIRELESS_DEVICE_TYPE_SOS = 1;
	public final static int WIRELESS_DEVICE_TYPE_INFRARED = 2;
	public final static int WIRELESS_DEVICE_TYPE_DOOR = 3;
	public final static int WIRELESS_DEVICE_TYPE_FUEL_GAS = 4;
	public final static int WIRELESS_DEVICE_TYPE_SMOKE = 5;
	public final static int WIRELESS_DEVICE_TYPE_LEAKAGE = 6;
	public final static int WIRELESS_DEVICE_TYPE_XJB_ROBOT_DEVICE = 7;
	public final static int WIRELESS_DEVICE_TYPE_WATCH_SOS = 8;
	public final static int WIRELESS_DEVICE_TYPE_FALL_DOWN = 9;
	public final static int WIRELESS_DEVICE_TYPE_LOCATION = 10;
	public final static int WIRELESS_DEVICE_TYPE_LOW_POWER = 11;
	public final static int WIRELESS_DEVICE_TYPE_ACTIVITY_ABNORMAL = 12;
	/**
	 * 17 is one past the highest trigger code, CRUISE_END at 16, so device type values 13 to 16
	 * are left unassigned.
	 */
	public final static int WIRELESS_DEVICE_TYPE_NEXT_NEW_TYPE_TO_DEFINE = 17;
	
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_SOS = 1;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_INFRARED = 2;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_DOOR = 3;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_FUEL_GAS = 4;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_SMOKE = 5;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_LEAKAGE = 6;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_XJB_SOS = 7;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_WATCH_SOS = 8;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_FALL_DOWN = 9;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_LOCATION = 10;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_LOW_POWER = 11;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_ACTIVITY_ABNORMAL = 12;
	/**
	 * Trigger codes 13 to 16 have no matching device type.
	 */
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_DEVICE_SENSOR = 13;
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_DEVICE_CLICK = 14;
	
	//定时任务
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_CRUISE_START = 15;  // 巡航开始
	public final static int WIRELESS_DEVICE_TRIGGER_TYPE_CRUISE_END = 16;  // 巡航结束
	
	// medication reminder
	public final static int MEDICATION_REMINDER_STATUS_RUN = 1;
	public final static int MEDICATION_REMINDER_STATUS_CLOSED = 2;

	public final static int RESOURCES_TYPE_MUSIC = 1;
	public final static int RESOURCES_TYPE_MOVIE = 2;
	public final static int RESOURCES_TYPE_COURSE = 3;
	public final static int RESOURCES_TYPE_GAME = 4;
	public final static int RESOURCES_TYPE_HEALTH_KEEP = 5; // 保健
	public final static int RESOURCES_TYPE_HEALTH_KNOWLEDGE = 6; // 健康知识
	public final static int RESOURCES_TYPE_HEALTH_LECTURE = 7; // 健康讲座
	public final static int RESOURCES_TYPE_NEWS_NOTICE = 8; // 新闻告示
	
	
	/**
	 * Resource data sub types start at 0 for video, unlike RESOURCES_TYPE_ above, which starts at
	 * 1.
	 */
	public final static int RESOURCE_DATA_SUB_TYPE_VIDEO = 0; // 视频
	public final static int RESOURCE_DATA_SUB_TYPE_RICH_TEXT = 1; // 富文本
	public final static int RESOURCE_DATA_SUB_TYPE_URL = 2; // URL
	public final static int RESOURCE_DATA_SUB_TYPE_PLAIN_TEXT = 3; // plain text

	public final static int RESOURCE_STATUS_UNSHELVE = 1;
	public final static int RESOURCE_STATUS_SHELVE = 2;

	/**
	 * Here 0 means busy and 1 means idle.
	 */
	public final static int SERVICE_PEOPLE_STATUS_BUSY = 0;
	public final static int SERVICE_PEOPLE_STATUS_IDLE = 1;

	// queue related
	public final static int QUEUE_TYPE_SIGN_DOCTOR = 1;
	public final static int QUEUE_TYPE_REMOTE_OUTPATIENT = 2;

	// sms template related
	public final static int SMSTPL_TYPE_APP_SAFE_AND_SOUND = 1;
	public final static int SMSTPL_TYPE_SOS_HELP = 2;
	public final static int SMSTPL_TYPE_DEVICE_ALERT = 3;
	public final static int SMSTPL_TYPE_ACCOUNT_CREATED = 4;
	public final static int SMSTPL_TYPE_VERI_CODE = 5;
	public final static int SMSTPL_TYPE_APPCONTENT = 6;
	public final static int SMSTPL_TYPE_MISSED_CALL = 7;
	
	// sms template case related
	public final static int SMS_APPCONTENT_SUB_TYPE_SAFE_AND_SOUND = 1;
	/**
	 * The app-content sub types 1 to 3 match SMSTPL_TYPE_ 1 to 3 in value and in the event each
	 * one names.
	 */
	public final static int SMS_APPCONTENT_SUB_TYPE_SOS_HELP = 2;
	public final static int SMS_APPCONTENT_SUB_TYPE_DEVICE_ALERT = 3;
	
	// missed call alert reason
	public final static int MISSED_CALL_REASON_TIMEOUT = 1;
	public final static int MISSED_CALL_REASON_REFUSED = 2;
	public final static int MISSED_CALL_REASON_CANCELED = 3;
	public final static int MISSED_CALL_REASON_BUSY = 4;

	// call signal message way
	public final static String CALL_SIGNAL_MSG_WAY_MQTT = "MQTT";
	public final static String CALL_SIGNAL_MSG_WAY_HUAWEI = "HUAWEI";
	public final static String CALL_SIGNAL_MSG_WAY_XIAOMIE = "XIAOMI";
	public final static String CALL_SIGNAL_MSG_WAY_OPPO = "OPPO";
	
	public final static String CALL_SIGNAL_MSG_WAY_MEIZU = "MEIZU";
	public final static String CALL_SIGNAL_MSG_WAY_VELLADEX = "QMUPUSH";

	// relation related
	public final static int RELATION_FLAG_INVALID = 0;
	/**
	 * Relation values 0 to 50 all fit in the low six bits that RELATION_FLAG_OLD_MASK covers. They
	 * are spaced by tens, and REJECT at 40 is declared after BLACK_LIST at 50.
	 */
	public final static int RELATION_FLAG_DOUBLE_WAY = 10;  // AB 双向通话，手机端连接/平台 相机宝
	public final static int RELATION_FLAG_DOUBLE_WAY_MANUAL = 11;  // AB 双向通话，平台 相机宝用户关系
	public final static int RELATION_FLAG_ONE_WAY = 20;  // A-->B 单向通话
	public final static int RELATION_FLAG_ONE_WAY_MANUAL = 21;  // A-->B 单向通话，平台相机宝用户关系
	public final static int RELATION_FLAG_NEED_CONFIRM = 30;  // AB 等待对方确认
	public final static int RELATION_FLAG_BLACK_LIST = 50;  // 黑名单
	public final static int RELATION_FLAG_REJECT = 40;  //拒绝

	/**
	 * The two permission bits, 0x80 and 0x40, sit above the relation value bits, so one int can
	 * carry a relation value and both permissions at once.
	 */
	public final static int RELATION_FLAG_BIT_MASK_ONE_KEY_CALL = 0x80;  // 允许一键呼救
	public final static int RELATION_FLAG_BIT_MASK_REMOTE_MGMT = 0x40;  // 允许远程管理
	
	/**
	 * Masking with 0x3F strips both permission bits and leaves the relation value: 0x80 | 11 is
	 * 139, and 139 & 0x3F is 11.
	 */
	public final static int RELATION_FLAG_OLD_MASK = 0x3F;  // 兼容老的版本
	
	// video server type
	public final static int VIDEO_SERVER_TYPE_WRTC = 1;
	
	// ctrl video command for the manager 
	public final static int VIDEO_CTRL_REVERSAL_CAMERA = 1; // 翻转摄像头
	public final static int VIDEO_CTRL_OPEN_LIGHT = 2;  // 开摄像头灯
	public final static int VIDEO_CTRL_CLOSE_LIGHT = 3; // 关摄像头灯
	
	// remote timer type
	public final static int REMOTE_TIMER_TYPE_TXT_DELAY = 1;  // 文字延迟
	public final static int REMOTE_TIMER_TYPE_VOICE_DELAY = 2;  // 语音延迟
	public final static int REMOTE_TIMER_TYPE_TXT_PERIOD = 3;  // 文字周期
	public final static int REMOTE_TIMER_TYPE_VOICE_PERIOD = 4;  // 语音周期
	public final static int REMOTE_TIMER_TYPE_TXT_NOW = 5;  // 立刻播放文字
	public final static int REMOTE_TIMER_TYPE_VOICE_NOW = 6;  // 立刻播放语音
	
	
	// caller type
	public final static int VIDEO_CALLER_TYPE_UNDEFINE = 0;  // 未定义
	public final static int VIDEO_CALLER_TYPE_NORMAL = 1;  // 普通用户
	public final static int VIDEO_CALLER_TYPE_XIANGJIABIAO = 2;  // 相机宝
	

	public final static String DEV_XJB_CONNECT = "xjb";

	public final static String ICE_TYPE_RELAY = "relay";
	public final static String ICE_TYPE_ALL = "all";
	
	// qrcode submit info type
	public final static int QRCODE_SUBMIT_INFOTYPE_BIND_AGED_PEOPLE = 1;
	public final static int QRCODE_SUBMIT_INFOTYPE_BIND_AGED_PEOPLE_BY_IDCARD = 2; //根据身份证绑定老人
	public final static int QRCODE_SUBMIT_INFOTYPE_BIND_VALIDITY_CHECK = 3; //二维码有效性检查
	
	// qrcode info type
	public final static int QR_INFO_TYPE_BIND_OPERATOR = 1;
	
	public final static String DISABLE_STRING = "disable";
	public final static String ENABLE_STRING = "enable";
	
	// user option bit
	public final static int USER_OPTION_MASK_BLOCK_USER_BIT = 0x01; // 是否屏蔽用户注册变量的比特位，0表示不屏蔽，1表示屏蔽，默认为0
	/**
	 * Each option is its own bit, so both can be set at once and each is tested with a bitwise
	 * AND: an option value of 3 has both the block bit 0x01 and the upload bit 0x02 set, while 2
	 * has only the upload bit.
	 */
	public final static int USER_OPTION_UPLOAD_CALL_RECORD_BIT = 0x02; // 是否上传通话录音，0表示不上传，1表示上传，默认为0
	
	/**
	 * API keys use 0 for disabled and 1 for enabled, while the device status and yes/no groups
	 * above use 1 and 2.
	 */
	public final static int APIKEY_DISABLE = 0;
	public final static int APIKEY_ENABLE = 1;
	
}
