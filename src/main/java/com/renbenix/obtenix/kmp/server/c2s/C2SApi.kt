/*
 * Lists client-to-server request paths and request parameter key names as compile-time constants
 * on a singleton object. Each *_PARAMETER constant sits right after the *_URL path whose doc
 * comment it shares, and several paths have no parameter constant. The paths are literals, not
 * built from the BaseWebApi prefixes.
 */
package com.renbenix.obtenix.kmp.server.c2s

/**
 * Being an object, its constants are reached as C2SApi.NAME with no instance, and being const they
 * are inlined into callers at compile time.
 */
object C2SApi {

    /**
     * 手机号码验证接口
     */
    const val VERIFY_PHONE_URL = "/app/verify"
    /**
     * RESET_PASSWORD_REQUEST_PARAMETER holds the same phonenum string, but the two are separate
     * constants.
     */
    const val VERIFY_PHONE_PARAMETER = "phonenum"

    /**
     * 用户注册接口
     */
    const val REGIST_URL = "/app/register"
    /**
     * userinfo is also the value of UPDATE_USER_PARAMETER, TEST_SERIAL_URL_PARAMETER and
     * QUERY_STATUS_PARAMETER; changing one constant leaves the others unchanged.
     */
    const val REGIST_PARAMETER = "userinfo"

    /**
     * 发短信接口
     */
    const val SEND_SMS_URL = "/app/user/sendsms"
    const val SEND_SMS_PARAMETER = "smsinfo"

    /**
     * 绑定手机号码
     */
    const val DEV_BIND_PHONE_URL = "/app/user/bindphone"
    /**
     * Equal to DEV_UNBIND_PHONE_PARAMETER, so bind and unbind use one key name.
     */
    const val DEV_BIND_PHONE_PARAMETER = "bindinfo"

    /**
     * 设备初始化接口
     */
    const val INIT_SESSION_URL = "/app/init"
    /**
     * The only key here with an underscore; the others are single lower-case words, except
     * encodeInfo.
     */
    const val INIT_SESSION_PARAMETER = "init_info"

    /**
     * 设备登录接口
     */
    const val LOGIN_URL = "/app/login"
    const val LOGIN_PARAMETER = "logininfo"

    /**
     * 设备登出接口
     */
    const val LOGOUT_URL = "/app/logout"

    /**
     * 更新用户信息
     */
    const val UPDATE_USER_URL = "/app/user/update"
    const val UPDATE_USER_PARAMETER = "userinfo"

    /**
     * 通过手机号获取设备
     */
    const val GET_DEVBYPHONE_URL = "/app/user/getdevbyphone"
    const val GET_DEVBYPHONE_PARAMETER = "devinfo"

    /**
     * 测试连通性
     */
    const val TEST_CONNECT_URL = "/app/testconnect"

    /**
     * 获取体验版
     */
    const val GET_EXPERIENCE_XJB_URL = "/app/getexperiencexjb"

    /**
     * 设备指定手机号码解绑接口
     */
    const val DEV_UNBIND_PHONE_URL = "/app/user/unbindphone"
    const val DEV_UNBIND_PHONE_PARAMETER = "bindinfo"

    /**
     * 测试序列号
     */
    const val TEST_SERIAL_URL = "/app/user/testserial"
    const val TEST_SERIAL_URL_PARAMETER = "userinfo"

    /**
     * 头像上传接口
     */
    const val UPLOAD_PORTRAIT_URL = "/app/user/uploadportrait"

    /**
     * 验证激活码
     */
    const val ACTIVATE_VCODE_URL = "/app/user/activatevcode"
    const val ACTIVATE_VCODE_PARAMETER = "vcodeinfo"

    /**
     * 获取用户的朋友
     */
    const val GET_FRIEND_URL = "/app/relation/getfriend"

    /**
     * 修改朋友
     */
    const val MODIFY_FRIEND_URL = "/app/relation/modifyfriend"
    /**
     * The modify, delete and add friend parameters all hold relationinfo.
     */
    const val MODIFY_FRIEND_PARAMETER = "relationinfo"

    /**
     * 删除朋友
     */
    const val DEL_FRIEND_URL = "/app/relation/delfriend"
    const val DEL_FRIEND_PARAMETER = "relationinfo"

    /**
     * 增加朋友
     */
    const val ADD_FRIEND_URL = "/app/relation/addfriend"
    const val ADD_FRIEND_PARAMETER = "relationinfo"

    /**
     * 校正状态
     */
    const val CORRECT_STATUS_URL = "/app/user/correctstatus"
    const val CORRECT_STATUS_URL_PARAMETER = "statusinfo"

    /**
     * 上传照片
     */
    const val UPLOAD_ALBUM_PHOTO_URL = "/app/uploadphoto"

    /**
     * 上传评论信息
     */
    const val COMMENT_URL = "/app/user/comment"
    const val COMMENT_URL_PARAMETER = "comment"

    /**
     * 搜索用户
     */
    const val SEARCH_USER_URL = "/app/user/search"
    const val SEARCH_USER_PARAMETER = "condition"

    /**
     * 通用的编码参数名
     */
    const val COMMON_ENCODE_URL_PARAMETER = "encodeInfo"


    /**
     * 重置密码请求接口
     */
    const val RESET_PASSWORD_REQUEST_URL = "/app/user/resetpwdrequest"
    const val RESET_PASSWORD_REQUEST_PARAMETER = "phonenum"

    /**
     * 重置密码提交接口
     */
    const val RESET_PASSWORD_SUBMIT_URL = "/app/user/resetpwdsubmit"
    const val RESET_PASSWORD_SUBMIT_PARAMETER = "resetpwdinfo"

    /**
     * 设备修改密码提交接口
     */
    const val MODIFY_PASSWORD_SUBMIT_URL = "/app/user/modifypwdsubmit"
    const val MODIFY_PASSWORD_SUBMIT_PARAMETER = "modifypwdinfo"


    /**
     * 请求返回相应OperatorInfoList
     */
    const val GET_OPERATOR_LIST_URL = "/app/user/getoperatorlist"

    /**
     * 获取ice服务器
     */
    const val RETRIEVE_ICE_SERVER_URL = "/app/user/retrieveiceserver"

    /**
     * 获取mqtt服务器
     */
    const val RETRIEVE_MQTT_SERVER_URL = "/app/user/retrievemqttserver"

    /**
     * 查询状态
     */
    const val QUERY_STATUS_URL = "/app/user/querystatus"
    const val QUERY_STATUS_PARAMETER = "userinfo"

    /**
     * 批量查询
     */
    const val QUERY_STATUS_BATCH_URL = "/app/user/querystatusinbatch"
    /**
     * Differs from the single-query key userinfo by its list suffix.
     */
    const val QUERY_STATUS_BATCH_PARAMETER = "userinfolist"

    /**
     * 获取推送信息的记录
     */
    const val GET_NEW_USER_PUSH_MSG_URL = "/app/user/getPushMsg"
    /**
     * The path before this contains capitals, getPushMsg, unlike most paths here.
     */
    const val GET_NEW_USER_PUSH_MSG_URL_PARAMETER = "record"


    /**
     * 扫描二维码后的提交。
     */
    const val QR_CODE_SUBMIT_URL = "/app/user/QRcodesubmit"
    /**
     * Its path also contains capitals, QRcodesubmit.
     */
    const val QR_CODE_SUBMIT_URL_PARAMETER = "submitinfo"

    /**
     * 功能码请求
     */
    const val FUNCTION_CODE_REQUEST_URL = "/app/user/functioncoderequest"
    /**
     * Request and submit both use codeinfo, so only their paths differ.
     */
    const val FUNCTION_CODE_REQUEST_URL_PARAMETER = "codeinfo"

    /**
     * 功能码提交
     */
    const val FUNCTION_CODE_SUBMIT_URL = "/app/user/functioncodesubmit"
    const val FUNCTION_CODE_SUBMIT_URL_PARAMETER = "codeinfo"

    /**
     * 推送消息
     */
    const val PUSH_MSG_URL = "/app/user/pushmsg"
    const val PUSH_MSG_URL_PARAMETER = "pushinfo"

    /**
     * 上传文件
     */
    const val UPLOAD_ANY_FILE_URL = "/app/user/uploadanyfile"

    /**
     * 上传文件(web管理后台)
     */
    const val UPLOAD_ANY_FILE_URL_WEB = "/web/operator/uploadanyfile"

    /**
     * 获取vip信息
     */
    const val GET_VIP_INFO_URL = "/app/user/getvipinfo"


    /**
     * 发送消息
     */
    const val SEND_MSG_URL = "/app/user/sendmsg"
    /**
     * UPLOAD_ANY_FILE_URL_WEB above is the only path here outside /app; its /web/operator text
     * equals BaseWebApi.OPERATOR_BASE but is written out as a literal.
     */
    const val SEND_MSG_PARAMETER = "usermsg"


}
