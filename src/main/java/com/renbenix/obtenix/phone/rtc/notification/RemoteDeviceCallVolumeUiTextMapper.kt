/*
 * Maps failures from reading or setting a remote device's call volume to Android string resource
 * IDs for the UI. Reading and setting use separate mappings, and both fall back to a generic
 * failure text for unknown errors.
 */
package com.renbenix.obtenix.phone.rtc.notification

import com.renbenix.changjingmao.phone.R

object RemoteDeviceCallVolumeUiTextMapper {
    /**
     * Any error type not listed here also gets the read-failed text, so the transport and parse
     * branch gives the same result as else.
     */
    fun queryErrorTextRes(error: Throwable): Int {
        return when (error) {
            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.Unsupported -> {
                R.string.remote_device_call_volume_unsupported
            }

            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.TargetNotUnique,
            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.NotInCall -> {
                R.string.remote_device_call_volume_not_available
            }

            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.Timeout,
            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.SendFailure,
            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.ReplyError,
            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.ParseError -> {
                R.string.remote_device_call_volume_read_failed
            }

            else -> R.string.remote_device_call_volume_read_failed
        }
    }

    /**
     * Only Unsupported gets its own text here; every other error, including NotInCall, shows the
     * set-failed text.
     */
    fun updateErrorTextRes(error: Throwable): Int {
        return when (error) {
            is RemoteDeviceCallVolumeController.RemoteCallVolumeException.Unsupported -> {
                R.string.remote_device_call_volume_unsupported
            }

            else -> R.string.remote_device_call_volume_set_failed
        }
    }
}
