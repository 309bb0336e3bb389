/*
 * Holds one process-wide, mutable local video sink, which is null until assigned.
 */
package com.renbenix.obtenix.qmsdk.rtc.call

import org.webrtc.VideoSink

object TempRefactorContext {
    var localVideoRender: VideoSink? = null
}
