/*
 * Eager singleton that switches a window between full-screen and normal status-bar display by
 * delegating to AndroidSystemHelper.
 */
package com.renbenix.obtenix.ui.statusbar;

import android.view.Window;

import com.renbenix.obtenix.os.AndroidSystemHelper;

public class StatusBarDisplayManager {

    private static final StatusBarDisplayManager ourInstance = new StatusBarDisplayManager();

    public static StatusBarDisplayManager getInstance() {
        return ourInstance;
    }

    private StatusBarDisplayManager() {
    }

    public void resetStatusBarDefaultStatus(Window w){
        // Full-screen flags are cleared first, then the status bar mode is applied, which undoes
        // hideStatusBarByFullScreen.
        AndroidSystemHelper.clearFullScreenFlags(w);
        AndroidSystemHelper.statusBarBlackMode(w);
    }

    public void hideStatusBarByFullScreen(Window w){
        AndroidSystemHelper.fullScreen(w);

    }

}
