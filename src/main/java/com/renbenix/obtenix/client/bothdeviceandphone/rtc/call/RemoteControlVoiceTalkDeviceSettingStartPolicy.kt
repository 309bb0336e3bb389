/*
 * Maps each device-setting start failure to an action, and every failure kind leads to Rollback.
 * The exhaustive when means any new failure value needs a branch here.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal object RemoteControlVoiceTalkDeviceSettingStartPolicy {
  fun actionFor(failure: RemoteControlVoiceTalkDeviceSettingFailure): RemoteControlVoiceTalkDeviceSettingFailureAction {
    return when (failure) {
      RemoteControlVoiceTalkDeviceSettingFailure.Unsupported,
      RemoteControlVoiceTalkDeviceSettingFailure.Timeout,
      RemoteControlVoiceTalkDeviceSettingFailure.Error -> RemoteControlVoiceTalkDeviceSettingFailureAction.Rollback
    }
  }
}
