/*
 * Initializes a receive-only call context: zero video size, no local render and local camera
 * capture turned off. If initCallLegacy returns false, the startup session that was current before
 * init is aborted.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import android.content.Context

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.log.Logger

internal fun XjbCallManager.initCallContextForRemoteControlReceiveOnly(context: Context) {
    Logger.info(
        "remote_control_receive_only init localCameraCaptureEnabled=false callOutWay=${CallSessionManager.callOutWay} isCallOut=${CallSessionManager.isCallOut}"
    )
    // Generation and group id are read before init, so the abort targets the session that was
    // current when init began.
    val initStartupGeneration = CallSessionManager.startupRecoveryGeneration
    val initGroupId = CallSessionManager.groupId
    val initSuccess = initCallLegacy(
        context = context,
        videoWidth = 0,
        videoHeight = 0,
        localRender = null,
        isBusinessLocalRenderNull = false,
        localCameraCaptureEnabled = false
    )
    if (!initSuccess) {
        RtcCallStartupRecoveryGuard.abortStartupSession(
            reason = "init_call_false",
            source = "native_remote_control_receive_only",
            expectedGeneration = initStartupGeneration,
            expectedGroupId = initGroupId,
            expectedPeerId = CallPeerListManager.getFirstMainPeerInfo()?.peerId,
            false
        )
    }
}
