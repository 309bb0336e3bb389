/*
 * Eagerly created singleton reached through getInstance, holding only a string flag constant; the
 * private constructor blocks any other instance.
 */
package com.renbenix.obtenix.aiui;

public class BoatAiuiManager {

    /**
     * 表示是否以AIUI方式运行
     *
     */
    public static final String OPEN_AIUI_FLAG = "true";

    private static final BoatAiuiManager ourInstance = new BoatAiuiManager();

    public static BoatAiuiManager getInstance() {
        return ourInstance;
    }

    private BoatAiuiManager() {
    }
}
