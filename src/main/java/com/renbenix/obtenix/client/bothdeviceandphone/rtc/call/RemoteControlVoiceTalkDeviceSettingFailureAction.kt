/*
 * Actions to take after a device setting failure; Rollback is the only one.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal enum class RemoteControlVoiceTalkDeviceSettingFailureAction {
  Rollback,
}
