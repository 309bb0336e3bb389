/*
 * Declares one suspending method that implementers provide; it returns a Long.
 */
package com.renbenix.obtenix.rtc.videocall

interface ICallInHookFragment {
    suspend fun hookBeforeChgCallFragment():Long
}
