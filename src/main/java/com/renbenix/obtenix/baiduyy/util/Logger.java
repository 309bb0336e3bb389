/*
 * Static log facade. It writes INFO and ERROR lines to Android Log and, when a Handler has been
 * set, also sends each line as a Message to that Handler. setEnable turns all output off. The
 * enable flag and the handler are static, so every caller shares them.
 */
package com.renbenix.obtenix.baiduyy.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class Logger {

    private static final String INFO = "INFO";

    private static final String ERROR = "ERROR";

    private static final String TAG = "Logger";

    /**
     * 是否debug模式
     */
    private static boolean ENABLE = true;
    /**
     * 日志handler
     */
    private static Handler handler;


    /**
     * 正常日志
     */
    public static void info(String str) {
        info(TAG, str);
    }

    public static void info(String tag, String str) {
        log(INFO, tag, str);
    }

    public static void error(String str) {
        error(TAG, str);
    }

    public static void error(String tag, String str) {
        log(ERROR, tag, str);
    }

    /**
     * 更新日志输出Handler
     *
     * @param logHandler
     */
    public static void setHandler(Handler logHandler) {
        // Passing null stops forwarding to a handler.
        handler = logHandler;
    }


    private static void log(String level, String tag, String str) {
        if (!ENABLE) {
            return;
        }

        // Levels other than INFO and ERROR would skip Android Log but still reach the handler;
        // only the two public paths call this.
        if (level.equals(INFO)) {
            Log.i(tag, str);
        } else if (level.equals(ERROR)) {
            Log.e(tag, str);
        }

        if (handler != null) {
            // Message.obtain takes a message from the platform's pool instead of allocating a new
            // one.
            Message message = Message.obtain();
            // The tag is dropped here, so info("x","started") sends "[INFO]started\n".
            message.obj = "[" + level + "]" + str + "\n";
            handler.sendMessage(message);
        }
    }

    public static void setEnable(boolean enable) {
        ENABLE = enable;
    }

}
