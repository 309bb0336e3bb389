/*
 * String resources and two actions for one failure; without overrides the primary is RETRY and the
 * secondary is RESELECT.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import androidx.annotation.StringRes

data class RemoteApkInstallFailureDisplay(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    val primaryAction: RemoteApkInstallFailureAction = RemoteApkInstallFailureAction.RETRY,
    val secondaryAction: RemoteApkInstallFailureAction = RemoteApkInstallFailureAction.RESELECT,
)
