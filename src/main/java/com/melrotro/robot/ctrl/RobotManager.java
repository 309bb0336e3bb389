package com.melrotro.robot.ctrl;

import com.melrotro.robot.ctrl.main.RobotConfigs;

/**
 * Entry of the robot base control: callers register an OnObstacleStateListener, which
 * RobotServices calls with a numbered tip whenever an obstacle or a drop stops or forbids walking.
 */
public class RobotManager {

    public interface OnObstacleStateListener {
        void onObstacle(int status);
    }

    public static void setOnObstacleStateListener(OnObstacleStateListener listener) {
        RobotConfigs.obstacleStateListener = listener;
    }
}
