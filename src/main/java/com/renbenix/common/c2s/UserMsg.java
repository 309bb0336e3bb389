/*
 * Carries one user message: its text, int message type, uid, sender name and app platform type,
 * each read and set through plain accessors.
 */
package com.renbenix.common.c2s;

public class UserMsg {
    
    String msginfo;
    
    int msg_type;
    
    long uid;
    
    String senderName;
    
    String app_platform_type;// 消息发送者的类型
    
    public String getApp_platform_type() {
        return app_platform_type;
    }

    public int getMsg_type() {
        return msg_type;
    }
    
    public String getMsginfo() {
        return msginfo;
    }
   
    /**
     * getName and setName read and write senderName, so the property name the accessors expose
     * differs from the field name.
     */
    public String getName() {
        return senderName;
    }

    public long getUid() {
        return uid;
    }
    
    public void setApp_platform_type(String app_platform_type) {
        this.app_platform_type = app_platform_type;
    }

    public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
    
    public void setMsginfo(String msginfo) {
		this.msginfo = msginfo;
	}
    
    public void setName(String name ) {
        this.senderName = name;
    }
    
    public void setUid(long uid) {
        this.uid = uid;
    }
}
