/*
 * Reports the remote side as landscape only when the call utility's orientation string equals
 * "landscape"; a null value counts as not landscape.
 */
package com.renbenix.obtenix.ui.videocall;

import com.obtenix.qmsdk.apprtc.CallUtils;

public class VideoRemoteOrientation {

    public boolean isRemoteLandscape() {
        return CallUtils.getInst().getLanOrport() != null && CallUtils.getInst().getLanOrport().equals("landscape");
    }
}
