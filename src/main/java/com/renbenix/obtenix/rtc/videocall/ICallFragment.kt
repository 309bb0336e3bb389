/*
 * Declares an interface whose companion holds the constant STREAM_BLUETOOTH_SCO, equal to 6.
 */
package com.renbenix.obtenix.rtc.videocall

interface ICallFragment {
    companion object {
        const val STREAM_BLUETOOTH_SCO = 6
    }
}
