/*
 * Integer tags that label why a call was hung up or a connection was closed, kept as two separate
 * sets, HANGUP_TAG and CLOSE_TAG.
 */
package com.obtenix.qmsdk.apprtc;

//使用者识别挂断处理的
public class FinishCallTag {
    /**
     * Hangup and close tags both use 1 through 5, so a value only means something together with
     * the set it came from; bye-all and signaling hang-all share 4 and 5 in both sets.
     */
    public static final int HANGUP_TAG_CALL_IN_NOT_CONNECTED = 1;
    public static final int HANGUP_TAG_ONLY_ONE_LEFT = 2;
    public static final int HANGUP_TAG_OTHER = 3;
    public static final int HANGUP_TAG_BYE_ALL = 4;
    public static final int HANGUP_TAG_BYE_NOT_KNOWN = 8;
    public static final int HANGUP_TAG_EXCEPTION_IGNORE_CALLBACK = 9;
    public static final int HANGUP_TAG_SIGNALING_HANG_ALL = 5;


    public static final int CLOSE_TAG_HEART_BEAT_EX = 1;
    public static final int CLOSE_TAG_HEART_BEAT_TIMEOUT = 2;
    public static final int CLOSE_TAG_CALL_INIT_WAIT_TIMEOUT = 3;
    public static final int CLOSE_TAG_BYE_ALL = 4;
    public static final int CLOSE_TAG_SIGNALING_HANG_ALL = 5;
    public static final int CLOSE_TAG_SIGNALING_ANSWER = 6;
    // peerConnection 恢复超时未回到 CONNECTED
    public static final int CLOSE_TAG_PEER_CONNECTION_RECOVERY_TIMEOUT = 7;

    /**
     * The 1001 to 1005 range keeps these bye tags apart from the small close tags above.
     */
    public static final int CLOSE_TAG_EM_BYE_1 = 1001;
    public static final int CLOSE_TAG_EM_BYE_2 = 1002;
    public static final int CLOSE_TAG_ORGANIZATION_BYE_1 = 1003;
    public static final int CLOSE_TAG_ORGANIZATION_BYE_2 = 1004;
    public static final int CLOSE_TAG_EM_ORGANIZATION_BYE_3 = 1005;

}
