/*
 * Moves a WebRTC video renderer into a given RelativeLayout. The renderer is centred, scaled to
 * fill with its aspect ratio kept and cropped, taken out of the media overlay layer and made
 * non-clickable.
 */
package com.renbenix.obtenix.phone.ui.videocall;

import android.widget.RelativeLayout;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class CallUILayout {

    public static void moveRenderToSpecifiedContainer(SurfaceViewRenderer oldRender, RelativeLayout newContainer) {
        RelativeLayout.LayoutParams renderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        renderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        oldRender.setLayoutParams(renderParams);
        oldRender.setZOrderMediaOverlay(false);
        oldRender.setClickable(false);
        oldRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        // The layout params and renderer settings above are applied before this check, so they
        // take effect even when the renderer already sits in newContainer. The cast requires the
        // current parent to be a RelativeLayout.
        RelativeLayout parent = (RelativeLayout) oldRender.getParent();
        if (parent == newContainer) {
            return;
        }
        // The renderer must leave its old parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added to another.
        parent.removeView(oldRender);
        newContainer.addView(oldRender);
    }

    public static void switchConnectedLayout(int stage) {
    }

    public static void showInitialCallInLayout() {
    }

    public static void showInitialCallOutLayout() {
    }

    public static void showAudioConnectedLayout() {
    }
}
