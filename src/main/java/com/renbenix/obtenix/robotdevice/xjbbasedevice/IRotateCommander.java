package com.renbenix.obtenix.robotdevice.xjbbasedevice;

/**
 * Each command returns a boolean result. This interface fixes no unit for distance.
 */
public interface IRotateCommander {

    /**
     * control obtenix base to turn left
     */
    boolean turnLeft(int distance);

    /**
     * control obtenix base to turn right
     */
    boolean turnRight(int distance);

    /**
     * control obtenix base to turn up
     */
    boolean turnUp(int distance);

    /**
     * control obtenix base to turn down
     */
    boolean turnDown(int distance);

    /**
     * control obtenix base to stop the rotation
     */
    boolean stopRotate();
}
