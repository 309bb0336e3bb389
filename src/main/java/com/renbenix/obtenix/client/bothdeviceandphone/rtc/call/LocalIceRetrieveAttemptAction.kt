/*
 * Wraps one ICE server retrieval so the caller gets a result object instead of an exception: the
 * servers on success, or null servers with the caught Throwable on failure. Catching Throwable
 * also captures coroutine cancellation.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.c2s.AppIceServerGetParam
import com.renbenix.obtenix.client.common.rtc.webrtc.iceserver.IceServerRetriever

internal class LocalIceRetrieveAttemptAction(
    private val paramInfo: AppIceServerGetParam,
) {
    suspend operator fun invoke(): CallSignalingListenerDefault.CalleeLocalIceRetrieveAttempt =
        try {
            CallSignalingListenerDefault.CalleeLocalIceRetrieveAttempt(
                IceServerRetriever.retrieveIceServer(paramInfo),
                null,
            )
        } catch (throwable: Throwable) {
            CallSignalingListenerDefault.CalleeLocalIceRetrieveAttempt(
                null,
                throwable,
            )
        }
}
