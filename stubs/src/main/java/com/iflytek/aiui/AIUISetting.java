package com.iflytek.aiui;

/**
 * Stand-in for the iFlytek AIUI SDK's global settings (not served by Maven Central): whether the
 * engine saves its data log.
 */
public class AIUISetting {
    private static volatile boolean saveDataLog;

    public static void setSaveDataLog(boolean save) {
        saveDataLog = save;
    }

    public static boolean isSaveDataLog() {
        return saveDataLog;
    }
}
