/*
 * Keeps the walking motor, obstacle and drop states as shared static values and notifies one
 * listener with a change type whenever an update method accepts a new value. Each update accepts a
 * value only when its RobotConfigs switch is on, the value lies within its constant range and it
 * differs from the current state.
 */
package com.melrotro.robot.ctrl.main;

import com.melrotro.robot.ctrl.utils.RLogger;

public class RobotState {
	/** 语音唤醒行走运动电机状态 **/
	public static final int STATE_MADA_STOP = 0;

	public static final int STATE_MADA_FORWARD = 1;

	public static final int STATE_MADA_BACKOFF = 2;

	public static int mWalkMadaState = STATE_MADA_STOP;

	/** 语音唤醒行走前后障碍状态 **/
	public static final int STATE_SYSTEM_PSENSOR_NONE = 0;

	public static final int STATE_SYSTEM_PSENSOR_CHEST = 1;

	public static final int STATE_SYSTEM_PSENSOR_BACK = 2;

	public static final int STATE_SYSTEM_PSENSOR_ALL = 3;

	/**
	 * Written by updateSystemPsensorState from proximity broadcasts; RobotServices reads it
	 * together with the other two states when deciding tips.
	 */
	public static int mSystemPsensorState = STATE_SYSTEM_PSENSOR_NONE;

	/** 悬空状态 **/
	public static final int STATE_PSENSOR_NONE = 0;

	public static final int STATE_PSENSOR_NOTFORWARD = 1;

	public static final int STATE_PSENSOR_NOTBACKOFF = 2;

	public static final int STATE_PSENSOR_NOTALL = 3;

	public static int mPsensorState = STATE_PSENSOR_NONE;

	/** RobotServices 运行标志 **/
	public static boolean robotServicesRunning = false;
	/** 语音行走障碍提示标志 **/
	public static boolean mWalkTip = true;

	/* change type */

	public static final int TYPE_PSENSOR = 0;

	public static final int TYPE_SYS_PSENSOR = 1;

	public static final int TYPE_WAKE_MADA = 2;

	public static final int TYPE_HEAD_MADA = 3;

	public interface OnStateChangeListener {
		void onChanged(int type);
	}

	/**
	 * Single slot: addOnStateChangeListener overwrites it, and the listener runs synchronously on
	 * the thread that made the update.
	 */
	private static OnStateChangeListener mListener;

	public static void updateSystemPsensorState(int state) {
		if (RobotConfigs.hasObstacle && state >= STATE_SYSTEM_PSENSOR_NONE && state <= STATE_SYSTEM_PSENSOR_ALL
				&& RobotState.mSystemPsensorState != state) {
			RobotState.mSystemPsensorState = state;
			if (mListener != null) {
				mListener.onChanged(TYPE_SYS_PSENSOR);
			}
		}
	}

	public static void updatePsensorState(int state) {
		if (RobotConfigs.hasCheckDrop && state >= STATE_PSENSOR_NONE && state <= STATE_PSENSOR_NOTALL
				&& RobotState.mPsensorState != state) {
			RobotState.mPsensorState = state;
			if (mListener != null) {
				mListener.onChanged(TYPE_PSENSOR);
			}
		} else {
			// Logs on any rejection, including an unchanged value or drop checking being off, not
			// just out-of-range input.
			RLogger.e("updatePsensorState a invalidate state");
		}
	}

	public static void updateWalkMadaState(int state) {
		RLogger.d("state:" + state + "; RobotConfigs.hasWalkMada:" + RobotConfigs.hasWalkMada);
		// Example: with hasWalkMada set and current state 0, passing 1 stores forward and fires
		// TYPE_WAKE_MADA, while passing 3 is ignored.
		if (RobotConfigs.hasWalkMada && state >= STATE_MADA_STOP && state <= STATE_MADA_BACKOFF
				&& RobotState.mWalkMadaState != state) {
			RobotState.mWalkMadaState = state;
			if (mListener != null) {
				mListener.onChanged(TYPE_WAKE_MADA);
			}
		}
	}

	public static void addOnStateChangeListener(OnStateChangeListener listener) {
		RobotState.mListener = listener;
	}

}
