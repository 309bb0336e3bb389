/*
 * Lists the ways a voice-talk device setting can fail at start.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal enum class RemoteControlVoiceTalkDeviceSettingFailure {
  Unsupported,
  Timeout,
  Error,
}
