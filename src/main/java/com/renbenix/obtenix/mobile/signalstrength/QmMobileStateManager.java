/*
 * Provides one eagerly created instance that watches mobile signal strength and rebroadcasts each
 * change as a MOBILE_STATE_REFRESHED event through the inherited trigger. Construction checks for
 * a SIM card and, if one is present, builds and starts the signal listener on the UI thread.
 * Getters fall back to 0 or null while no listener exists, for example with no SIM or before the
 * UI-thread task runs.
 */
package com.renbenix.obtenix.mobile.signalstrength;

import android.content.Context;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidSystemInfo;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

/**
 * 对于外界提供一个管理手机移动网络状态的管理类的实例
 */
public class QmMobileStateManager extends BaseEventObserverWithTrigger<QmMobileStateEventType> {
	/**
	 * Created when the class is first loaded, so ApplicationContext must already hold a context by
	 * then.
	 */
	private static final QmMobileStateManager ourInstance = new QmMobileStateManager();

	public static QmMobileStateManager getInstance() {
		return ourInstance;
	}

	private QmMobileStateManager() {
		initListenMobileStrength(ApplicationContext.getContext());
	}

	//region mobileSignalStrengthListener:用来监听手机移动网络信号强度，
	//提供相应的getter方法和事件QmMobileStateEventType.MOBILE_STATE_REFRESHED
	private MobileSignalStrengthListener mobileSignalStrengthListener;

	private void initListenMobileStrength(Context context) {
		try {
			if (!AndroidSystemInfo.hasSimCard(context)) {
				//无sim卡就不监听网络状态了
				Logger.info("no sim, no need to listen mobile signal");
				return;
			}

			// 在主线程中启动监听
			ApplicationContext.runOnUiThread(() -> {
				// The field is set before startListen, so if starting fails the getters still
				// delegate to this listener; only the callback registration is skipped.
				mobileSignalStrengthListener = new MobileSignalStrengthListener();

				boolean startListen = mobileSignalStrengthListener.startListen(context);

				if (!startListen) {
					Logger.error("listen mobile signal strength failed");
					return;
				}

				//信号强度变化时通知更新
				mobileSignalStrengthListener.setSignalDbmCallback(new MobileSignalStrengthListener.SignalDbmCallback() {
					@Override
					public void run(int signalDbm) {
						QmMobileStateManager.this.trigger(QmMobileStateEventType.MOBILE_STATE_REFRESHED);
					}
				});
			});

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("ex:" + e.getMessage());
		}
	}

	public int getLatestSignalDbm() {
		if (mobileSignalStrengthListener == null) {
			return 0;
		}

		return mobileSignalStrengthListener.getLatestSignalDbm();
	}
	public String getLatestSignalInfoStr() {
		if (mobileSignalStrengthListener == null) {
			return null;
		}

		// For a reading of -95 this yields "-95 dbm, " followed by the listener's timestamp value.
		return mobileSignalStrengthListener.getLatestSignalDbm() + " dbm, " + mobileSignalStrengthListener.getLatestSignalTimestamp();
	}
	//endregion

	@Override
	protected boolean isPrintExecuteEventLog(String eventListenerName, Object eventType) {
		// Returns false for every listener name and event type that the base class passes in.
		return false;
	}
}
