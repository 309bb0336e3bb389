/*
 * Holds the common notification fields (an int type, a sender uid and a serial number) as a
 * serializable bean that also implements the platform's INotification interface.
 */
package com.renbenix.common.notification;

import com.renbenix.obtenix.platform.rtc.notification.INotification;

import java.io.Serializable;

/**
 * All three fields are primitives and start at 0 until set.
 */
public class Notification implements Serializable,INotification {

	int notify_type; // 消息类型
	
	long senderUid;
	
	long serialno;
	
	public int getNotify_type() {
		return notify_type;
	}

	public long getSenderUid() {
		return senderUid;
	}

	public long getSerialno() {
		return serialno;
	}

	public void setNotify_type(int notify_type) {
		this.notify_type = notify_type;
	}

	public void setSenderUid(long senderUid) {
		this.senderUid = senderUid;
	}

	public void setSerialno(long serialno) {
		this.serialno = serialno;
	}
}
