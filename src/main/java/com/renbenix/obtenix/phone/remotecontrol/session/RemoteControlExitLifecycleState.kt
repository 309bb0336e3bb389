/*
 * Stages the exit controller moves a remote-control session through.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

enum class RemoteControlExitLifecycleState {
    CONNECTING,
    CONNECTED,
    CONFIRM_SHOWING,
    BACKGROUND_HOLDING,
    EXITING,
    AUTO_ENDED,
    CLEANED,
}
