package com.renbenix.obtenix.qmsdk.entity;

import com.renbenix.common.c2c.BindReqNotification;

/**
 * The bind request (notify_type 1007) a phone sends to a device after submitting its device
 * number: the topic and phone number of BindReqNotification plus the requesting user's id.
 */
public class NewBindReqNotification extends BindReqNotification {
	String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
