/*
 * Turns proximity and anti-fall system broadcasts into RobotState updates, each gated by its
 * RobotConfigs switch; the integer extra from the intent is mapped onto the matching state
 * constant.
 */
package com.melrotro.robot.ctrl.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrotro.robot.ctrl.utils.RLogger;

public class RobotReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "com.melrotro.action.proximity_change":
			// Without hasObstacle the distance is neither read nor logged, and RobotState would
			// drop it anyway.
			if (RobotConfigs.hasObstacle) {
				int distance = intent.getIntExtra("distance", 0);
				RLogger.d("distance:" + distance);
				receiverAroundObstacle(distance);
			}
			break;
		case "com.melrotro.robot.action.ANTI_FALL":
			/** Action Receive from System Broadcast so must to abort it **/
			if (RobotConfigs.hasCheckDrop) {
				int state = intent.getIntExtra("state", 0);
				RLogger.d("state:" + state);
				receiverAntiFall(state);
			}
			// Aborted even when hasCheckDrop is off, so lower-priority receivers of this ordered
			// broadcast never see it.
			abortBroadcast();
			break;
		}
	}

	/** 处理前后障碍变化 **/
	private void receiverAroundObstacle(int distance) {
		// Values 1 to 3 select chest, back or both; any other value, including the default 0 for a
		// missing extra, clears the obstacle state.
		switch (distance) {
		case 1:
			RobotState.updateSystemPsensorState(RobotState.STATE_SYSTEM_PSENSOR_CHEST);
			break;
		case 2:
			RobotState.updateSystemPsensorState(RobotState.STATE_SYSTEM_PSENSOR_BACK);
			break;
		case 3:
			RobotState.updateSystemPsensorState(RobotState.STATE_SYSTEM_PSENSOR_ALL);
			break;
		default:
			RobotState.updateSystemPsensorState(RobotState.STATE_SYSTEM_PSENSOR_NONE);
			break;
		}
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
}
