/*
 * Central table of constants for the client-to-server API: relative endpoint paths under
 * /app/user, the request parameter name each endpoint expects, order status codes and numeric
 * server response codes. Most paths come paired, an X_URL with its X_PARAMETER, so a caller builds
 * the request from both. Several endpoints alias COMMON_ENCODE_URL_PARAMETER instead of a literal,
 * so renaming that one constant changes all of them at once. No logic lives here; every member is
 * a static value.
 */
package com.renbenix.obtenix.api;

public class PlugInC2SApi {
    /**
     * Not final, so it can be reassigned at run time; a topic appended right after the trailing
     * topic= completes the query, with no separator added.
     */
    public static String PUSH_MSG_ANDROID = "http://velladex.example:8080/velladex?topic=";

    /**
     * Order status codes run 1 to 4, from new through assigned and completed to cancelled.
     */
    public static final int ORDER_STATUS_NEW = 1;
    public static final int ORDER_STATUS_ASSIGNED = 2;
    public static final int ORDER_STATUS_COMPLETED = 3;
    public static final int ORDER_STATUS_CANCELLED = 4;

    //订单接口参数
    public static final String ORDER_URL_PARAMETER = "orderInfo";

    //计步器微动
    public static final String COMMON_ENCODE_URL_PARAMETER = "encodeInfo";
    public static final String UPLOAD_WDRECORD_LIST_URL = "/app/user/uploadwdrecordlist";
    public static final String UPLOAD_WDRECORD_LIST_URL_PARAMETER = "wdrecordinfo";

    // 用户上报量程礼包接口
    public static final String UPLOAD_WD_LIST_PARAMETER = "wdinfo";
    /**
     * The list upload pairs with wdinfo, declared just above it, whereas the record list upload
     * pairs with wdrecordinfo.
     */
    public static final String UPLOAD_WD_LIST_URL = "/app/user/uploadwdlist";
    // 查询礼包列表的接口
    public static final String GET_WD_LIST_URL = "/app/user/getwdrecordlist";
    /**
     * Aliases the shared encodeInfo name, so this query sends the same key as user query,
     * available staff, VIP info and the NFC card calls.
     */
    public static final String GET_WD_LIST_URL_PARAMETER = COMMON_ENCODE_URL_PARAMETER;

    //查询用户信息接口
    public static final String QUERY_USER_URL = "/app/user/get";
    public static final String QUERY_USER_URL_PARAMETER = COMMON_ENCODE_URL_PARAMETER;

    //上传完成订单接口
    public static final String COMPLETE_ORDER_URL = "/app/user/completeorder";
    /**
     * Same orderInfo text as ORDER_URL_PARAMETER but declared as its own literal, so changing one
     * leaves the other untouched.
     */
    public static final String COMPLETE_ORDER_URL_PARAMETER = "orderInfo";

    //上传接单接口
    public static final String ACCEPT_ORDER_URL = "/app/user/acceptorder";
    /**
     * Accept, evaluate and add-order also repeat the orderInfo literal independently rather than
     * referring to ORDER_URL_PARAMETER.
     */
    public static final String ACCEPT_ORDER_URL_PARAMETER = "orderInfo";

    //上传支付接口
    public static final String PAY_ORDER_URL = "/app/user/payorder";
    /**
     * payInfo is also the key for NFC_PAY_URL, again as a separate literal.
     */
    public static final String PAY_ORDER_URL_PARAMETER = "payInfo";

    //查询当前用户状态接口
    public static final String GET_SERVICE_STAFFMEMBER_BUSY_STATUS_URL = "/app/user/getStatus";

    //查询用户订单列表接口
    public static final String GET_USER_ORDER_LIST_URL = "/app/user/getorderlist";

    //查询操作员列表接口
    public static final String GET_OPERATOR_LIST_URL = "/app/user/getoperatorlist";

    //上传评价接口
    public static final String EVALUATE_ORDER_URL = "/app/user/evaluateOrder";
    public static final String EVALUATE_ORDER_URL_PARAMETER = "orderInfo";

    //创建服务人员订单
    public static final String SERVICE_PERSONNEL_ADD_ORDER_URL = "/app/user/addOrder";
    public static final String SERVICE_PERSONNEL_ADD_ORDER_URL_PARAMETER = "orderInfo";

    //查询服务人员可用人员列表接口
    public static final String GET_AVAILABLE_STAFF_LIST_URL = "/app/user/getavailablestafflist";
    public static final String GET_AVAILABLE_STAFF_LIST_URL_PARAMETER = COMMON_ENCODE_URL_PARAMETER;

    //查询礼包领取记录列表的接口
    public static final String GET_PRODUCT_RECORD_LIST_URL = "/app/user/getProductList";
    public static final String GET_PRODUCT_RECORD_LIST_URL_PARAMETER = "productInfo";

    //查询服务包列表接口
    public static final String GET_SERVICE_PACKAGE_PURCHASE_LIST_URL = "/app/user/getPurchaseList";
    /**
     * Purchase list and service package order list share the servicePackageInfo key although they
     * hit different paths.
     */
    public static final String GET_SERVICE_PACKAGE_PURCHASE_LIST_URL_PARAMETER = "servicePackageInfo";

    //查询服务状态接口
    public static final String GET_SERVICE_PACKAGE_ORDER_LIST_URL = "/app/user/getServicePackageOrderList";
    public static final String GET_SERVICE_PACKAGE_ORDER_LIST_URL_PARAMETER = "servicePackageInfo";

    //获取微信预支付id
    public static final String GET_WECHAT_REPAY_INFO_URL = "/app/user/wechatprepay";
    /**
     * The prepay request and the sign request both send their data under the key record.
     */
    public static final String GET_WECHAT_REPAY_INFO_PARAMETER = "record";

    //请求支付宝支付的Sign信息
    public static final String GET_ALIPAY_SIGN_URL = "/app/user/alipaySign";
    public static final String GET_ALIPAY_SIGN_PARAMETER = "record";

    //通知后台获取用户信息
    public static final String GET_USER_INFO_LIST_BY_ORDER_NO_URL = "/app/user/getuserlistbyorderno";
    public static final String GET_USER_INFO_LIST_BY_ORDER_NO_PARAMETER = "order";

    //更新用户自己是否拥有忙碌状态
    public static final String UPDATE_SERVICE_STAFFMEMBER_BUSY_STATUS_URL = "/app/user/updateStatus";
    /**
     * Pairs with the getStatus path, which declares no parameter constant of its own.
     */
    public static final String UPDATE_SERVICE_STAFFMEMBER_BUSY_STATUS_PARAMETER = "statusParam";

    //获取用户自己作为亲友或者家人的亲友/家人列表
    public static final String GET_FRIEND_PEOPLE_LIST_URL = "/app/user/getFriendPeopleList";

    //获取用户自己订单列表
    public static final String GET_USER_SELF_ORDER_LIST_URL = "/app/user/getselforderlist";

    //获取用户自己虚拟UUID
    public static final String GET_USER_SELF_UUID_URL = "/app/user/getuuid";

    //获取当前登录者信息
    public static final String GET_USER_SELF_PEOPLE_INFO_URL = "/app/user/getselfpeopleinfo";

    //获取当前登录用户的订单列表
    public static final String GET_MERCHANT_USER_NEW_ORDER_LIST_URL = "/app/user/getneworderlist";

    //更新Operator的友好状态
    public static final String UPDATE_USER_FRIEND_FLAG_URL = "/app/user/updateFlag";
    /**
     * The friend flag update sends its data under friendInfo.
     */
    public static final String UPDATE_USER_FRIEND_FLAG_PARAMETER = "friendInfo";

    //上传位置信息
    public static final String UPLOAD_LOCATION_URL = "/app/user/uploadlocationinfo";
    public static final String UPLOAD_LOCATION_URL_PARAMETER = "locationinfo";

    //上传视频通话信息列表
    public static final String UPLOAD_VIDEO_CALL_RECORD_LIST_URL = "/app/user/uploadVideoCallList";
    public static final String UPLOAD_VIDEO_CALL_RECORD_LIST_URL_PARAMETER = "videoCallRecordInfoList";


    //上传视频历史信息列表
    public static final String UPLOAD_VIDEO_HISTORY_LIST_URL = "/app/user/uploadvideohistory";
    public static final String UPLOAD_VIDEO_HISTORY_LIST_URL_PARAMETER = "videohistoryinfo";


    //服务人员上传的用户报警信息
    public static final String UPLOAD_DEVICE_ALARM_RECORD_LIST_URL = "/app/user/uploadDeviceAlarms";
    public static final String UPLOAD_DEVICE_ALARM_RECORD_LIST_URL_PARAMETER = "alarmList";


    //查询服务人员当前订单状态
    public static final String SERVICE_STAFF_QUERY_ORDER_CURRENT_STATUS_URL = "/app/user/queryeordercurrentstatus";
    /**
     * Order status query, redispatch and update each use a literal encodeInfo rather than
     * COMMON_ENCODE_URL_PARAMETER; the strings are equal but are separate constants.
     */
    public static final String SERVICE_STAFF_QUERY_ORDER_CURRENT_STATUS_URL_PARAMETER = "encodeInfo";

    //服务人员重新指派服务人员
    public static final String SERVICE_STAFF_REDISPATCH_ORDER_URL = "/app/user/redispatchorder";
    public static final String SERVICE_STAFF_REDISPATCH_ORDER_URL_PARAMETER = "encodeInfo";

    //服务人员修改已经接单或者完成的订单
    public static final String SERVICE_STAFF_UPDATE_ORDER_URL = "/app/user/updateorder";
    public static final String SERVICE_STAFF_UPDATE_ORDER_URL_PARAMETER = "encodeInfo";

    //上传未接来电记录
    public static final String UPLOAD_MISSED_CALL_RECORD_URL = "/app/user/uploadmissedcall";
    public static final String UPLOAD_MISSED_CALL_RECORD_URL_PARAMETER = "callInfo";

    //查询服务项目列表
    public static final String LONG_CARE_GET_SERVICE_ITEM_LIST_URL = "/app/user/longcare/getserviceitemlist";

    //照护服务人员完成订单
    public static final String LONG_CARE_COMPLETE_NURSE_ORDER_URL = "/app/user/longcare/completenurseorder";
    /**
     * The care-worker calls likewise spell out encodeInfo as literals, so a change to the shared
     * constant does not reach them.
     */
    public static final String LONG_CARE_COMPLETE_NURSE_ORDER_URL_PARAMETER = "encodeInfo";

    //照护人员查询自己当前任务
    public static final String LONG_CARE_GET_PEOPLE_PLAN_INFO_URL = "/app/user/longcare/getpeoplelongcareplaninfot";
    public static final String LONG_CARE_GET_PEOPLE_PLAN_INFO_URL_URL_PARAMETER = "encodeInfo";

    //照护人员查询称心可用的护理人员列表
    public static final String LONG_CARE_GET_AVAILABLE_CARE_WORKER_LIST_URL = "/app/user/longcare/getcareworkerlist";
    public static final String LONG_CARE_GET_AVAILABLE_CARE_WORKER_LIST_URL_PARAMETER = "encodeInfo";

    //用药提醒
    //服药人员把服药信息同步到服务器
    public static final String GET_MEDICATION_REMIND_URL = "/app/user/getMedication";
    //服药完成，上传服务器
    public static final String CLOSE_MEDICATION_REMIND_URL = "/app/user/closeMedication";

    //获取完成打卡的用户手机号
    public static final String GET_PEOPLE_INFO_BY_QR_URL = "/app/user/getPeopleInfoByQR";
    /**
     * The QR lookup sends submitQRInfo while the QR submit sends submitinfo; the two differ in
     * spelling and case, so use the exact constant for each path.
     */
    public static final String GET_PEOPLE_INFO_BY_QR_PARAMETER = "submitQRInfo";

    //验证打卡的QrInfo
    public static final String QR_CODE_SUBMIT_URL = "/app/user/QRcodesubmit";
    public static final String QR_CODE_SUBMIT_URL_PARAMETER = "submitinfo";

    //根据身份证号获取人的卡号信息列表
    public static final String GET_PEOPLE_CARD_URL = "/app/user/getPeopleCard";
    public static final String GET_PEOPLE_CARD_URL_PARAMETER = "cardInfo";

    //获取人的会员信息
    public static final String GET_PEOPLE_VIP_INFO_URL = "/app/user/getpeoplevipinfo";
    /**
     * VIP info, NFC card query, NFC card bind and verification-code request all alias
     * COMMON_ENCODE_URL_PARAMETER.
     */
    public static final String GET_PEOPLE_VIP_INFO_URL_PARAMETER = COMMON_ENCODE_URL_PARAMETER;

    // 方案扣费
    public static final String NFC_PAY_URL = "/app/user/nfcpay";
    public static final String NFC_PAY_URL_PARAMETER = "payInfo";

    // NFC卡信息查询
    public static final String NFC_CARD_INFO_QUERY_URL = "/app/user/nfccardinfoquery";
    public static final String NFC_CARD_INFO_QUERY_URL_PARAMETER = COMMON_ENCODE_URL_PARAMETER;

    //NFC卡绑定
    public static final String NFC_CARD_BIND_URL = "/app/user/nfccardbind";
    public static final String NFC_CARD_BIND_URL_PARAMETER = COMMON_ENCODE_URL_PARAMETER;

    //支付校验码请求接口
    public static final String PAYMENT_VERI_CODE_REQUEST_URL = "/app/user/paymentvericoderequest";
    public static final String PAYMENT_VERI_CODE_REQUEST_URL_PARAMETER = COMMON_ENCODE_URL_PARAMETER;

    // NFC 验证人的卡片是否存在接口
    public static final String NFC_PEOPLE_CARD_QUERY_URL = "/app/user/nfcpeoplecardquery";
    /**
     * The NFC people-card check uses its own nfccardInfo key, not the shared encodeInfo.
     */
    public static final String NFC_PEOPLE_CARD_QUERY_URL_PARAMETER = "nfccardInfo";

    /**
     * Response codes are not contiguous: 12, 16, 17, then 111 and 120, with the NFC group at 141
     * to 147 and 151; compare against these constants rather than numeric ranges.
     */
    public static final int RESPONSE_PASSWORD_INVALID = 12;
    public static final int RESPONSE_CARDBALANCE_ERROR = 16;
    public static final int RESPONSE_ORDERSTATUS_CHANGE_ERROR = 17;
    public static final int RESPONSE_PARAM_CARD_NOT_EXIST = 111;
    public static final int RESPONSE_PORTION_SUCCESS = 120;

    //NFC相关返回码
    public static final int RESPONSE_NFC_PASSWORD_NOT_SET = 141;
    public static final int RESPONSE_RECORD_ABNORMAL = 142;
    public static final int RESPONSE_QRCODE_INVALID = 143;
    public static final int RESPONSE_QRCODE_NOT_MATCH = 144;
    public static final int RESPONSE_PAYMENT_VERI_CODE_NOT_MATCH = 145;
    public static final int RESPONSE_PAYMENT_REQUEST_PHONE_NUM_NOT_MATCH = 146;
    public static final int RESPONSE_PAYMENT_VERI_CONDE_ORDER_ID_NOT_MATCH = 147;
    public static final int RESPONSE_NFC_PASSWORD_WRONG = 151;
}
