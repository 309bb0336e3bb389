/*
 * Holds the WebRTC renderers of a call: the local camera renderer, the one shown full screen, the
 * picture-in-picture one, and a static list of peer beans shared by every instance.
 * CallFragmentController.bgFriendVideoBean marks the peer whose video is full screen. Every swap
 * goes through switchFullScreenRender, which exchanges the parents of the new and the old
 * full-screen renderer and updates fullscreenRender. reLayoutBottomVideoViewList re-seats the peer
 * renderers that are in neither main slot, and destroyRenderers releases everything and clears the
 * fields and the list.
 */
package com.renbenix.obtenix.ui.videocall;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.obtenix.entity.FriendVideoBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.controller.CallFragmentController;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class VideoRenderManager {

    ///////////////////////////////////////////////////////////////////////////
    // render management
    ///////////////////////////////////////////////////////////////////////////

    private SurfaceViewRenderer localCameraRenderer;

    public SurfaceViewRenderer fullscreenRender;
    public SurfaceViewRenderer pipRender;
    /**
     * Static and shared by all instances; resetPeerRendererBeanList swaps in a new list, so
     * holders of the old reference keep its contents, while destroyRenderers clears the current
     * list in place.
     */
    public static List<FriendVideoBean> peerRendererBeanList = new ArrayList<>();

    public static void resetPeerRendererBeanList() {
        peerRendererBeanList = new ArrayList<>();
    }

    public SurfaceViewRenderer getLocalCameraRenderer() {
        return localCameraRenderer;
    }

    public void setLocalCameraRenderer(SurfaceViewRenderer renderer) {
        this.localCameraRenderer = renderer;
    }

    public void moveLocalCameraRendererToSpecifiedContainer(RelativeLayout container) {
        CallUILayout.moveRenderToSpecifiedContainer(localCameraRenderer, container);
    }

    public void moveLocalSmallRendererToSpecifiedContainer(RelativeLayout container) {
        CallUILayout.moveRenderToSpecifiedContainer(pipRender, container);
    }


    public void switchFriendVideoToFullScreen(FriendVideoBean friendVideoBean) {

        // Nothing changes when the bean is null, when no peer is full screen yet, or when this
        // peer is already the full-screen one.
        if (null == friendVideoBean ||
                null == CallFragmentController.bgFriendVideoBean ||
                friendVideoBean == CallFragmentController.bgFriendVideoBean) {
            Log.d("sub", "curbg==" + CallFragmentController.bgFriendVideoBean + ",friendVideoBean=," + friendVideoBean);

            return;
        }

        // The two beans trade name labels before their renderers trade places, so each label
        // follows its slot on screen rather than its peer.
        TextView tv = friendVideoBean.getTextView();

        friendVideoBean.setTextView(CallFragmentController.bgFriendVideoBean.getTextView());

        CallFragmentController.bgFriendVideoBean.setTextView(tv);

        setFVName(friendVideoBean);
        setFVName(CallFragmentController.bgFriendVideoBean);

        // The chosen peer's renderer takes the full-screen slot; the former full-screen renderer
        // moves into the container the peer renderer came from.
        switchFullScreenRender(friendVideoBean.getRenderer());

        CallFragmentController.bgFriendVideoBean = friendVideoBean;
    }

    private void setFVName(FriendVideoBean friendVideoBean) {
    }

    public void moveLocalCameraRenderToSmallRenderAtConnected() {
        moveLocalCameraRenderToSmallRenderAtConnected(false);
    }

    /**
     * Example: with the local camera A full screen and remote B in pip, switchFullScreenRender(B)
     * makes B full screen and returns A, which becomes pipRender with mirroring on.
     */
    public void moveLocalCameraRenderToSmallRenderAtConnected(boolean shouldMirrorMain) {
        fullscreenRender.setMirror(false);
        pipRender = switchFullScreenRender(pipRender);
        pipRender.setMirror(true);

        // The connected-phone scaling is applied only on request: fit when the remote side is
        // landscape, fill otherwise.
        if (shouldMirrorMain) {
            fullscreenRender.setScalingType(VideoScalingType.getPhoneScalingTypeForConnected(new VideoRemoteOrientation().isRemoteLandscape()));
        }
    }

    public void reLayoutBottomVideoViewList() {

        // Null beans are skipped, but a non-null bean must have a renderer whose parent is a
        // RelativeLayout.
        for (FriendVideoBean friendVideoBean : peerRendererBeanList) {

            boolean shouldBeRestored = (friendVideoBean != null &&
                    !friendVideoBean.getRenderer().equals(fullscreenRender) &&
                    !friendVideoBean.getRenderer().equals(pipRender));
            if (shouldBeRestored) {
                Log.d("sub", "relayout render:" + friendVideoBean.getFriendInfo().getFriend_id());
                RelativeLayout bottomRenderContainer = (RelativeLayout) friendVideoBean.getRenderer().getParent();
                bottomRenderContainer.removeView(friendVideoBean.getRenderer());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The renderer is re-added at index 0 with match_parent, so it is drawn beneath
                // its container's other children.
                bottomRenderContainer.addView(friendVideoBean.getRenderer(), 0, layoutParams);
                friendVideoBean.getRenderer().requestLayout();
            }
        }

    }

    public void changeMainRenderScalingType(RendererCommon.ScalingType scalingType) {
        fullscreenRender.setScalingType(scalingType);
    }

    /**
     * @Description: 释放所有的renderer
     */
    public void destroyRenderers() {
        if (pipRender != null) {
            pipRender.release();
            pipRender.setVisibility(View.GONE);
        }
        if (fullscreenRender != null) {
            fullscreenRender.release();
            fullscreenRender.setVisibility(View.GONE);
        }
        if (localCameraRenderer != null) {
            localCameraRenderer.release();
            localCameraRenderer.setVisibility(View.GONE);
        }

        // Peers are walked only when the list holds more than one bean; renderers in the
        // full-screen or pip slot were already released above and are skipped.
        if (VideoRenderManager.peerRendererBeanList != null && VideoRenderManager.peerRendererBeanList.size() > 1) {
            for (FriendVideoBean bean : VideoRenderManager.peerRendererBeanList) {
                SurfaceViewRenderer surfaceViewRenderer = bean.getRenderer();
                boolean shouldBeReleased = (surfaceViewRenderer != null &&
                        !surfaceViewRenderer.equals(this.fullscreenRender) &&
                        !surfaceViewRenderer.equals(this.pipRender));
                if (shouldBeReleased) {
                    surfaceViewRenderer.release();
                    surfaceViewRenderer.setVisibility(View.GONE);
                    bean.setRenderer(null);
                }
            }
        }
        // The fields are cleared only after every release, so the peer loop above can still
        // compare against the main renderers.
        this.pipRender = null;
        this.fullscreenRender = null;
        this.localCameraRenderer = null;
        if (peerRendererBeanList != null) {
            peerRendererBeanList.clear();
        }

    }

    /**
     * Precondition: fullscreenRender is non-null and both renderers sit in RelativeLayouts. If the
     * new renderer's parent is not a RelativeLayout, the error is logged and newRender is returned
     * with fullscreenRender unchanged, so moveLocalCameraRenderToSmallRenderAtConnected then keeps
     * the same renderer as pip.
     */
    private SurfaceViewRenderer switchFullScreenRender(SurfaceViewRenderer newRender) {
        if (!(newRender.getParent() instanceof RelativeLayout)) {
            Logger.error("switchFullScreenRender error!" + newRender.getParent());
            return newRender;
        }

        SurfaceViewRenderer fullscreenRenderOld = fullscreenRender;
        fullscreenRender = newRender;
        RelativeLayout.LayoutParams layoutParamsMe = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsMe.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams layoutParamsFriend = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsFriend.addRule(RelativeLayout.CENTER_IN_PARENT);


        //最初全屏 拖放小屏 需要调用
        fullscreenRenderOld.setLayoutParams(layoutParamsFriend);
        fullscreenRenderOld.setZOrderMediaOverlay(true);
        fullscreenRenderOld.setClickable(true);
        fullscreenRenderOld.setScalingType(VideoScalingType.getScalingTypeForSmallFloat());

        newRender.setLayoutParams(layoutParamsMe);
        newRender.setZOrderMediaOverlay(false);
        newRender.setClickable(false);
        newRender.setScalingType(VideoScalingSettingManager.getInstance().getScalingType());


        RelativeLayout
                oriParent = (RelativeLayout) newRender.getParent(),
                targetParent = (RelativeLayout) fullscreenRenderOld.getParent();
        // Both renderers are removed before either is added, so neither view ever has two parents;
        // each then lands in the other's former container.
        oriParent.removeView(newRender);
        targetParent.removeView(fullscreenRenderOld);

        oriParent.addView(fullscreenRenderOld);
        targetParent.addView(newRender);

        return fullscreenRenderOld;
    }

}
