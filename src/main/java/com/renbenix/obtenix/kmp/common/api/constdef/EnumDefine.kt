/*
 * Holds the shared numeric and string codes for the program's business data: administrative
 * levels, user categories, people and card states, orders and payments, messages, devices,
 * relation flags and transactions. Everything sits in one Kotlin object, so callers read values as
 * EnumDefine.NAME with no instance to create. The const vals are compile-time constants copied
 * into each use site, so a changed value reaches other modules only after they are rebuilt. The
 * arrays are ordinary vals built once, when the object is first touched. Most of them are tables
 * whose positions line up with the matching codes, with index 0 filled for an unset or unknown
 * value.
 */
package com.renbenix.obtenix.kmp.common.api.constdef

object EnumDefine {

    /**
     * Lists the five administrative levels 1 to 5 in order. The ADMINISTRATION_LEVEL_1 to
     * ADMINISTRATION_LEVEL_5 constants below are written as literals rather than taken from this
     * array, so a change in one place does not carry to the other.
     */
    val ADMINISTRATION_LEVEL_ARRAY = intArrayOf(1,2,3,4,5)
    //行政区划层级
    const val ADMINISTRATION_LEVEL_1 = 1
    const val ADMINISTRATION_LEVEL_2 = 2
    const val ADMINISTRATION_LEVEL_3 = 3
    const val ADMINISTRATION_LEVEL_4 = 4
    /**
     * Same value as ADMINISTRATION_LEVEL_4, so a check against either name accepts exactly the
     * same level.
     */
    const val ADMINISTRATION_LEVEL_LOWEST_MANAGER = 4
    /**
     * Highest level. The base and digit-count tables below each have six entries, so index 5 is
     * the last in range; it gives base 1000 and 3 digits, the same as levels 3 and 4. At every
     * position the base equals 10 raised to the digit count, e.g. index 2 gives 100 and 2.
     */
    const val ADMINISTRATION_LEVEL_5 = 5


    //基数
    val ADMINISTRATION_LEVEL_BASE_MAP = intArrayOf(1,10,100,1000,1000,1000)

    //层级结构数字个数
    val ADMINISTRATION_LEVEL_DIGITS_COUNT_MAP = intArrayOf(0,1,2,3,3,3)

    /**
     * Top-level user categories 1 to 4. The sub-category constants that follow restart at 1 within
     * each category, so a sub-category number only has meaning together with its category: 2 is a
     * relative for a customer, a care worker for service staff and an admin for administration.
     */
    const val USER_CATEGORY_CUSTOMER = 1
    const val USER_CATEGORY_ADMINISTRATION = 2
    const val USER_CATEGORY_SERVICE_MERCHANT = 3
    const val USER_CATEGORY_SERVICE_STAFF_MEMBER = 4

    const val USER_CATEGORY_CUSTOMER_SUB_AGED = 1
    const val USER_CATEGORY_CUSTOMER_SUB_RELATIVE = 2
    const val USER_CATEGORY_CUSTOMER_SUB_WEIXIN_PEOPLE = 3
    const val USER_CATEGORY_CUSTOMER_SUB_RESIDENT = 4
    /**
     * 0 means no sub-category for any category and sits below every real sub-category value.
     */
    const val USER_CATEGORY_SUB_DEFAULT = 0

    const val USER_CATEGORY_SERVICE_STAFF_SUB_DOCTOR = 1
    const val USER_CATEGORY_SERVICE_STAFF_SUB_CARE_WORKER = 2
    const val USER_CATEGORY_SERVICE_STAFF_SUB_HOUSE_KEEPER = 3
    const val USER_CATEGORY_SERVICE_STAFF_SUB_SUPERMARKET = 4
    const val USER_CATEGORY_SERVICE_STAFF_SUB_FOOD_DILIVER = 5
    const val USER_CATEGORY_SERVICE_STAFF_SUB_GENERAL_HOSPITAL = 6
    const val USER_CATEGORY_SERVICE_STAFF_SUB_PRIVATE_CLINIC = 7
    const val USER_CATEGORY_SERVICE_STAFF_SUB_AID = 8
    const val USER_CATEGORY_SERVICE_STAFF_SUB_COMPREHENSIVE_CARE = 9
    const val USER_CATEGORY_SERVICE_STAFF_SUB_NURSE = 10
    const val USER_CATEGORY_SERVICE_STAFF_SUB_SIGN_DOCTOR = 11
    const val USER_CATEGORY_SERVICE_STAFF_SUB_HOSPITAL = 12
    /**
     * Set at 100 rather than following 12, so staff sub-types 13 to 99 can be added without moving
     * this catch-all value.
     */
    const val USER_CATEGORY_SERVICE_STAFF_SUB_OTHER = 100


    const val USER_CATEGORY_ADMINISTRATION_SUB_SUPER = 1
    const val USER_CATEGORY_ADMINISTRATION_SUB_ADMIN = 2
    const val USER_CATEGORY_ADMINISTRATION_SUB_OPERATOR = 3

    // 管理员账号
    const val SUPER_ADMIN_TEL = "superadmin"
    /**
     * Both account names are words rather than digits, although they are held in *_TEL constants.
     * A match against them is an exact, case-sensitive string comparison.
     */
    const val SUPER_MANAGE_ADMIN_TEL = "admin"

    //人员状态
    const val PEOPLE_STATUS_NORMAL = 0  //未删除
    const val PEOPLE_STATUS_DELETED = 1 //已删除
    const val PEOPLE_STATUS_DISABLED = 2 //禁用
    /**
     * The negative values -1, -2 and the -3 below never equal NORMAL, DELETED or DISABLED, so a
     * comparison with one of them never matches those three states.
     */
    const val PEOPLE_STATUS_NON_DELETE = -1
    const val PEOPLE_STATUS_ALL = -2
    /**
     * DEFAULT is the same 0 as NORMAL, so a value left at the default reads as not deleted.
     */
    const val PEOPLE_STATUS_DEFAULT = 0

    const val PEOPLE_STATUS_ENABLED = -3 //启用

    // 人员权限
    const val PEOPLE_PERMISSION_NORMAL = 1
    const val PEOPLE_PERMISSION_FINANCE = 2
    const val PEOPLE_PERMISSION_MONITOR = 3

    //审核
    const val PRODUCT_CHECK_WAIT = 0
    const val PRODUCT_CHECK_OK = 1
    const val PRODUCT_CHECK_DENY = 2
    const val PRODUCT_CHECK_DOWN = 3
    /**
     * -1 lies outside the review states 0 to 3, so it never equals a real review result.
     */
    const val PRODUCT_CHECK_ALL = -1

    const val FILE_TYPE_PHOTO = 1

    const val PEOPLE_GENDER_DEFAULT = 0
    const val PEOPLE_GENDER_MALE = 1
    const val PEOPLE_GENDER_FEMALE = 2

    const val PEOPLE_HEALTH_BS_NORMAL =  1 //血糖指标
    const val PEOPLE_HEALTH_BS_HIGH =  2
    const val PEOPLE_HEALTH_BS_LOW =  3
    /**
     * The meal-timing codes reuse 1 to 3: BEFORE_EAT equals BS_NORMAL, AFTER_EAT2 equals BS_HIGH
     * and OTHER equals BS_LOW. A number alone cannot say which of the two groups it belongs to.
     */
    const val PEOPLE_HEALTH_BS_AFTER_EAT2 =  2
    const val PEOPLE_HEALTH_BS_BEFORE_EAT =  1
    const val PEOPLE_HEALTH_BS_OTHER =  3

    const val PEOPLE_HEALTH_BP_NORMAL =  1 //血压指标
    const val PEOPLE_HEALTH_BP_HIGH =  2
    const val PEOPLE_HEALTH_BP_LOW =  3

    const val PEOPLE_HEALTH_BMI_NORMAL =  1 //BMI指标
    /**
     * In the BMI scale LOW is 2 and the values from 3 to 5 rise with weight, while in the
     * blood-pressure scale above LOW is 3. The two scales therefore cannot be compared by number.
     */
    const val PEOPLE_HEALTH_BMI_LOW =  2
    const val PEOPLE_HEALTH_BMI_HIGH =  3
    const val PEOPLE_HEALTH_BMI_VERY_HIGH =  4
    const val PEOPLE_HEALTH_BMI_TOO_HIGH =  5 //太肥了


    // 服务人员状态
    const val SERVICE_PEOPLE_STATUS_BUSY = 0
    const val SERVICE_PEOPLE_STATUS_IDLE = 1

    //资源中心状态
    const val RESOURCE_STATUS_UNSHELVE = 1    //下架
    const val RESOURCE_STATUS_SHELVE = 2      //上架

    //资源中心文件分类
    const val RESOURCES_TYPE_MUSIC = 1         //音乐
    const val RESOURCES_TYPE_MOVIE = 2         //电影
    const val RESOURCES_TYPE_COURSE = 3        //课程
    const val RESOURCES_TYPE_GAME = 4          //游戏
    const val RESOURCES_TYPE_HEALTH_KEEP = 5   //健康保健
    const val RESOURCES_TYPE_HEALTH_KNOWLEDGE = 6  //健康养生
    const val RESOURCES_TYPE_HEALTH_LECTURE = 7  //健康讲座
    const val RESOURCES_TYPE_NEWS_NOTICE = 8  //新闻/公告

    //资源中心二级分类
    const val RESOURCE_DATA_SUB_TYPE_VIDEO = 0    //视频
    /**
     * Sub-types start at 0 with video, while the resource types above start at 1.
     */
    const val RESOURCE_DATA_SUB_TYPE_RICH_TEXT = 1 //图文
    const val RESOURCE_DATA_SUB_TYPE_URL = 2       //链接
    const val RESOURCE_DATA_SUB_TYPE_PLAIN_TEXT = 3//纯文本

    /**
     * Elder categories are matched by their Chinese text, so the exact characters are the code.
     * Changing a string changes which values compare equal to it.
     */
    const val PEOPLE_AGED_TYPE_EMPTY = "空巢老人"
    const val PEOPLE_AGED_TYPE_5INSURANCE = "五保户"
    const val PEOPLE_AGED_TYPE_LOWINSURANCE = "低保老人"
    const val PEOPLE_AGED_TYPE_3NO = "三无人员"
    const val PEOPLE_AGED_TYPE_NOCHILD = "孤寡老人"
    const val PEOPLE_AGED_TYPE_LONG_CARE = "长护老人"
    const val PEOPLE_AGED_TYPE_LIVEALONE = "独居老人"
    const val PEOPLE_AGED_TYPE_VERY_ELDERLY ="高龄老人"
    const val PEOPLE_AGED_TYPE_OTHER ="其他"



    // 1nfc已绑定/正常  2挂失  3已注销  4nfc未绑定  -1无卡  -2在使用  -3可以绑定
    const val PEOPLE_CARD_STATUS_NFC_BINDED = 1
    /**
     * NORMAL holds the same 1 as NFC_BINDED, so both names match one state. The negative values -1
     * to -3 never collide with the positive states 1 to 4.
     */
    const val PEOPLE_CARD_STATUS_NORMAL     = 1
    const val PEOPLE_CARD_STATUS_LOSS       = 2
    const val PEOPLE_CARD_STATUS_CANCELLED  = 3
    const val PEOPLE_CARD_STATUS_NOCARD     = -1
    const val PEOPLE_CARD_STATUS_IN_USE     = -2
    const val PEOPLE_CARD_STATUS_AVAILABLE_TO_BIND     = -3
    const val PEOPLE_CARD_STATUS_NFC_UNBIND = 4

    // 卡类型 1会员卡 2nfc卡
    const val CARD_TYPE_MCARD = 1
    const val CARD_TYPE_NFC = 2

    //长护老人程度
    const val PEOPLE_LONG_CARE_LEVEL_1 =  1
    const val PEOPLE_LONG_CARE_LEVEL_2 =  2
    const val PEOPLE_LONG_CARE_LEVEL_3 =  3
    const val PEOPLE_LONG_CARE_LEVEL_4 =  4
    const val PEOPLE_LONG_CARE_LEVEL_5 =  5
    const val PEOPLE_LONG_CARE_LEVEL_6 =  6
    const val PEOPLE_LONG_CARE_LEVEL_7 =  7
    /**
     * Eight entries line up with levels 0 to 7, with index 0 as padding. Level 4 gives 5, levels 2
     * and 3 share 3, and levels 5 to 7 share 7. It is an Array<Int>, so its entries are boxed
     * rather than held in an IntArray.
     */
    val PEOPLE_LONG_CARE_LEVEL_TIMES_MAP = arrayOf(0,1,3,3,5,7,7,7)
    /**
     * Level text at the same indexes, so PEOPLE_LONG_CARE_LEVEL_3 gives 三级 and index 0 gives an
     * empty string. Any index below 0 or above 7 throws an index-out-of-bounds exception on
     * lookup.
     */
    val PEOPLE_LONG_CARE_LEVEL_TEXT_MAP = arrayOf("", "一级", "二级", "三级", "四级", "五级","六级","七级")


    //订单
    const val ORDER_STATUS_NEW = 1 // 新
    /**
     * ONGOING and ALERT are negative, while the main flow runs 1 new, 2 assigned, 3 completed and
     * 4 cancelled. They therefore sort below NEW in any numeric ordering.
     */
    const val ORDER_STATUS_ONGOING = -1 // 服务中
    const val ORDER_STATUS_ASSIGNED = 2 // 已指派
    const val ORDER_STATUS_COMPLETED = 3 // 已完成
    const val ORDER_STATUS_CANCELLED = 4 // 已取消
    const val ORDER_STATUS_ALERT = -2 //提醒

    // 订单类型 1普通,2购买服务包,4按时服务
    const val ORDER_TYPE_ORDINARY = 1
    /**
     * Holds the same 4 as ORDER_TYPE_PAID_BY_TIME_SERVICE below, so an order of type 4 matches
     * both names. The order types are declared out of numeric order and cover 1 to 7.
     */
    const val ORDER_TYPE_CARE_WORKER = 4
    const val ORDER_TYPE_BUY_PACKAGE = 2
    const val ORDER_TYPE_DOCTOR_ORDER = 6
    const val ORDER_TYPE_LONG_CARE_EVALUATE = 3
    const val ORDER_TYPE_PAID_BY_TIME_SERVICE = 4
    const val ORDER_TYPE_WEIXIN_ORDER = 5
    const val ORDER_TYPE_HOSPITAL_DOCTOR_ORDER = 7

    // 订单紧急程度：1普通2加急
    const val ORDER_LEVEL_COMMON = 1
    const val ORDER_LEVEL_URGENT = 2

    //支付状态： 1:新创建的订单（默认）  2.已支付
    const val PAY_STATUS_NOT_PAY = 1  //新创建的订单（默认）
    const val PAY_STATUS_PAID = 2 //已支付

    // 订单来源： 1.用户创建的 2.批量生成的（老人绑定服务人员生成请护理订单）
    const val ORDER_SOURCE_USER = 1
    const val ORDER_SOURCE_BATCH_GENERATED = 2

    //1:按次卡支付 2.现金支付 3.nfc支付 4.二维码支付 5.NFC验证码 6.微信支付
    const val PAY_WAY_MCARD         = 1
    const val PAY_WAY_CASH          = 2
    const val PAY_WAY_NFC          = 3
    const val PAY_WAY_QRCODE          = 4
    const val PAY_WAY_VERICODE          = 5
    const val PAY_WAY_WEIXIN           = 6
    /**
     * Labels by pay way: seven entries for indexes 0 to 6, with index 0 unknown. PAY_WAY_NFC (3)
     * gives 服务卡支付 and PAY_WAY_WEIXIN (6) gives 微信支付. A new pay way needs its label appended at the
     * matching index, or a lookup with it goes out of bounds.
     */
    val PAY_WAY_TEXT_MAP = arrayOf("未知", "会员卡支付", "现金支付", "服务卡支付", "二维码支付","验证码支付" ,"微信支付")

    // 在线支付方式 1支付宝 2微信
    const val ONLINE_PAYMENT_ALIPAY = 1
    const val ONLINE_PAYMENT_WECHAT = 2

    // 充值方式（1：现金，2：银行卡，3：微信，4：支付宝，5：拨款）
    const val TOPUP_WAY_CASH = 1
    const val TOPUP_WAY_CARD = 2
    const val TOPUP_WAY_WECHAT = 3
    const val TOPUP_WAY_ALIPAY = 4
    const val TOPUP_WAY_ALLOCATION = 5
    /**
     * Six labels for indexes 0 to 5, so TOPUP_WAY_ALLOCATION (5) gives 拨款 and 0 gives 未知.
     */
    val TOPUP_WAY_TEXT_MAP = arrayOf("未知", "现金", "银行卡", "微信", "支付宝", "拨款")

    // 订单评价 ： 1好评，2中评，3差评
    const val ORDER_EVALUATION_GOOD = 1
    const val ORDER_EVALUATION_COMMON = 2
    const val ORDER_EVALUATION_BAD = 3
    /**
     * Index 0 is 未评价, for an order with no rating; indexes 1 to 3 follow GOOD, COMMON and BAD.
     */
    val ORDER_EVALUATION_TEXT_MAP = arrayOf("未评价", "好评", "中评", "差评")

    // 操作类型： 1新创建订单，2已支付订单，3修改订单，4受理订单，5分配订单，6提供服务，7取消订单，8完成
    const val ORDER_OPERATION_TYPE_ADD = 1
    const val ORDER_OPERATION_TYPE_PAID = 2
    const val ORDER_OPERATION_TYPE_MODIFY = 3
    const val ORDER_OPERATION_TYPE_ACCEPT = 4
    const val ORDER_OPERATION_TYPE_ASSIGN = 5
    const val ORDER_OPERATION_TYPE_SERVICE = 6
    const val ORDER_OPERATION_TYPE_CANCEL = 7
    const val ORDER_OPERATION_TYPE_COMPLETE = 8


    //用户接受状态: 用户接受(1)、用户拒绝(0)
    const val ORDER_DISPATCH_ACCEPT_STATUS_YES = 1
    /**
     * YES is 1 and NO is 0, so the value reads like a boolean flag.
     */
    const val ORDER_DISPATCH_ACCEPT_STATUS_NO = 0


    // 排班
    // 状态： 1新增，2已提交，3取消，4.删除
    const val PRODUCT_STATUS_NEW_ADD = 1
    /**
     * PRODUCT_COMMITED and PRODUCT_STATUS_COMMIT both hold 2, so either name matches a submitted
     * entry.
     */
    const val PRODUCT_COMMITED = 2
    const val PRODUCT_STATUS_COMMIT = 2
    const val PRODUCT_STATUS_CANCEL = 3
    const val PRODUCT_STATUS_DELETE = 4

    // //推荐：1推荐，2不推荐
    const val PRODUCT_RECOMMAND_YES = 1
    /**
     * NO is 2 rather than 0, so a zero value matches neither recommendation state.
     */
    const val PRODUCT_RECOMMAND_NO = 2

    // //订单通知接收人员类型 1创建者 2绑定老人服务人员列表
    const val ORDER_NOTI_RECEIVER_TYPE_CREATOR = 1
    const val ORDER_NOTI_RECEIVER_TYPE_STAFF = 2

    const val QR_INFO_TYPE_BIND_OPERATOR = 1   // 绑定行政区划操作员


    /**
     * Submit info types 1 to 3 form their own series. This 1 and QR_INFO_TYPE_BIND_OPERATOR above
     * are equal numbers with different meanings.
     */
    const val QRCODE_SUBMIT_INFOTYPE_BIND_AGED_PEOPLE = 1   //扫码绑定老人服务人员
    const val QRCODE_SUBMIT_INFOTYPE_BIND_AGED_PEOPLE_BY_IDCARD = 2 //身份证(扫下方条形码)绑定老人服务人员
    // 身份证小程序二维码校验(二维码最后8位的校验码 )   (走通通道获取结果)
    // 用于身份证小程序提交身份认证信息，数据格式：老人的身份证二维码信息|身份证小程序二维码的最后8位校验码
    const val QRCODE_SUBMIT_INFOTYPE_BIND_VALIDITY_CHECK = 3   //(身份证或身份证小程序)二维码有效性验证
    //人员中心---绑定人员和机构，对于qrcode，qrcode结构为{appType}{infoType}{id}
    // appType：（机顶盒：1，象家宝app：2，微信推广个人二维码：3，用户推广二维码：4，日常巡视小程序：5，身份证小程序二维码：6）默认为1
    // infoType（老人登记信息：1，老人绑定医护信息；2，服务人员绑定老人信息:3，绑定操作员行政区划信息：4，微信小程序自动生成训导列表信息：5，扫码增加护理订单：6）
    // id：qrcode的数据库自增id

    // qrcode 类型
    const val USER_BIND_TYPE_PERSON = 0     //普通二维码
    const val USER_BIND_TYPE_SERVICE_PROVIDER = 1   //绑定用户


    //基站常量
    const val PEOPLE_INFO_STATUS_PASSED = "审核通过"
    /**
     * The review outcome is held as text, so comparisons need the exact Chinese string rather than
     * a number.
     */
    const val PEOPLE_INFO_STATUS_NOT_PASSED = "审核未通过"

    // 护理分类 1.门诊医护 2.线上会诊医护
    const val QUEUE_TYPE_SIGN_DOCTOR = 1
    const val QUEUE_TYPE_REMOTE_OUTPATIENT = 2

    //绑定关系标志位，bit定义
    const val REMOTE_CONTROL_BIT_ALLOW_AFTER_SALE = 0x0001


    // sdk 注册类型
    const val REGISTER_TYPE_ORDINARY = 1
    const val REGISTER_TYPE_BACKUP   = 2


    // type 定时类型 1文本倒计时 2语音倒计时 3文本周期 4语音周期，5文本现在，6语音现在
    const val REMOTE_TIMER_TYPE_TXT_DELAY = 1
    /**
     * Odd codes are text and even codes are voice, paired as delay 1 and 2, period 3 and 4, now 5
     * and 6. type % 2 == 1 means text, and (type + 1) / 2 gives 1 delay, 2 period or 3 now. For
     * example, type 4 gives 0, so voice, and (4 + 1) / 2 = 2, so period.
     */
    const val REMOTE_TIMER_TYPE_VOICE_DELAY = 2
    const val REMOTE_TIMER_TYPE_TXT_PERIOD = 3
    const val REMOTE_TIMER_TYPE_VOICE_PERIOD = 4

    const val REMOTE_TIMER_TYPE_TXT_NOW = 5
    const val REMOTE_TIMER_TYPE_VOICE_NOW = 6

    // 用户状态
    const val USER_STATUS_NORMAL = 1
    /**
     * UNDEFINED is 0, so a status of 0 is neither normal nor any other named user status in this
     * pair.
     */
    const val USER_STATUS_UNDEFINED = 0  //未知
    //终端设备状态　1无线设备状态为"正常" ,2"告警"
    const val WIRELESS_DEVICE_STATUS_NORMAL = 1
    const val WIRELESS_DEVICE_STATUS_ERROR = 2

    //无线设备类型，1SOS 2红外 3门磁
    const val WIRELESS_DEVICE_TYPE_SOS   = 1
    const val WIRELESS_DEVICE_TYPE_INFRARED = 2
    const val WIRELESS_DEVICE_TYPE_DOOR = 3
    const val WIRELESS_DEVICE_TYPE_FUEL_GAS = 4
    const val WIRELESS_DEVICE_TYPE_SMOKE = 5
    const val WIRELESS_DEVICE_TYPE_LEAKAGE = 6
    const val WIRELESS_DEVICE_TYPE_XJB_ROBOT_DEVICE = 7
    const val WIRELESS_DEVICE_TYPE_WATCH_SOS = 8
    const val WIRELESS_DEVICE_TYPE_FALL_DOWN = 9 // 跌倒
    const val WIRELESS_DEVICE_TYPE_LOCATION = 10 // 定位
    const val WIRELESS_DEVICE_TYPE_LOW_POWER = 11 // 电量低
    const val WIRELESS_DEVICE_TYPE_ACTIVITY_ABNORMAL = 12 // 活动异常
    /**
     * 17 lies past the last named wireless type 12, so 13 to 16 are unused in this series.
     */
    const val WIRELESS_DEVICE_TYPE_NEXT_NEW_TYPE_TO_DEFINE = 17


    //短信配置 type  1安全提问 2求助短信（求救短信） 3 用户告知和通知短信 4 账号创建成功
    //       5 验证码  6 用户告知和APP内容相同
    //       7 给老人端打电话未接
    const val SMSTPL_TYPE_APP_SAFE_AND_SOUND = 1
    const val SMSTPL_TYPE_SOS_HELP           = 2
    const val SMSTPL_TYPE_DEVICE_ALERT       = 3
    const val SMSTPL_TYPE_ACCOUNT_CREATED    = 4
    const val SMSTPL_TYPE_VERI_CODE          = 5
    /**
     * An empty deprecation message still makes each use of this constant raise a compiler warning,
     * while the value 6 stays defined.
     */
    @Deprecated("")
    const val SMSTPL_TYPE_APPCONTENT         = 6
    const val SMSTPL_TYPE_MISSED_CALL        = 7


    //短信模板子类型 1安全提问 2求助短信（求救短信） 3 用户告知和通知短信
    const val SMS_APPCONTENT_SUB_TYPE_SAFE_AND_SOUND = 1
    /**
     * These sub-types reuse 1 to 3 in the same order as SMSTPL_TYPE_APP_SAFE_AND_SOUND, SOS_HELP
     * and DEVICE_ALERT.
     */
    const val SMS_APPCONTENT_SUB_TYPE_SOS_HELP       = 2
    const val SMS_APPCONTENT_SUB_TYPE_DEVICE_ALERT   = 3

    //短信服务器中添加用户的信息返回值说明
    const val PHONENUM_NOT_EXIST                   = 0 //该注册用户手机未在注册用户表中存在
    const val PHONENUM_EXIST                       = 1 //该注册用户手机已在注册用户表中存在

    // 用户消息类型
    const val USER_MSG_TYPE_IOS_CALL       = 1 //首界面-呼叫app中的人
    const val USER_MSG_TYPE_ANDROID_CALL   = 2 //呼出电话-app端打电话给基站

    //基站消息内容
    const val MSG_VIDEO_CALLIN      = 0
    /**
     * From 5 on, each outgoing kind is odd and its incoming twin is the next even number, from
     * text 5 and 6 up to group call 13 and 14. The first codes differ: video call-in is 0 and
     * call-out is 1.
     */
    const val MSG_VIDEO_CALLOUT     = 1
    const val MSG_DATE              = 2
    const val MSG_CALLIN_NOTCONNECT = 3
    const val MSG_CALLOUT_NOTCONNECT = 4
    const val MSG_TEXT_OUT          = 5
    const val MSG_TEXT_IN           = 6
    const val MSG_VOICE_OUT         = 7
    const val MSG_VOICE_IN          = 8
    const val MSG_PIC_OUT           = 9
    const val MSG_PIC_IN            = 10
    const val MSG_ABNORMAL_OUT      = 11
    const val MSG_ABNORMAL_IN       = 12
    const val MSG_GROUP_CALLOUT     = 13
    const val MSG_GROUP_CALLIN      = 14


    //服务类型 wss中（排除wss消息类型二进制的位）
    const val MSG_TYPE_TEXT = 1
    const val MSG_TYPE_VOICE = 2
    const val MSG_TYPE_PIC = 3
    const val MSG_TYPE_ABNORMAL = 4
    const val MSG_TYPE_NOTIFY = 5
    const val MSG_TYPE_TIMER_VOICE = 6
    const val MSG_TYPE_TIMER_TXT = 7
    const val MSG_TYPE_WEB_MEDIA = 8
    const val MSG_TYPE_MEDICATION = 9
    const val MSG_TYPE_ORDER_INFO = 10

    /**
     * The types continue at 11 to 13 after 10, so the message types cover 1 to 13 with no gaps and
     * no repeated values.
     */
    const val MSG_TYPE_REBOOT = 11
    const val MSG_TYPE_USER_INFO_UPDATE = 12

    const val MSG_TYPE_VIDEO = 13


    // ios APP 打包类型
    const val APP_TYPE_OBTENIX = 1
    const val APP_TYPE_SUBSTITUTE  = 2

    // CHINA_ICE 服务器地址类型
    const val ICE_TYPE_RELAY = "relay"
    /**
     * Both values are lowercase strings compared exactly, so a different letter case does not
     * match.
     */
    const val ICE_TYPE_ALL   = "all"

    // 登录方式
    const val LOGIN_FROM_ALIGENIE_AUTH = "aligenie_auth"  // 阿里精灵第三方认证
    const val LOGIN_TYPE_NORMAL        = 1                // 手机登录
    const val LOGIN_TYPE_AUTO          = 2                // 自动登录

    // 登录APP类型
    const val LOGIN_APP_TYPE_NORMAL        = 1                // 用户APP
    const val LOGIN_APP_TYPE_XIANGJIABIAO  = 2                // 象家表
    /**
     * The app types jump from 2 to 6 and 7, so 3 to 5 have no name here.
     */
    const val LOGIN_APP_TYPE_SERVICE_APP  = 6                 // 服务APP
    const val LOGIN_APP_TYPE_MIXING_APP  = 7                // 混合APP

    // 用户登录类型
    const val USER_LOGIN_TYPE_NORMAL        = 1                // 手机登录
    /**
     * Repeats the numbers of LOGIN_TYPE_NORMAL and LOGIN_TYPE_AUTO, so values of either pair
     * compare equal.
     */
    const val USER_LOGIN_TYPE_AUTO          = 2                // 自动登录

    //呼唤方设备标志 0. 未定义 1. 普通 2. 象家表
    const val VIDEO_CALLER_TYPE_UNDEFINE   = 0
    const val VIDEO_CALLER_TYPE_NORMAL     = 1
    const val VIDEO_CALLER_TYPE_XIANGJIABIAO= 2


    //转接/呼出视频的 类型
    const val VIDEO_SERVER_TYPE_WRTC = 1

    //通话控制指令 1反转摄像头 2开灯 3关灯
    const val VIDEO_CTRL_REVERSAL_CAMERA = 1
    const val VIDEO_CTRL_OPEN_LIGHT      = 2
    const val VIDEO_CTRL_CLOSE_LIGHT     = 3

    // 用户系统数据记录选项位标志
    const val USER_OPTION_MASK_BLOCK_USER_BIT         = 0x01
    /**
     * The two option bits can be set together. A value of 3 carries both, and each can be read
     * back with (value and bit) != 0.
     */
    const val USER_OPTION_UPLOAD_CALL_RECORD_BIT       = 0x02


    // iOS 证书类型
    const val IOS_CERT_TYPE_APPSTORE  = 1
    /**
     * The two certificate kinds line up with the platform type strings below, which end either in
     * _appstore or in _enterprise.
     */
    const val IOS_CERT_TYPE_ENTERPRISE = 2


    //1.普通用户 2.象家表用户
    const val USER_TYPE_NORMAL = 1                // 普通用户
    const val USER_TYPE_XIANGJIABIAO = 2          // 象家表用户
    /**
     * Deprecated with an empty message, so uses of 5 warn at compile time. Values 3 and 4 have no
     * name in this series.
     */
    @Deprecated("")//通话记录 此类型同时将数据拷贝至用户列表
    const val USER_TYPE_SDK_USER = 5             // SDK通讯用户
    const val USER_TYPE_UNDEFINE = 0

    //用户身份
    const val USER_TYPE_NORMAL_PURE  = -1


    //局部宏定义
    const val REGIST_TYPE_SDK_PHONE  = "SDK USER"

    //绑定关系信息 relate_flag
    const val RELATION_FLAG_OLD_MASK            = 0x3F
    // 最低6位换位 00为无效
    const val RELATION_FLAG_INVALID             = 0
    // 10表示双向，11表示双向手动激活
    const val RELATION_FLAG_DOUBLE_WAY          = 10
    /**
     * In each relation state the tens digit gives the kind and a units digit of 1 marks manual
     * activation, so 21 is one-way manual. Every state stays below 64, so it fits in the six bits
     * of RELATION_FLAG_OLD_MASK (0x3F = 63).
     */
    const val RELATION_FLAG_DOUBLE_WAY_MANUAL   = 11
    // 20表示单向，21表示单向手动激活
    const val RELATION_FLAG_ONE_WAY             = 20
    const val RELATION_FLAG_ONE_WAY_MANUAL      = 21
    // 30表示双向未同意
    const val RELATION_FLAG_NEED_CONFIRM       = 30
    // 40表示拒绝
    const val RELATION_FLAG_REJECT              = 40
    /**
     * 50 is the largest state and is still below 64, so masking with RELATION_FLAG_OLD_MASK
     * returns it intact.
     */
    const val RELATION_FLAG_BLACK_LIST          = 50


	// 绑定关系 高9、高8、高7位对应的值
    const val RELATION_FLAG_BIT_MASK_ONE_KEY_CALL                     = 0x80 // 表示不允许一键接听
    /**
     * The permission bits sit above the six state bits: 0x40 is bit 6, 0x80 bit 7, 0x100 bit 8 and
     * 0x200 bit 9, counting from 0. They never overlap the state. For example, a flag of 0x80 or
     * 10 = 138 masks with 0x3F back to 10 (double-way), while 138 and 0x80 is non-zero.
     */
    const val RELATION_FLAG_BIT_MASK_REMOTE_MGMT                      = 0x40 // 表示不允许远程管理
    const val RELATION_FLAG_BIT_MASK_VIEW_VIDEO_RECORDING             = 0x100 // 查看视频录像，并获取子人员调度权限，获取间隔呼叫权限
    const val RELATION_FLAG_BIT_MASK_SPLIT_SILENT_CALL_OR_REMOTE_CONTROL    = 0x200 // 无声呼叫或远程控制


    //局部宏定义
    const val ENABLE_STRING      = "enable"
    const val DISABLE_STRING     = "disable"
    const val DEV_XJB_CONNECT    = "xjb"
    /**
     * These call codes reuse the base-station message numbers. Out connected 1 and in connected 0
     * equal MSG_VIDEO_CALLOUT and MSG_VIDEO_CALLIN, and not-connected 4 and 3 equal
     * MSG_CALLOUT_NOTCONNECT and MSG_CALLIN_NOTCONNECT.
     */
    const val PHONE_CALL_OUT_CONNECTED = 1//电话呼出接通
    const val PHONE_CALL_OUT_NOT_CONNECTED = 4//电话呼出未接通
    const val PHONE_CALL_IN_CONNECTED = 0   //电话呼入 接通
    const val PHONE_CALL_IN_NOT_CONNECTED = 3  // 电话呼入未接通

    //APP锁 bitLock
	// 收藏保镖 软件平台 10, bit1 置1表示加锁
    @Deprecated("Use APP_LOCK_BIT_PERSONAL_CENTER for the 0x01 personal center lock.")
    const val APP_LOCK_BIT_BOXAPP  = 1
    /**
     * Same bit 0x01 as the deprecated APP_LOCK_BIT_BOXAPP, so masks built from either name test
     * the same bit. Together with APP_LOCK_BIT_TREASURE_BOX (4), a lock value of 5 has both locks
     * set.
     */
    const val APP_LOCK_BIT_PERSONAL_CENTER = 1
    // 收藏保镖 宝盒 20, bit4 置1表示加锁
    const val APP_LOCK_BIT_TREASURE_BOX  = 4

    // customer brand
    const val CUSTOMER_BRAND_UNKNOWN = "unknown"         // 未知品牌
    /**
     * Brand identifiers are plain lowercase strings and are matched by exact string equality.
     */
    const val CUSTOMER_BRAND_XJB = "obtenix"         // 象家宝
    const val CUSTOMER_BRAND_CJM = "changjingmao"        // 常静猫
    const val CUSTOMER_BRAND_FSZJ = "fenshenzaijia"      // 分身在家
    const val CUSTOMER_BRAND_YLXGJ_ = "yanglaoxiaoguanjia"
    const val CUSTOMER_BRAND_XIYATU = "xiyatu"           // 西雅图
    const val CUSTOMER_BRAND_XJBSUB_Q6 = "xjbsubq6"
    const val CUSTOMER_BRAND_BOAT_KEBANNI = "kebanni"    // 小蓝血压机

    //ios推送 格式： 品牌+同类
    const val IOS_APP_PLATFROMTYPE_XJB2015_APPSTORE             = "obtenix_appstore"
    @Deprecated("")
    const val IOS_APP_PLATFROMTYPE_XJB2019_APPSTORE             = "obtenix2019_appstore"
    const val IOS_APP_PLATFROMTYPE_XJBV3_APPSTORE               = "xiangjiabaov3_appstore"
    @Deprecated("")
    const val IOS_APP_PLATFROMTYPE_CJM_APPSTORE                 = "changjingmao_appstore"
    const val IOS_APP_PLATFROMTYPE_FSZJ_APPSTORE                = "fszj_appstore"
    const val IOS_APP_PLATFROMTYPE_NB_APPSTORE                  = "neibei_appstore"
    const val IOS_APP_PLATFROMTYPE_TXCX_APPSTORE                = "tianxiachunxuan_appstore"
    const val IOS_APP_PLATFROMTYPE_F2F_APPSTORE                 = "facetoface_appstore"
    const val IOS_APP_PLATFROMTYPE_YXB_APPSTORE                 = "yixiangban_appstore"
    const val IOS_APP_PLATFROMTYPE_LYZ_CJM_APPSTORE             = "lyzchangjingmao_appstore"
    const val IOS_APP_PLATFROMTYPE_XIYATU_APPSTORE              = "xiyatu_appstore"
    const val IOS_APP_PLATFROMTYPE_XJB_FSZJ_APPSTORE            = "obtenix_fszj_appstore"
    /**
     * Every platform type is a lowercase string ending in either _appstore or _enterprise.
     */
    const val IOS_APP_PLATFROMTYPE_XJB_DEVELOPMENT_ENTERPRISE   = "obtenix_development_enterprise"
    const val IOS_APP_PLATFROMTYPE_YXB_ENT                      = "yixiangban_enterprise"
    const val IOS_APP_PLATFROMTYPE_NB_ENT                       = "neibei_enterprise"


    // 排班类型： // 普通充值：1，会员服务包：2
    const val PRODUCT_TYPE_NORMAL = 1
    const val PRODUCT_TYPE_VIP_TOPUP = 2

    // 用户在线状态
    const val USER_STATUS_JPUSH_NOT_REGIST = 2  //第三方推送未注册
    const val USER_STATUS_ONLINE = 2
    const val USER_STATUS_OFFLINE = 1

    // 呼叫信令消息通道
    const val CALL_SIGNAL_MSG_WAY_VELLADEX   = "QMUPUSH"
    const val CALL_SIGNAL_MSG_WAY_MQTT    = "MQTT"
    const val CALL_SIGNAL_MSG_WAY_OPPO    = "OPPO"
    const val CALL_SIGNAL_MSG_WAY_XIAOMIE = "XIAOMI"
    const val CALL_SIGNAL_MSG_WAY_HUAWEI  = "HUAWEI"
    const val CALL_SIGNAL_MSG_WAY_MEIZU  = "MEIZU"
    const val CALL_SIGNAL_MSG_WAY_VIVO  = "VIVO"

    /* 功能开放码类型
       type功能码描述 1.绑定关系的属性  2.绑定设备sn
     */
    const val FUNCTION_CODE_TYPE_BIND = 1
    const val FUNCTION_CODE_TYPE_DEVICE_SN = 2
    //绑定关系属性操作项目,option 返回设置值使用 1是默认设置 2是获取mosquito topic
    const val FUNCTION_CODE_TYPE_BIND_OPTION_DEFAULT = 1
    /**
     * Option codes 1 and 2 apply under FUNCTION_CODE_TYPE_BIND and reuse the same numbers as the
     * function types themselves.
     */
    const val FUNCTION_CODE_TYPE_BIND_OPTION_GET_TOPIC = 2



// 经济模块 transaction type 为 数据库中的记录，请各位开发人员不要修改 以下对应关系
    const val PEOPLE_TRANS_TYPE_CONSUMPTION                    = 1
    const val PEOPLE_TRANS_TYPE_TOPUP                          = 2
    const val PEOPLE_TRANS_TYPE_BONUS                          = 3
    const val PEOPLE_TRANS_TYPE_CARDCANCEL                     = 4
    const val PEOPLE_TRANS_TYPE_CARDREPLACE                    = 5
    const val PEOPLE_TRANS_TYPE_CARDREGISTER                   = 6
    const val PEOPLE_TRANS_TYPE_BONUSEXPIRE                    = 7
    const val PEOPLE_TRANS_TYPE_CARDLOSS                       = 8
    const val PEOPLE_TRANS_TYPE_CARDFOUND                      = 9
    const val PEOPLE_TRANS_TYPE_BUY_SERVICE_PACKAGE            = 10
    const val PEOPLE_TRANS_TYPE_SERVICE_PACKAGE_REFUND         = 11
    const val PEOPLE_TRANS_TYPE_BONUS_VALIDITY                 = 12
    const val PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_DEDUCT           = 13
    const val PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_FINISH_PAY       = 14
    const val PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_REFUND           = 15
    const val PEOPLE_TRANS_TYPE_FROZEN_AMOUNT_EXTRA_DEDUCT     = 16
    const val PEOPLE_TRANS_TYPE_WEIXIN_DEDUCT                  = 17
    const val PEOPLE_TRANS_TYPE_WEIXIN_REFUND                  = 18
    const val PEOPLE_TRANS_TYPE_ORDER_REFUND                   = 19
    /**
     * Twenty labels for indexes 0 to 19, each index matching the transaction type of the same
     * number. PEOPLE_TRANS_TYPE_BONUS_VALIDITY (12) gives 修改有效期 and PEOPLE_TRANS_TYPE_ORDER_REFUND
     * (19) gives 工单退款, while index 0 is empty. A new type needs its label appended at the same
     * position.
     */
    val PEOPLE_TRANS_TYPE_TEXT_MAP = arrayOf("", "消费", "充值", "赠送", "注销", "换卡", "开卡", "赠送过期", "挂失","解除挂失","购买服务套餐","服务套餐退款","修改有效期","冻结扣款",
        "冻结完成支付","冻结退款","冻结追加扣款","微信付款","微信退款","工单退款")

    // 交易状态 1未完成 2已完成 3已关闭
    const val TRANS_STATUS_UNFINISHED = 1
    const val TRANS_STATUS_FINISHED = 2
    const val TRANS_STATUS_CLOSED = 3

    //长护业务类型 1.上门 2.电话
    const val LONG_CARE_ITEM_TYPE_LEVEL_1 = 1
    const val LONG_CARE_ITEM_TYPE_LEVEL_2 = 2
    /**
     * END is 10 rather than 3, so the item types are not contiguous.
     */
    const val LONG_CARE_ITEM_TYPE_LEVEL_END = 10

    /**
     * Holds 1, 2 and 10 in that order, so a loop over it visits only the defined item types and
     * never 3 to 9.
     */
    val LONG_CARE_ITEM_TYPE_LEVEL_ARRAY = intArrayOf(LONG_CARE_ITEM_TYPE_LEVEL_1,LONG_CARE_ITEM_TYPE_LEVEL_2,LONG_CARE_ITEM_TYPE_LEVEL_END)


    //人员转换状态，业务系统使用
    const val LONG_CARE_STATUS_NOT_PLANNED = 1  //未规划
    const val LONG_CARE_STATUS_PLANNED = 2     //已规划
    const val LONG_CARE_STATUS_NOT_SERVICE = 3 //未服务
    const val LONG_CARE_STATUS_IN_SERVICE = 4  //服务中
    const val LONG_CARE_STATUS_SERVICED   = 5 //已服务
    const val LONG_CARE_STATUS_PAUSED   = 6 //已暂停
    const val LONG_CARE_STATUS_DEAD   = 7   //已死亡
    const val LONG_CARE_STATUS_TRANSFER_OUT   = 8  //已转出

    //长护补贴选择类型  0 默认（不展示） 1 时间型 2 现金型
    const val LONG_CARE_ALLOWANCE_CHOICE_TIME = 1 //(时间型)
    const val LONG_CARE_ALLOWANCE_CHOICE_CASH = 2


    //药品提醒状态 1-运行 2-关闭
    const val MEDICATION_REMINDER_STATUS_RUN = 1
    const val MEDICATION_REMINDER_STATUS_CLOSED = 2

    //启动记录的历史类型 1.上一次拨号后就保持历史值 2.直接启动参数触发模式
    @Deprecated("")
    const val ACTIVITY_HISTORY_LAST_TRIGGER_KEEP_MODE = 1
    /**
     * Mode 1 above is deprecated, so only this direct trigger mode 2 is used without a warning.
     */
    const val ACTIVITY_HISTORY_DIRECT_TRIGGER_MODE    = 2

    //人员资源标识位
    const val BONUS_VALIDITY_ENABLE_YES = 0x01   //赠送是否有特权 0.无特权 1.有特权
    /**
     * YES and NO are separate bits 0x01 and 0x02 rather than two values of one field, so both can
     * be set at once, giving 3.
     */
    const val BONUS_VALIDITY_ENABLE_NO = 0x02    //充值是否有赠送有效期 0.无有效期 1.有有效期

    //APIKEY类型
    const val APIKEY_DISABLE = 0
    const val APIKEY_ENABLE = 1


    // 状态：1启用 2禁用
    const val DEVICE_USER_STATUS_NORMAL = 1
    /**
     * Device users use 1 for enabled and 2 for disabled, while the people statuses above use 0 for
     * normal and 2 for disabled.
     */
    const val DEVICE_USER_STATUS_DISABLE = 2


    // Device服务端触发告警类型
    const val DEVICE_TRIGGER_TYPE_SOS   = 1
    const val DEVICE_TRIGGER_TYPE_INFRARED = 2
    const val DEVICE_TRIGGER_TYPE_DOOR = 3
    const val DEVICE_TRIGGER_TYPE_FUEL_GAS = 4
    const val DEVICE_TRIGGER_TYPE_SMOKE = 5
    const val DEVICE_TRIGGER_TYPE_LEAKAGE = 6
    const val DEVICE_TRIGGER_TYPE_XJB_SOS = 7
    const val DEVICE_TRIGGER_TYPE_WATCH_SOS = 8
    const val DEVICE_TRIGGER_TYPE_FALL_DOWN = 9  //跌倒
    const val DEVICE_TRIGGER_TYPE_LOCATION = 10 // 定位
    const val DEVICE_TRIGGER_TYPE_LOW_POWER = 11  // 电量低
    const val DEVICE_TRIGGER_TYPE_ACTIVITY_ABNORMAL = 12  // 活动异常
    /**
     * Codes 1 to 12 carry the same numbers as the WIRELESS_DEVICE_TYPE series, 7 included. Codes
     * 13 to 17 extend it with sensor, click, cruise and recording events.
     */
    const val DEVICE_TRIGGER_TYPE_DEVICE_SENSOR = 13  // 设备多传感器
    const val DEVICE_TRIGGER_TYPE_DEVICE_CLICK = 14  // 设备点击
    const val DEVICE_TRIGGER_TYPE_CRUISE_START = 15  // 巡航开始
    const val DEVICE_TRIGGER_TYPE_CRUISE_END = 16  // 巡航结束
    const val DEVICE_TRIGGER_TYPE_SENSOR_VIDEO_RECORDING = 17  // 多传感器录像

}
