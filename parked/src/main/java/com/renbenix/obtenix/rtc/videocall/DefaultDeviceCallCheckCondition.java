/*
 * Decides whether a call may go ahead based on VIP status. The deprecated preCheck pair only
 * answers the question and supplies the expiry message. preCheckWithAutoAction also refreshes the
 * VIP info, and when the check fails it shows the expiry dialog and hangs up all calls.
 */
package com.renbenix.obtenix.rtc.videocall;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.ActivityContextManager;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.rtc.call.XjbCallManager;
import com.renbenix.obtenix.vipinfo.SubscriptionExpiredDialogManager;
import com.renbenix.obtenix.vipinfo.VipInfoManager;
import com.renbenix.obtenix.vipinfo.subscribemode.SubscribeModeManager;

public class DefaultDeviceCallCheckCondition implements ICallCheckCondition {
	@Override
    public boolean preCheck() {
		// Outside Q3 subscribe mode, every caller passes.
		if(SubscribeModeManager.getInstance().isQ3SubscribeMode()) {
			return VipInfoManager.getInstance().isVipValid();
		}

		return true;
	}

	@Override
    public String preCheckMsg() {
		return StringsValue.getStringByID(R.string.vip_expired_tip);
	}

	@Override
	public boolean preCheckWithAutoAction() {
		Logger.info("preCheckWithAutoAction," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
		
		// Unlike preCheck, this method also checks a V1 device end outside Q3 mode; every other
		// case passes without a refresh.
		if(!SubscribeModeManager.getInstance().isQ3SubscribeMode() && !AppInfoContextHelper.isAppEndV1Device()) {
			return true;
		}

		VipInfoManager.getInstance().refreshVipInfo();
		boolean result = VipInfoManager.getInstance().isVipValid();
		if(!result) {
			SubscriptionExpiredDialogManager.getInstance().showDialogIfNeeded(ActivityContextManager.getInstance().getActivityContext(), null);
			// The hang-up is posted to the UI thread with the reason "vipExpired", so false is
			// returned before the calls end.
			ApplicationContext.runOnUiThread(() -> {
				XjbCallManager.getInstance().byeAll("vipExpired");
			});
		}
		return result;
	}
}
