/*
 * Toggles a camera view between its current size and filling its parent by rewriting its layout
 * params. The width and height in place before going fullscreen are remembered so that the next
 * toggle restores them; the state starts in window mode.
 */
package com.renbenix.obtenix.factorymode.agingtest;

import android.view.View;
import android.view.ViewGroup;

public class AgingCameraViewSize {
    private static final int VIEW_STATUS_WINDOW = 1;
    private static final int VIEW_STATUS_FULLSCREEN = 2;

    private int windowDefaultWidth = 250;
    private int windowDefaultHeight = 250;
    private View cameraView;
    private int viewStatus = VIEW_STATUS_WINDOW;

    private int previousViewWidth;
    private int previousViewHeight;



    /**
     * The view must already have layout params, because toggle reads and changes them in place.
     */
    public AgingCameraViewSize(View cameraView) {

        this.cameraView = cameraView;
    }


    public void toggle() {
        if (viewStatus == VIEW_STATUS_WINDOW) {
            ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
            this.previousViewWidth = layoutParams.width;
            this.previousViewHeight = layoutParams.height;
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the view fills its parent in both
            // directions.
            layoutParams.width = -1;
            layoutParams.height = -1;
            cameraView.setLayoutParams(layoutParams);

            viewStatus = VIEW_STATUS_FULLSCREEN;
        } else {
            ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
            layoutParams.width = previousViewWidth;
            layoutParams.height = previousViewHeight;

            cameraView.setLayoutParams(layoutParams);
            viewStatus = VIEW_STATUS_WINDOW;
        }
    }
}
