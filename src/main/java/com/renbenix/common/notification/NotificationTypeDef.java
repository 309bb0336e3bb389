/*
 * Assigns a fixed int code to each notification kind, grouped by number range: S2C notices from 1,
 * C2C signalling from 1001, ii calls from 2001, iOS handling at 2011 and 2012, log upload at 3000
 * and 3001, and a few outliers. Every value is distinct, and a switch with two equal case
 * constants would not compile. Each is a static final int with a constant initializer, so the
 * compiler copies it into every class that uses it. Changing a value therefore means recompiling
 * those classes.
 */
package com.renbenix.common.notification;

/**
 * 整合了C2C和C2S的自定义消息类型范围
 * S2C_NOTIFY_TYPE_x
 * C2C_NOTIFY_TYPE_x
 */
public class NotificationTypeDef {
	/**
	 * At 1000000 this is far above every other code here (the next largest is 10005), so no number
	 * from this base upward can equal a listed type.
	 */
	public static final int C2S_NOFITY_CUSTOM_TYPE_BASE = 1000000;
	   
//	C2S系统通知回复
//	1~1000
	public static final int S2C_NOTIFY_TYPE_NOMAL = 1;
	public static final int S2C_NOTIFY_TYPE_KICKOFF = 2;
	public static final int S2C_NOTIFY_TYPE_USERSTATUS_CHANGED = 3;
	public static final int S2C_NOTIFY_TYPE_ADDFRIEND_REQ = 4;
	public static final int S2C_NOTIFY_TYPE_ADDFRIEND_CONFIRM = 5;
	public static final int S2C_NOTIFY_TYPE_CHECK_ONLINE = 6;
	public static final int S2C_NOTIFY_TYPE_DELETE_FRIEND = 7;	
	public static final int S2C_NOTIFY_TYPE_USERTOPIC_CHANGED = 8;
	public static final int S2C_NOTIFY_TYPE_NEW_MESSAGE = 9;	
	public static final int S2C_NOTIFY_TYPE_BIND_OK = 10;
	public static final int S2C_NOTIFY_TYPE_ORDER_STATUS_CHANGED = 11;
	public static final int S2C_NOTIFY_TYPE_USER_OPTION_CHANGED = 12; //用户配置变化
	public static final int S2C_NOTIFY_TYPE_MSG_REPLY = 13; //回复消息
	public static final int S2C_NOTIFY_TYPE_SYSTEM_NOTIFICATION = 14;
	public static final int S2C_NOTIFY_TYPE_TMALL_COMMAND = 15;
	public static final int S2C_NOTIFY_TYPE_VELLADEX = 16;
	/**
	 * Although placed among the S2C notices, 1103 to 1106 lie above 1000, the range the C2C
	 * comment below claims. A range test alone cannot sort these four into their group.
	 */
	public static final int C2C_NOTIFY_TYPE_WIRELESS_DEVICE_ALERT = 1103;//无线设备报警
	public static final int S2C_NOTIFY_TYPE_OPERATIOR_STATUE_SEARCH = 1104;//服务运营者状态查询
	public static final int S2C_NOTIFY_TYPE_OPERATIOR_IDLE = 1105;//服务运营者状态设置为空闲
	public static final int S2C_NOTIFY_TYPE_OPERATIOR_BUSY = 1106;//服务运营者状态设置为忙碌

	// C 2 C 大于1000
	public static final int C2C_NOTIFY_TYPE_CALL = 1001;
	public static final int C2C_NOTIFY_TYPE_CALL_RSP_OK = 1002;
	public static final int C2C_NOTIFY_TYPE_CALL_RSP_REJECT = 1003;
	public static final int C2C_NOTIFY_TYPE_CALL_HUNGUP = 1004;
	public static final int C2C_NOTIFY_TYPE_CALL_BUSY = 1005;
	public static final int C2C_NOTIFY_TYPE_CALL_WEBRTC = 1006;
	public static final int C2C_NOTIFY_TYPE_BIND_REQ = 1007;
	public static final int C2C_NOTIFY_TYPE_SHARE_FILE = 1008;
	public static final int C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS = 1009;
	public static final int C2C_NOTIFY_TYPE_BIND_RSP_ERROR = 1010;
	public static final int C2C_NOTIFY_TYPE_WEBRTC_DATA = 1011;
	public static final int C2C_NOTIFY_TYPE_CHECK_ONLINE = 1012;
	public static final int C2C_NOTIFY_TYPE_CHECK_ONLINE_RSP = 1013;
	public static final int C2C_NOTIFY_TYPE_CHECK_ME = 1014;
	public static final int C2C_NOTIFY_TYPE_CALL_STUCK_HEARTBEAT = 1015;
	public static final int C2C_NOTIFY_TYPE_CALL_FORCE_RELAY = 1016;
	public static final int C2C_NOTIFY_TYPE_CALL_FORCE_RELAY_OK = 1017;
	public static final int C2C_NOTIFY_TYPE_CALL_FORCE_RELAY_ERROR = 1018;
	public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_REQ = 1019;          //获取对方远程设定
	public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_RSP = 1020;          //respond 远程设定
	public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_SET = 1021;          //set 远程设定
	public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_SET_OK = 1022;       //respond set 远程设定成功
	public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_SET_ERROR = 1023;    //respond set 远程设定失败
	public static final int C2C_NOTIFY_TYPE_NEW_MESSAGE = 1024;          //新消息提醒
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_ADD = 1025;           //add 管理好友
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_DEL = 1026;           //del 管理好友
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_MOD = 1027;           //mod 管理好友
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_RSP_OK = 1028;        //respond 管理好友成功
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_RSP_ERROR = 1029;     //respond 管理好友失败
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_GET = 1030;          //获取对方管理好友
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_GET_OK = 1031;       //get 管理好友成功
	public static final int C2C_NOTIFY_TYPE_REMOTE_CMD = 1032;                  //远程CMD
	public static final int C2C_NOTIFY_TYPE_REMOTE_CMD_RSP = 1033;              //remote CMD的反馈
	public static final int C2C_NOTIFY_TYPE_REFRESH_MEDICATION = 1035;              //用药提示刷新
	public static final int C2C_NOTIFY_TYPE_CHANGE_SCREEN_TURN = 1036;//背屏旋转消息
	public static final int C2C_NOTIFY_TYPE_STATEFUL_REQUEST = 1039;//透传用户信息消息
	public static final int C2C_NOTIFY_TYPE_STATEFUL_REPLY = 1040; //透传用户信息回应
	/**
	 * The 1001 to 1043 run skips 1034, 1037, 1038, 1041 and 1042. A new code must also avoid 1103
	 * to 1106 and 1141 to 1142, which are declared outside this block.
	 */
	public static final int C2C_NOTIFY_TYPE_OPEN_UPLOAD_MONITOR = 1043; //协助端->被协助端，协助端请求打开并上传视频监控
	
	//	ii call 大于2000
	public static final int C2C_NOTIFY_TYPE_II_CALL = 2001;
	public static final int C2C_NOTIFY_TYPE_VIDEO_CTRL = 2002;
	
	//IOS
	public static final int C2C_NOTIFY_TYPE_IOS_CALL_PUSH = 2011;
	public static final int C2C_NOTIFY_TYPE_IOS_RES = 2012;
	
	//日志上传
	public static final int C2C_NOTIFY_TYPE_UPLOAD_LOG = 3000;
	public static final int C2C_NOTIFY_TYPE_UPLOAD_LOG_RSP = 3001;
	//系统通知
	public final static int C2C_NOTIFY_TYPE_RESTART = 10005;

    /**
     * Declared near the end of the class, yet 1141 and 1142 below sit inside the C2C range that
     * starts at 1001.
     */
    public static final int C2C_NOTIFY_TYPE_Signalling =1141;//Signalling count
    
    public final static int C2C_NOTIFY_TYPE_Performance =1142;//Performance  

	/**
	 * This is the only code in the 4000s and falls under none of the group comments.
	 */
	public static final int C2C_NOTIFY_TYPE_ANS_RES = 4010;

}
