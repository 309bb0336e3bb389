/*
 * Sets up call rendering on the given sink with the shared rootEglBase; a null sink is skipped
 * with a warning.
 */
package com.renbenix.obtenix.client.common.rtc.call

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.obtenix.qmsdk.SdkContext
import org.webrtc.VideoSink

class StartCallRenderTask(private val renderer: VideoSink?) {
    suspend operator fun invoke() {
        if (renderer != null) {
            SurfaceViewRendererHelper().initCallRender(SdkContext.getXjbCallManager().rootEglBase, renderer)
        } else {
            // A null sink is expected only in monitoring or sharing calls.
            Logger.warn("remote render null, should not unless monitoring/sharing call")
        }
    }
}
