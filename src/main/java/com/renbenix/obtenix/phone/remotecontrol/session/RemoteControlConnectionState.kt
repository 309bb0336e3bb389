/*
 * Models a remote-control session as a closed set of eight states, each carrying the actions it
 * offers the user. Only Connecting, WaitingUserChoice and Failed override the empty default, so
 * the other five offer no action.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

/**
 * Lifecycle states of one remote-control session; each state lists the actions it offers.
 */
sealed class RemoteControlConnectionState {
    object Idle : RemoteControlConnectionState()

    /**
     * slowResponseVisible changes only the title the mapper picks; the single EXIT action stays
     * the same.
     */
    data class Connecting(
        val slowResponseVisible: Boolean = false,
    ) : RemoteControlConnectionState() {
        override val actions: List<RemoteControlAction> = listOf(RemoteControlAction.EXIT)
    }

    object Connected : RemoteControlConnectionState()

    object WaitingUserChoice : RemoteControlConnectionState() {
        override val actions: List<RemoteControlAction> = listOf(
            RemoteControlAction.CONTINUE_WAITING,
            RemoteControlAction.RECONNECT,
            RemoteControlAction.EXIT,
        )
    }

    object Reconnecting : RemoteControlConnectionState()

    data class Failed(
        val reason: RemoteControlFailureReason,
    ) : RemoteControlConnectionState() {
        override val actions: List<RemoteControlAction> = listOf(
            RemoteControlAction.RECONNECT,
            RemoteControlAction.EXIT,
        )
    }

    object Exited : RemoteControlConnectionState()

    /**
     * Busy carries a reason like Failed does, but it offers no actions and the mapper gives it no
     * page.
     */
    data class Busy(
        val reason: RemoteControlFailureReason,
        val sourceReason: String?,
    ) : RemoteControlConnectionState()

    /**
     * States that do not override this get an empty list. They are the same five states for which
     * the mapper returns null.
     */
    open val actions: List<RemoteControlAction> = emptyList()
}
