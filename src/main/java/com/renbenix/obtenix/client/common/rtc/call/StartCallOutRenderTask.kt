/*
 * When invoked, sets up call rendering onto the given remote video sink with the call manager's
 * shared rootEglBase.
 */
package com.renbenix.obtenix.client.common.rtc.call

import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.obtenix.qmsdk.SdkContext
import org.webrtc.VideoSink

class StartCallOutRenderTask(
    private val remoteVideoRender: VideoSink,
) {
    suspend operator fun invoke() {
        SurfaceViewRendererHelper().initCallRender(
            SdkContext.getXjbCallManager().rootEglBase, remoteVideoRender
        )
    }
}
