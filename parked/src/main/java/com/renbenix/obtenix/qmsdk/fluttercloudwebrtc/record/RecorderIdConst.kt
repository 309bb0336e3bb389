/*
 * Two fixed integer ids that tell local and remote recording sources apart.
 */
package com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record

class RecorderIdConst {
    companion object {
        const val RECORDER_ID_FOR_LOCAL = 1
        const val RECORDER_ID_FOR_REMOTE = 2
    }
}
