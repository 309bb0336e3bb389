/*
 * Constants for broadcast action strings and the intent extra keys that go with them. They cover
 * box updates, box app permission and lock changes, and the notices sent before and after a
 * third-party app's call is interrupted. The three box actions share the com.obtenix.home prefix,
 * while the call-interrupt actions and extras share com.renbenix.xjb.thirdparty, with the extras
 * under its .extra segment.
 */
package com.renbenix.obtenix.launcher;

public class QmBroadcastAction {
    /**
     * Holds the same string as BroadCastApi.FRAGMENT_SUB_CALLFRAGMENT, so code that compares
     * against either constant matches the same value.
     */
    @Deprecated
    public static final String ACTION_VIDEO_CALL = "com.renbenix.plugin.substitute.fragment.base.CallFragment";
    /**
     * These values are exact strings, and a sender and receiver must use the identical text for an
     * action to match.
     */
    public static final String ACTION_NEED_UPDATE_BOX = "com.obtenix.home.updateBox";
    public static final String ACTION_GRANT_BOX_APP_PERMISSION = "com.obtenix.home.grantBoxAppPermission";
    public static final String ACTION_BOX_APP_LOCK_CHANGED = "com.obtenix.home.boxAppLockChanged";
    /**
     * 第三方应用发生通话被打断的前置动作
     */
    public static final String ACTION_THIRD_PARTY_APP_CALL_INTERRUPT_PREPARE = "com.renbenix.xjb.thirdparty.CALL_INTERRUPT_PREPARE";
    /**
     * 第三方应用通话被打断的后置动作
     */
    public static final String ACTION_THIRD_PARTY_APP_CALL_INTERRUPT_END = "com.renbenix.xjb.thirdparty.CALL_INTERRUPT_END";

    /**
     * 第三方应用包名
     */
    public static final String EXTRA_THIRD_PARTY_APP_CALL_INTERRUPT_PACKAGE_NAME = "com.renbenix.xjb.thirdparty.extra.PACKAGE_NAME";
    /**
     * 第三方应用对外显示名称
     */
    public static final String EXTRA_THIRD_PARTY_APP_CALL_INTERRUPT_DISPLAY_NAME = "com.renbenix.xjb.thirdparty.extra.DISPLAY_NAME";
    /**
     * 当前会话 sessionId
     */
    public static final String EXTRA_THIRD_PARTY_APP_CALL_INTERRUPT_SESSION_ID = "com.renbenix.xjb.thirdparty.extra.SESSION_ID";
    /**
     * 第三方应用通话被打断的消息时间戳
     */
    public static final String EXTRA_THIRD_PARTY_APP_CALL_INTERRUPT_TIMESTAMP_MS = "com.renbenix.xjb.thirdparty.extra.TIMESTAMP_MS";
    /**
     * 第三方应用通话被打断的来源标识
     */
    public static final String EXTRA_THIRD_PARTY_APP_CALL_INTERRUPT_SOURCE = "com.renbenix.xjb.thirdparty.extra.SOURCE";
}
