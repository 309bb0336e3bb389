/*
 * Static helpers for the call screen. One reveals the video renders once a video call connects.
 * The other moves a WebRTC renderer into another container as the non-overlay, non-clickable view,
 * centred and aspect-filled.
 */
package com.renbenix.obtenix.ui.videocall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.platform.ui.ViewVisibilityHelper;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.rtc.CallSessionManager;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class CallUILayout {

    public static void showInitialCallOutLayout() {
    }

    public static void showInitialCallInLayout() {
    }

    public static void showAudioConnectedLayout() {
    }

    /**
     * Audio calls leave every view as it is; for video calls the renders become visible, and the
     * call button and status text are hidden only when the app is not running as an end device.
     */
    public static void switchFromInitialLayoutToConnectedLayout(View videoRenders, ImageView root_call, TextView callstatus) {
        if (!CallSessionManager.getInstance().isAudioCall()) {
            videoRenders.setVisibility(View.VISIBLE);
            if (!AppInfoContextHelper.isAppEndDeviceLike()) {
                ViewVisibilityHelper.setViewsVisibility(false, root_call, callstatus);
            }
        }
    }

    public static void switchConnectedLayout(int messageType) {
    }

    /**
     * The layout params, z-order, clickability and scaling are reset even when the renderer
     * already sits in the target, and only then does the early return happen. The current parent
     * is cast to RelativeLayout, so any other parent type throws.
     */
    public static void moveRenderToSpecifiedContainer(SurfaceViewRenderer renderer, RelativeLayout targetContainer) {
        RelativeLayout.LayoutParams originLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        originLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        renderer.setLayoutParams(originLayoutParams);
        renderer.setZOrderMediaOverlay(false);
        renderer.setClickable(false);
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        RelativeLayout currentParent = (RelativeLayout) renderer.getParent();
        if (currentParent == targetContainer) {
            return;
        }
        // The renderer is removed first because a view can have only one parent; addView on a view
        // that still has a parent throws IllegalStateException.
        currentParent.removeView(renderer);
        targetContainer.addView(renderer);
    }


}
