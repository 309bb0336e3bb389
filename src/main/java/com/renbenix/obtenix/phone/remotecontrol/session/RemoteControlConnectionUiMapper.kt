/*
 * Turns each session state into the string resources for its connection page, or into null when
 * the state shows no page. The when has no else branch, so a new subclass of the sealed state
 * fails to compile here until it is mapped. Action strings are written out by hand and are not
 * read from the state's actions, so the two lists must be changed together.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

import com.renbenix.changjingmao.phone.R

/** Maps a connection state to its title and action strings; null when the state shows no page. */
object RemoteControlConnectionUiMapper {
    fun toUiModel(state: RemoteControlConnectionState): RemoteControlConnectionUiModel? = when (state) {
        // None of these states offers an action, so no page is built. Busy's reason and
        // sourceReason are not used here.
        RemoteControlConnectionState.Idle,
        RemoteControlConnectionState.Connected,
        RemoteControlConnectionState.Exited,
        RemoteControlConnectionState.Reconnecting,
        is RemoteControlConnectionState.Busy -> null

        is RemoteControlConnectionState.Connecting -> RemoteControlConnectionUiModel(
            titleResId = if (state.slowResponseVisible) {
                // Connecting(true) picks this title, while Connecting() with its default false
                // gets the plain title below.
                R.string.remote_control_connect_slow_response
            } else {
                R.string.remote_control_connecting
            },
            actionResIds = listOf(R.string.remote_control_action_exit),
            isFailurePage = false,
        )

        // The strings follow the order of WaitingUserChoice.actions. Failed below is the only page
        // marked as a failure.
        RemoteControlConnectionState.WaitingUserChoice -> RemoteControlConnectionUiModel(
            titleResId = R.string.remote_control_connect_waiting_device_frame,
            actionResIds = listOf(
                R.string.remote_control_action_continue_waiting,
                R.string.remote_control_action_reconnect,
                R.string.remote_control_action_exit,
            ),
            isFailurePage = false,
        )

        is RemoteControlConnectionState.Failed -> RemoteControlConnectionUiModel(
            titleResId = R.string.remote_control_connect_failed_retry,
            actionResIds = listOf(
                R.string.remote_control_action_reconnect,
                R.string.remote_control_action_exit,
            ),
            isFailurePage = true,
        )
    }
}
