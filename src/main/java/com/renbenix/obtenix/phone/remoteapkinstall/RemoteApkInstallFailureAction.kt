/*
 * Choices a failure display can offer; each display sets a primary and a secondary one.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

enum class RemoteApkInstallFailureAction {
    RETRY,
    RESELECT,
    REMOTE_CONTROL,
    DONE,
}
