/*
 * Limits for pictures sent from the phone. By default the size limit is 20 MB, and width and
 * height are capped at 1920 by 1080.
 */
package com.renbenix.obtenix.config

data class PhoneSendPictureConfig(
    val sizeLimitMB: Int, val maxWidth: Int, val maxHeight: Int
) {
    companion object {
        fun createDefault(sizeLimitMB: Int = 20): PhoneSendPictureConfig {
            return PhoneSendPictureConfig(sizeLimitMB, 1920, 1080)
        }
    }
}
