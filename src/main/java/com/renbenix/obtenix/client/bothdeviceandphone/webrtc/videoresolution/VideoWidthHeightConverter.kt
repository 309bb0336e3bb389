/*
 * Turns a video resolution code string into a VideoSize whose width and height are in pixels. The
 * phone and device paths both go through convert; the device path also passes the phone app
 * version. The phone-to-device path skips convert and takes its size from
 * PhoneToDeviceVideoSizePolicy, then logs it. In convert, codes "1", "2", "4" and "6" map to fixed
 * sizes, and only code "2" on the device side reads AppConfig.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution

import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger

class VideoWidthHeightConverter {

    fun getCameraVideoSizeForPhone(videoResolution: String?): VideoSize {
        return convert(videoResolution, false)
    }

    fun getCameraVideoSizeForPhoneToDevice(videoResolution: String?): VideoSize {
        val videoSize = PhoneToDeviceVideoSizePolicy.toVideoSize(videoResolution)
        Logger.info("phone-to-device video size:${videoSize.width}x${videoSize.height}, videoResolution:$videoResolution")
        return videoSize
    }

    fun getCameraVideoSizeForDevice(videoResolution: String?, phoneAppVersion: String?): VideoSize {
        return convert(videoResolution, true, phoneAppVersion)
    }

    private fun convert(
        videoResolutionType: String?,
        isDeviceSide: Boolean,
        phoneAppVersion: String? = null,
    ): VideoSize {
        // These defaults are kept for null or any unlisted code, such as "3" or "5".
        var width = 320
        var height = 240
        videoResolutionType?.run{
            when(this) {
                "1" -> {
                    width = 320
                    height = 240
                }

                "2" -> {
                    width = 640
                    height = 480
                    if (isDeviceSide) {
                        // When isVersionGreaterEqualThan(phoneAppVersion, 3, 7, 3) holds, the
                        // width becomes 800 unless the flag contains "false". Otherwise it becomes
                        // 800 only when the flag contains "true".
                        if (UserDisplayConditionChecker().isVersionGreaterEqualThan(phoneAppVersion, 3, 7, 3)) {
                            if (!CommaSeparatorStringHelper().isStrContainsValue(AppConfig.webrtcStandardVideoWiderWidthEnabled, "false"))
                                width = 800
                        } else {
                            if (CommaSeparatorStringHelper().isStrContainsValue(AppConfig.webrtcStandardVideoWiderWidthEnabled, "true"))
                                width = 800
                        }

                        // This override runs after the 800 choice, so a valid pair replaces both
                        // values. It runs even when the width is 640.
                        try {
                            // Configured override in the form "width,height"
                            val widthAndHeightStr = AppConfig.webrtcStandardVideoResolution
                            if (!widthAndHeightStr.isNullOrBlank()) {
                                // For example, " 960 , 540, " is trimmed to "960 , 540,", splits
                                // to ["960","540",""], and the trailing empty entry is dropped.
                                // That leaves 960x540. Any entries after the second are ignored.
                                val widthAndHeightArr = widthAndHeightStr.trim().split("\\s*,\\s*".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                // The widths are assigned one by one. For "960,abc" the width
                                // becomes 960 before toInt throws, so the height stays 480.
                                if (widthAndHeightArr.size >= 2) {
                                    width = widthAndHeightArr[0].toInt()
                                    height = widthAndHeightArr[1].toInt()
                                }
                            }
                        } catch (ex: Exception) {
                            Logger.error("ex:" + ex.message)
                            ex.printStackTrace()
                        }
                    }
                }
                
                "4" -> {
                    width = 1280
                    height = 720
                }
                
                "6" -> {
                    width = 1920
                    height = 1080
                }
            }
        }

        val result = VideoSize()
        result.width = width
        result.height = height
        
        Logger.info("video size:${width}x${height}")
        return result
    }
}
