package com.melrotro.robot.ctrl.utils;

import com.renbenix.obtenix.log.Logger;

/**
 * The robot control's log: d, i and e go to the app's Logger at debug, info and error.
 */
public class RLogger {

    public static void d(String msg) {
        Logger.debug("robot:" + msg);
    }

    public static void i(String msg) {
        Logger.info("robot:" + msg);
    }

    public static void e(String msg) {
        Logger.error("robot:" + msg);
    }
}
