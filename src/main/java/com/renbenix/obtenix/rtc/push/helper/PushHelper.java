/*
 * Decides whether a friend can be reached by offline push, passing if any of three checks holds:
 * iOS push, the Velladex check or Android push. The Velladex check always returns false, so the
 * result rests on the other two.
 */
package com.renbenix.obtenix.rtc.push.helper;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.context.infotype.OsPlatform;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.userinfo.ClientVersionParser;

public class PushHelper {
	
	public static boolean isOfflinePushSupported(FriendInfo friendInfo) {
		return isFriendSupportIosPush(friendInfo)
		|| isFriendSupportVelladex(friendInfo)
		|| isFriendSupportAndroidPush(friendInfo);
		
	}

	public static boolean isFriendSupportIosPush(FriendInfo friendInfo) {
		// An iOS platform value passes at once; otherwise the client version string decides.
		if(OsPlatform.OS_PLATFORM_IOS.getValue().equals(friendInfo.getOsPlatform())) {
			return true;
		}

		ClientVersionParser clientVersionParser = new ClientVersionParser().parse(friendInfo.getClient_version());
		long dateNum = clientVersionParser.getDateNum();
		// Passes only when the version's first number is 2 and its date number is at least 70512;
		// for example, 70600 passes and 70400 fails.
		boolean result = clientVersionParser.getFirstNum() == 2 && dateNum >= 70512;
		Logger.debug("isFriendSupportIosPush:" + result);

		return result;
	}

	public static boolean isFriendSupportAndroidPush(FriendInfo friendInfo) {
		return friendInfo.isSupportAndroidPush();
	}

	public static boolean isFriendSupportVelladex(FriendInfo friendInfo) {
		return false;
	}
	
}
