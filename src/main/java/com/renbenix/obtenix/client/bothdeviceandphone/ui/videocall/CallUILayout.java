/*
 * Call screen layout helpers. moveRenderToSpecifiedContainer centers a WebRTC renderer, scales it
 * with aspect fill, makes it non-clickable and moves it into the given RelativeLayout.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class CallUILayout {
    public static void showInitialCallOutLayout() {}
    public static void showInitialCallInLayout() {}
    public static void showAudioConnectedLayout() {}
    public static void switchConnectedLayout(int type) {}

    public static void moveRenderToSpecifiedContainer(SurfaceViewRenderer surfaceRenderer, RelativeLayout container) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceRenderer.setLayoutParams(lp);
        // Passing false keeps this renderer's surface out of the media overlay layer.
        surfaceRenderer.setZOrderMediaOverlay(false);

        surfaceRenderer.setClickable(false);
        surfaceRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        // The renderer must already sit inside a RelativeLayout, or the cast or the removeView
        // call throws.
        RelativeLayout currentContainer = (RelativeLayout) surfaceRenderer.getParent();
        // The layout params and scaling are applied before this check, so a call with the current
        // container still updates them and only skips the move.
        if(currentContainer == container) {
            return;
        }
        // A view can have only one parent, so it is detached from the old container before it is
        // added to the new one.
        currentContainer.removeView(surfaceRenderer);
        container.addView(surfaceRenderer);
    }

}
