/*
 * Pairs a string resource label with that step's display state.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import androidx.annotation.StringRes

data class RemoteApkInstallProgressStep(
  @StringRes val labelRes: Int,
  val state: RemoteApkInstallStepState,
)
