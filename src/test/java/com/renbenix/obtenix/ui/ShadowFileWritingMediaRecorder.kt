package com.renbenix.obtenix.ui

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * Robolectric's recorder keeps no audio; this one also leaves a plain file at the output path when
 * the recording stops, as a device's recorder leaves its clip there.
 */
@Implements(MediaRecorder::class)
class ShadowFileWritingMediaRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(CLIP) }
    }

    companion object {
        /** An AMR header and a few frames' worth of bytes. */
        val CLIP: ByteArray = "#!AMR\n".toByteArray() + ByteArray(320) { (it % 7).toByte() }
    }
}
