/*
 * These are the four states one install step can be in.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

enum class RemoteApkInstallStepState {
    DONE,
    ACTIVE,
    UPCOMING,
    FAILED
}
