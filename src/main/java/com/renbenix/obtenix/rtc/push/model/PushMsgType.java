/*
 * Integer codes that mark a push message as an iOS call (1) or an Android call (2).
 */
package com.renbenix.obtenix.rtc.push.model;

/**
 * push消息类型(for ios & android)
 */
public class PushMsgType {
	public static final int USER_MSG_TYPE_IOS_CALL = 1;
	public static final int USER_MSG_TYPE_ANDROID_CALL = 2;

}
