/*
 * Enumerates mobile-state event types; its only constant signals a refresh of the mobile network
 * state.
 */
package com.renbenix.obtenix.mobile.signalstrength;

public enum QmMobileStateEventType {
	/**
	 * 移动网络状态更新
	 */
	MOBILE_STATE_REFRESHED,
	;
}
