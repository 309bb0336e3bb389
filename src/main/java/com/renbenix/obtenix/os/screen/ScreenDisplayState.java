package com.renbenix.obtenix.os.screen;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDisplayState {

    /**
     * Only the default display is checked. Any other display is ignored.
     */
    public static int getDisplayState(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return getDisplayState(wm.getDefaultDisplay());
    }

    /**
     * @return one of DISPLAY_STATE_UNKNOWN, DISPLAY_STATE_OFF,
     * DISPLAY_STATE_ON, DISPLAY_STATE_DOZE, or DISPLAY_STATE_DOZE_SUSPEND.
     */
    public static int getDisplayState(Display display) {
        return display.getState();
    }

    public static boolean isDisplayOn(Context context) {
        return isDisplayOn(getDisplayState(context));
    }

    /**
     * Only STATE_ON counts as on. Doze, doze-suspend, off and unknown all return false.
     */
    public static boolean isDisplayOn(int displayState) {
        return displayState == Display.STATE_ON;
    }
}
