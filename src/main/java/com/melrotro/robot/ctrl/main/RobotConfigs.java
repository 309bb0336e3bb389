/*
 * Holds the robot's device paths and the static feature switches that RobotState and the receivers
 * check before acting on sensor or motor updates.
 */
package com.melrotro.robot.ctrl.main;

import com.melrotro.robot.ctrl.RobotManager;

public class RobotConfigs {

	/** Melrotro version configs **/

	/**
	 * 行走电机
	 **/
	public static final String PATH_WALK_MADA = "/dev/wheel_ctrl";

	/**
	 * 头部电机地址
	 */
	public static final String PATH_HEAD_MADA = "/sys/bus/i2c/devices/0-0014/ctrl_head";

	public static boolean hasWalkMada = false;

	public static boolean hasHeadMada = false;

	public static boolean hasObstacle = false;

	public static boolean hasCheckDrop = false;

	public static RobotManager.OnObstacleStateListener obstacleStateListener;
}
