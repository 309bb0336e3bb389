/*
 * Holds two int constants that tell the iOS and Android call message types apart.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.model;

public class PushMsgType {
    public static final int USER_MSG_TYPE_IOS_CALL = 1;
    public static final int USER_MSG_TYPE_ANDROID_CALL = 2;
}
