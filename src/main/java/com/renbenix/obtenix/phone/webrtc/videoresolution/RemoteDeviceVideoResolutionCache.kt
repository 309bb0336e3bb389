/*
 * Stores and reads one video resolution string per device user id in shared preferences.
 * cacheFromNotification picks a device id from the notification and hands it to
 * saveConfirmedVideoResolution. That method writes only after checking for a positive id and a
 * value that passes PhoneToDeviceVideoResolutionPolicy.isValidVideoResolution.
 * getConfirmedVideoResolution applies the same check on read, so callers get a valid stored value
 * or null.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.RemoteEcpNotification
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.log.Logger

import kotlin.jvm.JvmStatic

object RemoteDeviceVideoResolutionCache : ConfirmedVideoResolutionReader {
    private const val PREF_KEY_PREFIX = "phone_to_device_confirmed_video_resolution_"

    @JvmStatic
    fun cacheFromNotification(
        notification: RemoteEcpNotification?,
        fallbackDeviceUserId: Long,
        source: String
    ): Boolean {
        if (notification == null) {
            Logger.error("phone-to-device video resolution cache skipped, notification null, source:$source")
            return false
        }
        // A positive sender id wins over the fallback. With senderUid 0 and fallback 42 the result
        // is 42. If both are non-positive the result is 0, which the save step rejects and logs.
        val deviceUserId = when {
            notification.senderUid > 0L -> notification.senderUid
            fallbackDeviceUserId > 0L -> fallbackDeviceUserId
            else -> 0L
        }
        return saveConfirmedVideoResolution(
            deviceUserId = deviceUserId,
            videoResolution = notification.videoResolution,
            source = source
        )
    }

    @JvmStatic
    fun saveConfirmedVideoResolution(
        deviceUserId: Long,
        videoResolution: String?,
        source: String
    ): Boolean {
        if (deviceUserId <= 0L) {
            Logger.error(
                "phone-to-device video resolution cache skipped, invalid deviceUserId:$deviceUserId, source:$source"
            )
            return false
        }
        if (!PhoneToDeviceVideoResolutionPolicy.isValidVideoResolution(videoResolution)) {
            Logger.error(
                "phone-to-device video resolution cache skipped, invalid videoResolution:$videoResolution, deviceUserId:$deviceUserId, source:$source"
            )
            return false
        }
        // The write happens only after both guards pass, so a bad id or value never overwrites an
        // earlier stored value.
        PreferenceUtil.getInstance()
            .setString(keyFor(deviceUserId), videoResolution)
        Logger.info(
            "phone-to-device video resolution cached, deviceUserId:$deviceUserId, videoResolution:$videoResolution, source:$source"
        )
        return true
    }

    /**
     * A non-positive id returns null without reading preferences. Otherwise the stored string is
     * returned only if it passes the same check used when saving.
     */
    override fun getConfirmedVideoResolution(deviceUserId: Long): String? {
        if (deviceUserId <= 0L) {
            return null
        }
        val value = PreferenceUtil.getInstance().getString(keyFor(deviceUserId), "")
        return if (PhoneToDeviceVideoResolutionPolicy.isValidVideoResolution(value)) value else null
    }

    /**
     * Each device user id gets its own key, so id 42 maps to the prefix with 42 appended.
     */
    private fun keyFor(deviceUserId: Long): String = "$PREF_KEY_PREFIX$deviceUserId"
}
