/*
 * Receives check-me notifications and performs no action on them.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;

public class CheckMeNotificationProc implements NotificationProcessItf{
	@Override
	public void process(String message) {
	}

}
