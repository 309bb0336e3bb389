/*
 * Ties a FriendInfo to the small video tile that shows that participant's stream. Frames reach the
 * tile through peerProxyRender, a ProxyVideoSink whose target is the tile's SurfaceViewRenderer.
 * Rebinding swaps that target, and releasing clears it. The companion inflates a tile from
 * R.layout.video_item, sized to a quarter of the shorter screen side. It also restyles and resizes
 * existing tiles, and releases a bean's renderer and hides its tile as CallSmallVideoReleasePolicy
 * decides.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.entity

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.R
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.CallSmallVideoLayoutPolicy
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.CallSmallVideoReleasePolicy
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.VideoScalingSettingManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.renbenix.obtenix.ui.utils.V

import org.appspot.apprtc.ProxyVideoSink
import org.webrtc.SurfaceViewRenderer

/**
 * rendererIn is the tile's own renderer. The sink's target normally equals it, but it becomes null
 * after releaseFriendVideoBeanRenderView.
 */
class FriendVideoBean(
    var friendInfo: FriendInfo,
    var textView: TextView?,
    private var rendererIn: SurfaceViewRenderer,
) {
    var videoViewItem: View? = null

    /**
     * The target is set at construction, so frames go to rendererIn from the start.
     */
    val peerProxyRender = ProxyVideoSink().also { it.setTarget(rendererIn) }

    /**
     * Returns the sink's current target. Once release has set it to null, this logs an error and
     * falls back to rendererIn.
     */
    fun getRenderer(): SurfaceViewRenderer {
        val renderer = peerProxyRender.target as? SurfaceViewRenderer
        if (renderer == null) {
            Logger.error("peerProxyRender.target SHOULD not be null when access as render")
            return rendererIn
        }
        return renderer
    }

    /**
     * Unlike getRenderer, this ignores the sink target. Release compares against it to tell
     * whether the target is still the tile's own renderer.
     */
    fun getVideoItemRenderer(): SurfaceViewRenderer {
        return rendererIn
    }

    fun rebindVideoItem(
        textView: TextView?,
        videoViewItem: View?,
        videoItemRenderer: SurfaceViewRenderer,
    ) {
        // Click handling on the old renderer is cleared only when a different renderer takes over,
        // so rebinding the same renderer keeps its listener.
        if (rendererIn != videoItemRenderer) {
            rendererIn.setOnClickListener(null)
            rendererIn.isClickable = false
        }
        this.textView = textView
        this.videoViewItem = videoViewItem
        rendererIn = videoItemRenderer
        // Points frames at the new renderer, which also restores a target that release had
        // cleared.
        peerProxyRender.setTarget(videoItemRenderer)
    }

    companion object {
        fun buildFriendVideoBean(viewContext: Context, friendInfo: FriendInfo): FriendVideoBean {
            val view = LayoutInflater.from(viewContext).inflate(R.layout.video_item, null)
            // 获取屏幕宽度和屏幕高度
            val screenWidth = AndroidSystemHelper.getScreenWidth(viewContext)
            val screenHeight = AndroidSystemHelper.getScreenHeight(viewContext)
            // 当屏幕宽度大于屏幕高度时，取屏幕高度的1/4（横向手机取竖向），其他取屏幕宽度的1/4
            val l = if (screenWidth > screenHeight) screenHeight else screenWidth
            // 视频窗口大小
            val j = (l / 4.0f).toInt()
            // Example: a 1080 x 2340 screen gives l = 1080 and a square tile of 270 x 270 px.
            val parentLayoutParams = FrameLayout.LayoutParams(j, j)
            val smallRenderLayout =
                V.f(view, R.id.btm_video_layout) as RelativeLayout
            smallRenderLayout.setLayoutParams(parentLayoutParams)

            // 添加好友视频渲染窗口
            val renderer = V.f(view, R.id.btm_video_view) as SurfaceViewRenderer
            val rootEglBase = XjbCallManager.rootEglBase
            // Initialises the renderer with XjbCallManager's shared rootEglBase before it is
            // handed to the bean.
            SurfaceViewRendererHelper().initBottomSmallRender(rootEglBase, renderer)
            renderer.setScalingType(VideoScalingSettingManager.scalingTypeForSmallFloat)
            // 添加好友名字
            val friendName = V.f(view, R.id.btm_video_name) as TextView
            // Existing RelativeLayout params are reused; otherwise new wrap-content params are
            // made. In both cases the size, alignment rules and 6 dp margins below are then set,
            // so the apply block's margins are simply written again with the same values.
            val layoutParams = friendName.layoutParams as? RelativeLayout.LayoutParams
                ?: RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
                    leftMargin = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
                    bottomMargin = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
                }
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            val margin = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
            layoutParams.marginStart = margin
            layoutParams.leftMargin = margin
            layoutParams.bottomMargin = margin
            friendName.setLayoutParams(layoutParams)

            // Set the layout to be visible
            smallRenderLayout.visibility = View.VISIBLE

            // videoViewItem is set so that a later release can hide this inflated view as the tile
            // root.
            val friendVideoBean = FriendVideoBean(friendInfo, friendName, renderer)
            friendVideoBean.videoViewItem = view
            return friendVideoBean
        }

        /**
         * Does nothing for null. It adds the framed background, padding and elevation from
         * CallSmallVideoLayoutPolicy, and turns off child and padding clipping on a ViewGroup so
         * drawing past the padding is not cut off.
         */
        fun applyDeviceVideoItemFrame(videoViewItem: View?, context: Context) {
            if (videoViewItem == null) return
            val margin = CallSmallVideoLayoutPolicy.framePaddingPx(context)
            videoViewItem.setBackgroundResource(R.drawable.bg_call_small_video_frame)
            videoViewItem.setPadding(margin, margin, margin, margin)
            videoViewItem.elevation = CallSmallVideoLayoutPolicy.frameElevationPx(context).toFloat()
            if (videoViewItem is ViewGroup) {
                videoViewItem.clipChildren = false
                videoViewItem.clipToPadding = false
            }
            val renderer = V.f(videoViewItem, R.id.btm_video_view) as SurfaceViewRenderer
            renderer.setScalingType(VideoScalingSettingManager.scalingTypeForSmallFloat)
        }

        fun applyVideoItemSize(
            videoViewItem: View?,
            size: CallSmallVideoLayoutPolicy.SizePx,
            marginBottomPx: Int
        ) {
            if (videoViewItem == null) return
            val layoutParams = videoViewItem.layoutParams
            // Other param types are replaced with new LinearLayout params, so the item is expected
            // to sit in a LinearLayout parent.
            val linearLayoutParams = if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams
            } else {
                LinearLayout.LayoutParams(size.width, size.height)
            }
            linearLayoutParams.width = size.width
            linearLayoutParams.height = size.height
            // Right-aligned with no end margin; only the bottom gap changes from call to call.
            linearLayoutParams.gravity = Gravity.RIGHT
            linearLayoutParams.marginEnd = 0
            linearLayoutParams.rightMargin = 0
            linearLayoutParams.bottomMargin = marginBottomPx
            videoViewItem.layoutParams = linearLayoutParams

            val smallRenderLayout =
                V.f(videoViewItem, R.id.btm_video_layout) as RelativeLayout
            val presetParams = smallRenderLayout.layoutParams
            // The inner btm_video_layout container gets the same width and height as the outer
            // item.
            val frameParams = if (presetParams is FrameLayout.LayoutParams) {
                presetParams
            } else {
                FrameLayout.LayoutParams(size.width, size.height)
            }
            frameParams.width = size.width
            frameParams.height = size.height
            smallRenderLayout.layoutParams = frameParams

            val friendName = V.f(videoViewItem, R.id.btm_video_name) as TextView
            // Same label placement as in buildFriendVideoBean: bottom-start with 6 dp margins.
            val labelLayoutParams = friendName.layoutParams as? RelativeLayout.LayoutParams
                ?: RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
                    leftMargin = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
                    bottomMargin = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
                }
            labelLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            labelLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            val labelMargin = CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 6)
            labelLayoutParams.marginStart = labelMargin
            labelLayoutParams.leftMargin = labelMargin
            labelLayoutParams.bottomMargin = labelMargin
            friendName.layoutParams = labelLayoutParams
            // Caps the name label width using nameLabelMaxWidthPx with the tile width and a 12 dp
            // value, so long names stay inside resized tiles.
            friendName.maxWidth = CallSmallVideoLayoutPolicy.nameLabelMaxWidthPx(
                size.width,
                CallSmallVideoLayoutPolicy.dpToPx(friendName.context, 12)
            )
        }

        /**
         * By default, the renderer to release is the sink's current target. The root to hide is
         * the bean's own item or, if it has none, the tile root found by walking up from that
         * renderer.
         */
        fun releaseFriendVideoBeanRenderView(
            friendVideoBean: FriendVideoBean,
            rendererToRelease: SurfaceViewRenderer? =
                friendVideoBean.peerProxyRender.target as? SurfaceViewRenderer,
            videoItemRootToHide: View? = friendVideoBean.videoViewItem
                ?: rendererToRelease?.let(FriendVideoBean::findVideoItemRootForRenderer),
        ) {
            // The policy gets three facts: whether the bean owns an item, whether the target is
            // still its original renderer, and whether a root to hide was found.
            val decision = CallSmallVideoReleasePolicy.decide(
                leavingPeerHasOwnVideoItem = friendVideoBean.videoViewItem != null,
                targetIsInitialRenderer = rendererToRelease == friendVideoBean.getVideoItemRenderer(),
                targetHasSmallVideoItemRoot = videoItemRootToHide != null,
            )
            // The renderer is hidden and made unclickable before release() frees it.
            if (decision.releaseRenderer && rendererToRelease != null) {
                rendererToRelease.visibility = View.GONE
                rendererToRelease.isClickable = false
                rendererToRelease.release()
            }
            // The target is cleared whatever the decision, so no further frames reach the old
            // renderer. After this, getRenderer falls back to rendererIn.
            friendVideoBean.peerProxyRender.setTarget(null)
            if (decision.hideVideoItemRoot && videoItemRootToHide != null) {
                videoItemRootToHide.visibility = View.GONE
            }
        }

        /**
         * Walks up only when the renderer's parent is the btm_video_layout container, and returns
         * that container's parent as the tile root. Any other parent chain gives null.
         */
        private fun findVideoItemRootForRenderer(renderer: SurfaceViewRenderer): View? {
            var current = renderer.parent as? View ?: return null
            if (current.id != R.id.btm_video_layout) {
                return null
            }
            current = current.parent as? View ?: return null
            return current
        }
    }
}
