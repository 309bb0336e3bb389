/*
 * Turns a remote install status string into five labelled progress steps for display. It first
 * picks the index of the current step, then marks each step as done, active, failed or upcoming
 * relative to that index.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.changjingmao.phone.R

object RemoteApkInstallProgressMapper {
  private val labels =
    listOf(
      R.string.remote_apk_install_step_upload,
      R.string.remote_apk_install_step_wait_device,
      R.string.remote_apk_install_step_download,
      R.string.remote_apk_install_step_install,
      R.string.remote_apk_install_step_done,
    )

  fun map(
    status: String?,
    failed: Boolean = false,
  ): List<RemoteApkInstallProgressStep> {
    // A null or unknown status falls back to the install step (3) when failed is true, and
    // otherwise to the upload step (0).
    val activeIndex =
      when (status) {
        "success" -> labels.lastIndex
        "pending_upload", "uploading" -> 0
        "waiting_device" -> 1
        "downloading" -> 2
        "installing" -> 3
        else -> if (failed) 3 else 0
      }
    // For example, "downloading" without failure gives done, done, active, upcoming, upcoming;
    // with failed true, the third step becomes failed.
    return labels.mapIndexed { index, labelRes ->
      val state =
        when {
          failed && index == activeIndex -> RemoteApkInstallStepState.FAILED
          status == "success" -> RemoteApkInstallStepState.DONE
          index < activeIndex -> RemoteApkInstallStepState.DONE
          index == activeIndex -> RemoteApkInstallStepState.ACTIVE
          else -> RemoteApkInstallStepState.UPCOMING
        }
      RemoteApkInstallProgressStep(labelRes = labelRes, state = state)
    }
  }
}
