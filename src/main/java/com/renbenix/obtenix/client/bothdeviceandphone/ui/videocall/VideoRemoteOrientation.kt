/*
 * Reports whether CallSessionManager's shared lanOrport value is exactly the string "landscape".
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager

class VideoRemoteOrientation {

    fun isRemoteLandscape(): Boolean {
        return CallSessionManager.lanOrport == "landscape"
    }


}
