/*
 * Outcomes the exit controller returns when the app comes back to the foreground.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

enum class RemoteControlForegroundResult {
    RESUMED,
    AUTO_ENDED,
    NO_ACTIVE_BACKGROUND_HOLD,
}
