/*
 * Enumerates a voice talk audio action, None, Enable or Disable, with no logic.
 */
package com.renbenix.obtenix.phone.remotecontrol

enum class RemoteControlVoiceTalkAudioAction {
    None,
    Enable,
    Disable,
}
