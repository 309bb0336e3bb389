/*
 * Routes the local camera feed and the remote peers' feeds between two SurfaceViewRenderer views,
 * a full-screen one and a picture-in-picture one. It never moves the views themselves; it changes
 * the target of proxy sinks instead: localProxyVideoSink for the camera and each FriendVideoBean's
 * peerProxyRender for a peer. The companion object holds the shared peer list and which peer
 * occupies the full-screen slot. Each swap detaches the sinks, clears and re-mirrors the views,
 * attaches the new targets and then fires onSmallVideoLayoutChanged. Both renderers must be
 * assigned before the non-null properties are read, and destroyRenderers releases them and sets
 * them back to null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

import android.view.View
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.entity.FriendVideoBean
import com.renbenix.obtenix.log.Logger
import org.appspot.apprtc.ProxyVideoSink
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSink

class VideoRenderManager {
    var _pipRender: SurfaceViewRenderer? = null
    var _fullscreenRender:SurfaceViewRenderer? = null
    /**
     * True while the local feed is drawn in the pip view; switchPipVideoToFullScreen negates it to
     * toggle the two feeds.
     */
    private var isLocalInPipRenderPosition = false

    /**
     * The getter force-unwraps, so reading it before assignment or after destroyRenderers throws;
     * the methods here use the nullable backing fields instead.
     */
    var fullscreenRender: SurfaceViewRenderer
        get() = _fullscreenRender!!
        set(value) {
            _fullscreenRender = value
        }

    var pipRender: SurfaceViewRenderer
        get() = _pipRender!!
        set(value) {
            _pipRender = value
        }

    val localProxyVideoSink: ProxyVideoSink = ProxyVideoSink()

    /**
     * Does nothing when either bean is null or when the given peer already holds the full-screen
     * slot; otherwise the two beans exchange text views and proxy targets.
     */
    fun switchFriendVideoToFullScreen(friendVideoBean:FriendVideoBean?) {
        val bgFriendVideoBean = friendVideoBeanInFullScreenPosition
        if(friendVideoBean == null || bgFriendVideoBean == null){
            Logger.error("switchFriendVideoToFullScreen: friendVideoBean or bgFriendVideoBean is null:$friendVideoBean, $bgFriendVideoBean")
            return
        }

        if(friendVideoBean == bgFriendVideoBean){
            Logger.info("friend already in bg-fullscreen")
            return
        }

        // If the camera currently fills the screen, it is moved to pip first, so the full-screen
        // peer's proxy points at _fullscreenRender and the exchange below hands that view to the
        // new peer.
        if(localProxyVideoSink.target==_fullscreenRender){
            setSwappedFeedsForFullRenderAndPipRender(true)
        }

        val tmp = friendVideoBean.textView
        friendVideoBean.textView = bgFriendVideoBean.textView
        bgFriendVideoBean.textView = tmp
        setFVName(friendVideoBean)
        setFVName(bgFriendVideoBean)
        setSwappedFeedsForPeerRenderList(friendVideoBean)

    }

    private fun setFVName(changeFV:FriendVideoBean){

    }

    /**
     * The two peers trade renderers. For example, if B draws into a list renderer R and A is
     * full-screen, afterwards B draws into the full-screen view and A draws into R.
     */
    private fun setSwappedFeedsForPeerRenderList(friendVideoBeanToFull: FriendVideoBean){
        Logger.info("setSwappedFeedsForPeerRenderList:"+friendVideoBeanToFull.friendInfo.friend_id)
        // Must be read before the assignment below, or the getter would already return the new
        // peer.
        val original = friendVideoBeanInFullScreenPosition
        friendVideoBeanInFullScreenPosition = friendVideoBeanToFull
        val proxyRender = friendVideoBeanToFull.peerProxyRender
        val target = proxyRender.target
        proxyRender.target = _fullscreenRender
        original?.peerProxyRender?.target = target

        notifySmallVideoLayoutChanged()
    }

    fun initRenderToProxyAtStart(){
        setSwappedFeedsForFullRenderAndPipRender(false)
    }

    fun moveLocalCameraRenderToSmallRenderAtConnected(){
        setSwappedFeedsForFullRenderAndPipRender(true)
    }

    fun switchPipVideoToFullScreen(){
        if(_fullscreenRender==null||_pipRender==null){
            Logger.error("switchPipVideoToFullScreen: render is null")
            return
        }
        if(friendVideoBeanInFullScreenPosition==null){
            Logger.error("switchPipVideoToFullScreen: friendVideoBeanInFullScreenPosition is null")
            return
        }
        setSwappedFeedsForFullRenderAndPipRender(!isLocalInPipRenderPosition)
    }

    /**
     * The view that shows the camera is the mirrored one. For example, true sends the camera to a
     * mirrored pip view and the full-screen peer to an unmirrored full-screen view. Both sinks are
     * detached before the views are cleared and retargeted.
     */
    private fun setSwappedFeedsForFullRenderAndPipRender(isLocalToPipRender:Boolean) {
        Logger.info("swappedFeeds: $isLocalToPipRender")
        isLocalInPipRenderPosition = isLocalToPipRender

        localProxyVideoSink.target = null
        friendVideoBeanInFullScreenPosition?.peerProxyRender?.target = null

        _pipRender?.clearImage()
        _fullscreenRender?.clearImage()

        _fullscreenRender?.setMirror(!isLocalInPipRenderPosition)
        _pipRender?.setMirror(isLocalInPipRenderPosition)

        _pipRender?.setScalingType(VideoScalingSettingManager.scalingTypeForSmallFloat)

        localProxyVideoSink.target = if(isLocalInPipRenderPosition)_pipRender else _fullscreenRender
        friendVideoBeanInFullScreenPosition?.peerProxyRender?.target = if(isLocalInPipRenderPosition)_fullscreenRender else _pipRender

        notifySmallVideoLayoutChanged()
    }

    fun reLayoutBottomVideoViewList(){
        notifySmallVideoLayoutChanged()
    }
    fun changeMainRenderScalingType(scalingType: RendererCommon.ScalingType?){
        // setScalingType returns Unit, so the elvis branch runs only when _fullscreenRender is
        // null.
        _fullscreenRender?.setScalingType(scalingType)?:run{
            Logger.error("_fullscreenRender null")
        }
    }

    /**
     * Sinks are detached before any view is released. Only peers that have a videoViewItem get
     * their renderer released and hidden. The shared list, both main views and the callback are
     * cleared, so the non-null getters throw afterwards.
     */
    fun destroyRenderers(){
        localProxyVideoSink.target = null
        for (peerRendererBean in peerRendererBeanList) {
            val surfaceViewRenderer = peerRendererBean.getVideoItemRenderer()
            peerRendererBean.peerProxyRender.target = null
            if (peerRendererBean.videoViewItem != null) {
                surfaceViewRenderer.release()
                surfaceViewRenderer.visibility = View.GONE
            }
        }
        peerRendererBeanList.clear()
        _pipRender?.let {
            it.release()
            it.visibility = View.GONE
        }
        _fullscreenRender?.let {
            it.release()
            it.visibility = View.GONE
        }
        _pipRender = null
        _fullscreenRender = null

        onSmallVideoLayoutChanged = null
    }

    /**
     * Called after every rebinding so the UI can lay out the small-video row again;
     * destroyRenderers drops it.
     */
    var onSmallVideoLayoutChanged: (()->Unit)? = null
    private fun notifySmallVideoLayoutChanged(){
        onSmallVideoLayoutChanged?.invoke()
    }
    /**
     * Shared by every instance, so the full-screen peer and the peer list outlive any single
     * manager.
     */
    companion object {

        @Volatile
        private var _bgFriendVideoBean: FriendVideoBean? = null
        var friendVideoBeanInFullScreenPosition: FriendVideoBean?
            get() {
                // With nothing set, it falls back to the first peer, so clearing it yields the
                // first listed peer rather than null unless the list is empty.
                return _bgFriendVideoBean?:peerRendererBeanList.firstOrNull()
            }
            set(value) {
                _bgFriendVideoBean = value
            }

        fun clearFriendVideoBeanInFullScreenPosition(){
            friendVideoBeanInFullScreenPosition = null
        }
        /**
         * Also iterated and emptied by destroyRenderers.
         */
        val peerRendererBeanList: MutableList<FriendVideoBean> = mutableListOf()
        fun resetPeerRendererBeanList():Unit{
            peerRendererBeanList.clear()
        }
    }
}
