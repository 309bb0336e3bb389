/*
 * Runs as a sticky background service that listens for fall broadcasts and RobotState changes and
 * decides when the walking robot must be warned. Fall actions are mapped to drop states in
 * RobotState, whose single listener slot this service fills, and each accepted change calls back
 * here with a change type. The callback compares the changed sensor state with the current walking
 * direction and passes a numeric tip code to RobotConfigs.obstacleStateListener. When destroyed,
 * the service starts itself again.
 */
package com.melrotro.robot.ctrl.main;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.melrotro.robot.ctrl.utils.RLogger;

public class RobotServices extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		RLogger.e("robotServicesRunning>>>>>>>>>>>>>>>>>");
		RobotState.robotServicesRunning = true;
		// Claims RobotState's only listener slot, replacing any listener registered before.
		RobotState.addOnStateChangeListener(mOnStateChangeListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melrotro.child.ROBOT.FALL.FRONT");
		filter.addAction("com.melrotro.child.ROBOT.FALL.BACK");
		filter.addAction("com.melrotro.child.ROBOT.FALL.FULL");
		// The fall broadcasts come from the robot's system, so the receiver is exported.
		ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
	}

	/**
	 * Last fall side received, 1 front, 2 back, 3 both; written by the receiver and passed
	 * straight to receiverAntiFall.
	 */
	int position = 0;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "com.melrotro.child.ROBOT.FALL.FRONT":
				position = 1;
				// updatePsensorState notifies only when hasCheckDrop is set and the state differs
				// from the current one, so a repeated value reaches the listener at most once.
				receiverAntiFall(position);
				/** Action Receive from System Broadcast so must to abort it **/
				if (RobotConfigs.hasCheckDrop) {
					RLogger.d("state:" + position);
					receiverAntiFall(position);
				}
				// Stops lower-priority receivers of an ordered broadcast from getting it, whether
				// or not drop checking is on.
				abortBroadcast();
				break;
			case "com.melrotro.child.ROBOT.FALL.BACK":
				position = 2;
				receiverAntiFall(position);
				/** Action Receive from System Broadcast so must to abort it **/
				if (RobotConfigs.hasCheckDrop) {
					RLogger.d("state:" + position);
					receiverAntiFall(position);
				}
				abortBroadcast();
				break;
			case "com.melrotro.child.ROBOT.FALL.FULL":
				position = 3;
				receiverAntiFall(position);
				/** Action Receive from System Broadcast so must to abort it **/
				if (RobotConfigs.hasCheckDrop) {
					RLogger.d("state:" + position);
					receiverAntiFall(position);
				}
				abortBroadcast();
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.O)
	public void onDestroy() {
		super.onDestroy();
		RobotState.robotServicesRunning = false;

		// Restarts this same service as a foreground service; startForegroundService exists only
		// from API 26, which the TargetApi annotation covers.
		Intent intent = new Intent(this, RobotServices.class);
		intent.setPackage(getPackageName());
		startForegroundService(intent);

		unregisterReceiver(receiver);
	}

	/** 处理悬空变化 **/
	private void receiverAntiFall(int state) {
		switch (state) {
		case 1:
			RobotState.updatePsensorState(RobotState.STATE_PSENSOR_NOTFORWARD);
			break;
		case 2:
			RobotState.updatePsensorState(RobotState.STATE_PSENSOR_NOTBACKOFF);
			break;
		case 3:
			RobotState.updatePsensorState(RobotState.STATE_PSENSOR_NOTALL);
			break;
		default:
			RobotState.updatePsensorState(RobotState.STATE_PSENSOR_NONE);
			break;
		}
	}

	/**
	 * Tip codes: 0 to 2 obstacle ahead, behind or both while walking; 3 to 5 drop ahead, behind or
	 * below while walking; 6 to 8 obstacle ahead, behind or both when a walk starts; 9 to 11 drop
	 * ahead, behind or below when a walk starts.
	 */
	private RobotState.OnStateChangeListener mOnStateChangeListener = new RobotState.OnStateChangeListener() {

		@Override
		public void onChanged(int type) {
			switch (type) {
			case RobotState.TYPE_PSENSOR:
				RLogger.d("mPsensorState:" + RobotState.mPsensorState);
				RLogger.d("mWalkMadaState:" + RobotState.mWalkMadaState);
				// A one-sided drop warns only when the robot walks toward that side; a drop on all
				// sides warns for any motion other than stop.
				switch (RobotState.mPsensorState) {
				case RobotState.STATE_PSENSOR_NONE:
					break;
				case RobotState.STATE_PSENSOR_NOTFORWARD:
					if (RobotState.mWalkMadaState == RobotState.STATE_MADA_FORWARD) {
						RLogger.i("前方悬空,停止行走!");
						callbackTip(3);
					}
					break;
				case RobotState.STATE_PSENSOR_NOTBACKOFF:
					if (RobotState.mWalkMadaState == RobotState.STATE_MADA_BACKOFF) {
						RLogger.i("后方悬空,停止行走!");
						callbackTip(4);
					}
					break;
				case RobotState.STATE_PSENSOR_NOTALL:
					if (RobotState.mWalkMadaState != RobotState.STATE_MADA_STOP) {
						RLogger.i("底部悬空,停止行走!");
						callbackTip(5);
					}
					break;
				}
				break;
			case RobotState.TYPE_SYS_PSENSOR:
				RLogger.d("mSystemPsensorState:" + RobotState.mSystemPsensorState);
				switch (RobotState.mSystemPsensorState) {
				case RobotState.STATE_SYSTEM_PSENSOR_CHEST:
					if (RobotState.mWalkMadaState == RobotState.STATE_MADA_FORWARD) {
						RLogger.i("前方障碍,停止行走!");
						callbackTip(0);
					}
					break;
				case RobotState.STATE_SYSTEM_PSENSOR_BACK:
					if (RobotState.mWalkMadaState == RobotState.STATE_MADA_BACKOFF) {
						RLogger.i("后方障碍,停止行走!");
						callbackTip(1);
					}
					break;
				case RobotState.STATE_SYSTEM_PSENSOR_ALL:
					if (RobotState.mWalkMadaState != RobotState.STATE_MADA_STOP) {
						RLogger.i("前后障碍,停止行走!");
						callbackTip(2);
					}
					break;
				}
				break;
			case RobotState.TYPE_WAKE_MADA:
				RLogger.d("mWalkMadaState:" + RobotState.mWalkMadaState);
				// On a new walk direction, obstacles on both sides win over a one-sided obstacle,
				// then a full drop over a one-sided drop; only the first match is reported.
				switch (RobotState.mWalkMadaState) {
				case RobotState.STATE_MADA_STOP:
					break;
				case RobotState.STATE_MADA_FORWARD:
					if (RobotState.mSystemPsensorState == RobotState.STATE_SYSTEM_PSENSOR_ALL) {
						RLogger.i("前后障碍,禁止行走!");
						callbackTip(8);
					} else if (RobotState.mSystemPsensorState == RobotState.STATE_SYSTEM_PSENSOR_CHEST) {
						RLogger.i("前方障碍,禁止行走!");
						callbackTip(6);
					} else if (RobotState.mPsensorState == RobotState.STATE_PSENSOR_NOTALL) {
						RLogger.i("底部悬空,禁止行走!");
						callbackTip(11);
					} else if (RobotState.mPsensorState == RobotState.STATE_PSENSOR_NOTFORWARD) {
						RLogger.i("前方悬空,禁止行走!");
						callbackTip(9);
					}
					break;
				case RobotState.STATE_MADA_BACKOFF:
					if (RobotState.mSystemPsensorState == RobotState.STATE_SYSTEM_PSENSOR_ALL) {
						RLogger.i("前后障碍,禁止行走!");
						callbackTip(8);
					} else if (RobotState.mSystemPsensorState == RobotState.STATE_SYSTEM_PSENSOR_BACK) {
						RLogger.i("后方障碍,禁止行走!");
						callbackTip(7);
					} else if (RobotState.mPsensorState == RobotState.STATE_PSENSOR_NOTALL) {
						RLogger.i("底部悬空,禁止行走!");
						callbackTip(11);
					} else if (RobotState.mPsensorState == RobotState.STATE_PSENSOR_NOTBACKOFF) {
						RLogger.i("后方悬空,禁止行走!");
						callbackTip(10);
					}
					break;
				}
				break;
			}
		}
	};

	/**
	 * A false mWalkTip suppresses exactly one tip, after which the flag is set true again; tips
	 * are also dropped while no obstacle listener is configured.
	 */
	private void callbackTip(int status) {
		if (RobotState.mWalkTip && RobotConfigs.obstacleStateListener != null) {
			RobotConfigs.obstacleStateListener.onObstacle(status);
		}
		RobotState.mWalkTip = true;
	}
}
