/*
 * Lists the causes a remote control release can be tagged with; it carries no logic.
 */
package com.renbenix.obtenix.phone.remotecontrol

enum class RemoteControlReleaseReason {
    USER_EXIT,
    BACK_PRESS,
    BACKGROUND,
    RETRY,
    CONNECT_TIMEOUT,
    DESTROY,
    START_FAILED,
    REMOTE_ENDED,
}
