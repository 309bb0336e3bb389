/*
 * Holds only int constants that name notification kinds, with no state or methods. Codes 1 to 11
 * carry the S2C prefix, codes from 1001 upward carry C2C, and one C2S constant sets a custom base
 * of 1000000. No two constants share a value. The order in the file does not follow the numbers:
 * the C2C run 1015 to 1023 is declared below 1031, and 1043, 1141 and 1142 appear after the 3000
 * pair.
 */
package com.renbenix.common;

public class NotificationTypeDef {

    /**
     * The S2C codes run without gaps from 1 to 11 and stay below 1001, the first C2C code, so the
     * two groups never collide.
     */
    public static final int S2C_NOTIFY_TYPE_NOMAL = 1;
    public static final int S2C_NOTIFY_TYPE_KICKOFF = 2;
    public static final int S2C_NOTIFY_TYPE_USERSTATUS_CHANGED = 3;
    public static final int S2C_NOTIFY_TYPE_ADDFRIEND_REQ = 4;
    public static final int S2C_NOTIFY_TYPE_ADDFRIEND_CONFIRM = 5;
    public static final int S2C_NOTIFY_TYPE_CHECK_ONLINE = 6;
    public static final int S2C_NOTIFY_TYPE_DELETE_FRIEND = 7;
    public static final int S2C_NOTIFY_TYPE_USERTOPIC_CHANGED = 8;
    public static final int S2C_NOTIFY_TYPE_NEW_MESSAGE = 9;
    /**公众号绑定微信用户推送*/
    public static final int S2C_NOTIFY_TYPE_BIND_OK = 10;
    /**自定义类型推送*/
    public static final int S2C_NOTIFY_TYPE_VELLADEX = 11;

    /**
     * Together with the remote section further down, the C2C codes form an unbroken run from 1001
     * to 1033.
     */
    public static final int C2C_NOTIFY_TYPE_CALL = 1001;
    /** 呼叫后响应呼叫请求*/
    public static final int C2C_NOTIFY_TYPE_CALL_RSP_OK = 1002;
    /** 拒绝呼叫*/
    public static final int C2C_NOTIFY_TYPE_CALL_RSP_REJECT = 1003;
    /**  挂断呼叫*/
    public static final int C2C_NOTIFY_TYPE_CALL_HUNGUP = 1004;
    /**  因对方忙音连接中断*/
    public static final int C2C_NOTIFY_TYPE_CALL_BUSY = 1005;
    /** 呼叫后进入webrtc对等通话阶段*/
    public static final int C2C_NOTIFY_TYPE_CALL_WEBRTC = 1006;
    /**  添加用户绑定客户端*/
    public static final int C2C_NOTIFY_TYPE_BIND_REQ = 1007;
    public static final int C2C_NOTIFY_TYPE_SHARE_FILE = 1008;
    public static final int C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS = 1009;
    public static final int C2C_NOTIFY_TYPE_BIND_RSP_ERROR = 1010;
    public static final int C2C_NOTIFY_TYPE_WEBRTC_DATA = 1011;
    
    public static final int C2C_NOTIFY_TYPE_CHECK_ONLINE = 1012;
    
    public static final int C2C_NOTIFY_TYPE_CHECK_ONLINE_RSP = 1013;

    public static final int C2C_NOTIFY_TYPE_CHECK_ME = 1014;

    public static final int C2C_NOTIFY_TYPE_NEW_MESSAGE = 1024;
    
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_ADD = 1025;

	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_DEL = 1026;
	
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_MOD = 1027;
	
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_RSP_OK = 1028;
	
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_RSP_ERROR = 1029;
	
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_GET = 1030;
	
	public static final int C2C_NOTIFY_TYPE_MANAGE_FRIEND_GET_OK = 1031;
    	
    /**
     * 2001 and 2002 start a separate block, clear of the 1001 to 1033 run.
     */
    public static final int C2C_NOTIFY_TYPE_II_CALL = 2001;

    public static final int C2C_NOTIFY_TYPE_VIDEO_CTRL = 2002;

    /**
     * 1000000 lies far above every other code here, the largest of which is 10005, so no value at
     * or above this base can equal a listed code.
     */
    public final static int C2S_NOFITY_CUSTOM_TYPE_BASE = 1000000;

    //上传日志
    public final static int C2C_NOTIFY_TYPE_UPLOAD_LOG = 3000;
    /**
     * The _RSP code follows its partner by one, 3000 then 3001.
     */
    public final static int C2C_NOTIFY_TYPE_UPLOAD_LOG_RSP = 3001;
    //打开上传日志监控
    public final static int C2C_NOTIFY_TYPE_OPEN_UPLOAD_MONITOR = 1043;
    
    // 远程相关
    /**连接中断心跳丢失通知*/
    public static final int C2C_NOTIFY_TYPE_CALL_STUCK_HEARTBEAT = 1015;

	/**远程协助强制中继请求*/
	public static final int C2C_NOTIFY_TYPE_CALL_FORCE_RELAY = 1016;

	/**远程协助强制中继成功*/
	public static final int C2C_NOTIFY_TYPE_CALL_FORCE_RELAY_OK = 1017;

	/**远程协助强制中继失败*/
	public static final int C2C_NOTIFY_TYPE_CALL_FORCE_RELAY_ERROR = 1018;

	/** 查询家庭终端配置（机顶盒） */
    public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_REQ = 1019;
	/** 查询家庭终端配置响应（机顶盒） */
    public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_RSP = 1020;
	/** 设置家庭终端配置（机顶盒） */
    public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_SET = 1021;
	/** 设置家庭终端配置成功（机顶盒） */
    public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_SET_OK = 1022;
    /** 设置家庭终端配置失败（机顶盒） */
    public static final int C2C_NOTIFY_TYPE_REMOTE_SETTING_SET_ERROR = 1023;

    /** 远程指令 */
    public static final int C2C_NOTIFY_TYPE_REMOTE_CMD = 1032;
    /** 远程指令回包 */
    public static final int C2C_NOTIFY_TYPE_REMOTE_CMD_RSP = 1033;


    // 媒体相关
    /** 主动重连webrtc*/
    public static final int C2C_NOTIFY_TYPE_RESTART = 10005;

    /**
     * These are declared out of numeric order, with 1142 before 1141, and both sit well after the
     * 1043 code above.
     */
    public static final int C2C_NOTIFY_TYPE_Performance = 1142;
    public static final int C2C_NOTIFY_TYPE_Signalling = 1141;

}
