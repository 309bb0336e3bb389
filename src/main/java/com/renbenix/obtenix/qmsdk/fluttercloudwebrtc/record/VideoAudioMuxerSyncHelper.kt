/*
 * Measures, per track id, how late the first video and first audio muxer triggers come after the
 * earliest trigger of either kind, in microseconds. Each trigger sets the shared zero point first,
 * then records its own start once per id, and repeat triggers change nothing. An id that never
 * triggered reads as a delay of 0.
 */
package com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record

import com.obtenix.qmsdk.SdkContext

class VideoAudioMuxerSyncHelper {
    /**
     * 第一个添加轨道的时间戳，为了方便计算的时候统一都减这个时间戳
     */
    @Volatile
    var firstMuxerStartTimestamp: Long = 0

    /**
     * Start time per id in milliseconds; an absent or 0 entry means that id has not started.
     */
    val videoMuxerStartTimestampMap = mutableMapOf<Int, Long>()
    val audioMuxerStartTimestampMap = mutableMapOf<Int, Long>()

    val videoDelayUsMap = mutableMapOf<Int, Long>()
    val audioDelayUsMap = mutableMapOf<Int, Long>()

    fun onVideoMuxerTriggered() {
        onVideoMuxerTriggered(0)
    }

    private fun onVideoMuxerTriggered(id: Int) {
        markFirstMuxerStartTimeStamp()

        if ((videoMuxerStartTimestampMap[id] ?: 0L) == 0L) {
            val first = System.currentTimeMillis()

            videoMuxerStartTimestampMap[id] = first
            // If audio triggers first at 1000 ms and video at 1250 ms, the video delay is 250 ×
            // 1000 = 250000 µs and the audio delay is about 0.
            val delay = (first - firstMuxerStartTimestamp) * 1000
            videoDelayUsMap[id] = delay
            SdkContext.getLogger().debug("$id, video delay:$delay")
        }
    }

    fun onAudioMuxerTriggered() {
        onAudioMuxerTriggered(0)
    }

    fun onAudioMuxerTriggered(id: Int) {
        markFirstMuxerStartTimeStamp()

        if ((audioMuxerStartTimestampMap[id] ?: 0L) == 0L) {
            val first = System.currentTimeMillis()

            audioMuxerStartTimestampMap[id] = first
            val delay = (first - firstMuxerStartTimestamp) * 1000
            audioDelayUsMap[id] = delay
            SdkContext.getLogger().debug("$id, audio delay:$delay")
        }
    }

    fun getAudioDelayUs(id: Int): Long {
        return audioDelayUsMap[id] ?: 0
    }

    fun getAudioDelayUs(): Long {
        return getAudioDelayUs(0)
    }

    private fun getVideoDelayUs(id: Int): Long {
        return videoDelayUsMap[id] ?: 0
    }

    fun getVideoDelayUs(): Long {
        return getVideoDelayUs(0)
    }

    private fun markFirstMuxerStartTimeStamp() {
        // Whichever track type triggers first sets this value; 0 means it is not set yet.
        if (firstMuxerStartTimestamp == 0L) {
            firstMuxerStartTimestamp = System.currentTimeMillis()
        }
    }
}
