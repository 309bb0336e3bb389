/*
 * Collects the integer codes used to tag notifications, grouped by prefix: S2C codes mostly take 1
 * to 16, C2C codes mostly take the 1000s, 2000s and 3000s, and there is a single C2S base. Every
 * value in the object is distinct, so a code matches at most one constant. Each member is a const
 * val, which Kotlin inlines at every use, so changing a number means rebuilding all code that
 * reads it.
 */
package com.renbenix.obtenix.kmp.common.rtc.notification

object NotificationTypeDef {

    /**
     * 用户状态改变
     */
    const val S2C_NOTIFY_TYPE_USERSTATUS_CHANGED = 3
    /**
     * 踢下线通知
     */
    const val S2C_NOTIFY_TYPE_KICKOFF = 2
    /**
     * With this one, the S2C codes in this object cover every number from 1 to 16, although they
     * are declared out of numeric order.
     */
    const val S2C_NOTIFY_TYPE_NOMAL = 1

    /**
     * 绑定成功
     */
    const val S2C_NOTIFY_TYPE_BIND_OK = 10

    /**
     * 部门变更，，刷新通讯录
     */
    const val S2C_NOTIFY_TYPE_USERTOPIC_CHANGED = 8

    /**
     * 请求检测在线
     */
    const val S2C_NOTIFY_TYPE_CHECK_ONLINE = 6

    /**
     * 新消息推送，通知可以拉取消息
     */
    const val S2C_NOTIFY_TYPE_NEW_MESSAGE = 9

    /**
     * 添加好友确认
     */
    const val S2C_NOTIFY_TYPE_ADDFRIEND_CONFIRM = 5

    /**
     * 添加好友
     */
    const val S2C_NOTIFY_TYPE_ADDFRIEND_REQ = 4

    /**
     * 删除好友
     */
    const val S2C_NOTIFY_TYPE_DELETE_FRIEND = 7

    /**
     * 远程推送系统通知
     */
    const val S2C_NOTIFY_TYPE_SYSTEM_NOTIFICATION = 14

    /**
     * 订单状态改变
     */
    const val S2C_NOTIFY_TYPE_ORDER_STATUS_CHANGED = 11

    /**
     * 用户设置改变
     */
    const val S2C_NOTIFY_TYPE_USER_OPTION_CHANGED = 12

    /**
     * 天猫命令单推送
     */
    const val S2C_NOTIFY_TYPE_TMALL_COMMAND = 15

    /**
     * 语音播报服务
     */
    const val S2C_NOTIFY_TYPE_VELLADEX = 16

    /**
     * 医护人员信使回复
     */
    const val S2C_NOTIFY_TYPE_MSG_REPLY = 13

    /**
     * 关注已经收到的通知
     */
    const val C2C_NOTIFY_TYPE_MESSAGE_RECEIPT = 1044

    /**
     * 当前客户端状态查询
     */
    const val C2C_NOTIFY_TYPE_CHECK_ME = 1014

    // 传输文件，文件分享
    /**
     * 推送分享文件消息
     */
    const val C2C_NOTIFY_TYPE_SHARE_FILE = 1008

    /**
     * 主动检测在线
     */
    const val C2C_NOTIFY_TYPE_CHECK_ONLINE = 1012

    /**
     * 检测在线回复
     */
    const val C2C_NOTIFY_TYPE_CHECK_ONLINE_RSP = 1013

    /**
     * 发送未读消息数命令
     */
    const val C2C_NOTIFY_TYPE_NEW_MESSAGE = 1024

    /**
     * 操作员开始搜索
     */
    const val S2C_NOTIFY_TYPE_OPERATIOR_STATUE_SEARCH = 1104
    /**
     * 操作员空闲
     */
    const val S2C_NOTIFY_TYPE_OPERATIOR_IDLE = 1105
    /**
     * 操作员接电话的时候
     */
    const val S2C_NOTIFY_TYPE_OPERATIOR_BUSY = 1106
    /**
     * 无线设备告警(电量，断电等）
     */
    const val C2C_NOTIFY_TYPE_WIRELESS_DEVICE_ALERT = 1103
    /**
     * The call codes 1001 to 1006 are consecutive, and the binding and file-share codes take the
     * numbers right after them.
     */
    const val C2C_NOTIFY_TYPE_CALL = 1001
    const val C2C_NOTIFY_TYPE_CALL_RSP_OK = 1002
    const val C2C_NOTIFY_TYPE_CALL_RSP_REJECT = 1003
    const val C2C_NOTIFY_TYPE_CALL_HUNGUP = 1004
    const val C2C_NOTIFY_TYPE_CALL_BUSY = 1005
    const val C2C_NOTIFY_TYPE_CALL_WEBRTC = 1006

    /**
     * These three consecutive codes pair one forced-relay request with its OK and error replies.
     */
    const val C2C_NOTIFY_TYPE_CALL_FORCE_RELAY = 1016
    const val C2C_NOTIFY_TYPE_CALL_FORCE_RELAY_OK = 1017
    const val C2C_NOTIFY_TYPE_CALL_FORCE_RELAY_ERROR = 1018

    /**
     * 2013 sits next to the iOS push codes 2011 and 2012 below, not next to the other call codes.
     */
    const val C2C_NOTIFY_TYPE_CALL_PUSH_CTRL = 2013

    /**
     * 1015 fills the gap between the client check code 1014 and the forced-relay codes 1016 to
     * 1018.
     */
    const val C2C_NOTIFY_TYPE_CALL_STUCK_HEARTBEAT = 1015

    const val C2C_NOTIFY_TYPE_II_CALL = 2001

    const val C2C_NOTIFY_TYPE_VIDEO_CTRL = 2002

    const val C2C_NOTIFY_TYPE_IOS_CALL_PUSH = 2011
    const val C2C_NOTIFY_TYPE_IOS_RES = 2012

    //rtc推送
    const val C2C_NOTIFY_TYPE_REMOTE_SETTING_REQ = 1019
    /**
     * The remote-setting codes 1019 to 1023 are contiguous: request, response and set, followed by
     * the two set receipts.
     */
    const val C2C_NOTIFY_TYPE_REMOTE_SETTING_RSP = 1020
    const val C2C_NOTIFY_TYPE_REMOTE_SETTING_SET = 1021

    // 信令回执
    const val C2C_NOTIFY_TYPE_REMOTE_SETTING_SET_OK = 1022
    const val C2C_NOTIFY_TYPE_REMOTE_SETTING_SET_ERROR = 1023

    /**
     * The friend-management codes cover 1025 to 1031 with no gap, even though modify (1027) is
     * declared before add (1025) and delete (1026).
     */
    const val C2C_NOTIFY_TYPE_MANAGE_FRIEND_MOD = 1027
    const val C2C_NOTIFY_TYPE_MANAGE_FRIEND_ADD = 1025
    const val C2C_NOTIFY_TYPE_MANAGE_FRIEND_DEL = 1026
    const val C2C_NOTIFY_TYPE_MANAGE_FRIEND_RSP_OK = 1028
    const val C2C_NOTIFY_TYPE_MANAGE_FRIEND_RSP_ERROR = 1029
    const val C2C_NOTIFY_TYPE_MANAGE_FRIEND_GET = 1030


    //设备管理
    const val C2C_NOTIFY_TYPE_MANAGE_FRIEND_GET_OK = 1031

    //远程控制
    const val C2C_NOTIFY_TYPE_REMOTE_CMD = 1032

    //远程控制应答
    const val C2C_NOTIFY_TYPE_REMOTE_CMD_RSP = 1033

    //远程能力切换
    const val C2C_NOTIFY_TYPE_CHANGE_SCREEN_TURN = 1036

    // 绑定请求 9 -> xjb
    const val C2C_NOTIFY_TYPE_BIND_REQ = 1007

    // 有状态的请求
    const val C2C_NOTIFY_TYPE_STATEFUL_REQUEST = 1039

    // 有状态的回复
    const val C2C_NOTIFY_TYPE_STATEFUL_REPLY = 1040

    // 更新用药计划
    const val C2C_NOTIFY_TYPE_REFRESH_MEDICATION = 1035

    // 绑定返回 xjb -> 9
    const val C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS = 1009
    /**
     * Together with 1007 and 1009, this forms the binding exchange of one request and two
     * outcomes.
     */
    const val C2C_NOTIFY_TYPE_BIND_RSP_ERROR = 1010

    const val C2C_NOTIFY_TYPE_WEBRTC_DATA = 1011

    // 开启上传监控日志
    const val C2C_NOTIFY_TYPE_OPEN_UPLOAD_MONITOR = 1043

    // 上传服务日志
    const val C2C_NOTIFY_TYPE_UPLOAD_LOG = 3000
    /**
     * The reply code is one higher than the upload code 3000.
     */
    const val C2C_NOTIFY_TYPE_UPLOAD_LOG_RSP = 3001
    const val C2C_NOTIFY_TYPE_Signalling = 1141
    const val C2C_NOTIFY_TYPE_Performance = 1142
    /**
     * restart sdk
     */
    const val C2C_NOTIFY_TYPE_RESTART = 10005




    /**
     * 4010 lies outside every other numeric group in this object.
     */
    const val C2C_NOTIFY_TYPE_ANS_RES= 4010;

     /**
      * At 1000000, this is larger than every other code here, the biggest of which is 10005.
      */
     const val C2S_NOFITY_CUSTOM_TYPE_BASE = 1000000;

}
