/*
 * Switches an Android window's status bar through AndroidSystemHelper. resetStatusBarDefaultStatus
 * clears the full-screen flags before calling statusBarBlackMode, and hideStatusBarByFullScreen
 * sets full screen.
 */
package com.renbenix.obtenix.phone.ui.statusbar;

import android.view.Window;

import com.renbenix.obtenix.os.AndroidSystemHelper;

public class StatusBarDisplayManager {
    private static final StatusBarDisplayManager ourInstance = new StatusBarDisplayManager();

    public static StatusBarDisplayManager getInstance() {
        return ourInstance;
    }

    private StatusBarDisplayManager() {
    }

    public void resetStatusBarDefaultStatus(Window window) {
        AndroidSystemHelper.clearFullScreenFlags(window);
        AndroidSystemHelper.statusBarBlackMode(window);
    }

    public void hideStatusBarByFullScreen(Window window) {
        AndroidSystemHelper.fullScreen(window);
    }
}
