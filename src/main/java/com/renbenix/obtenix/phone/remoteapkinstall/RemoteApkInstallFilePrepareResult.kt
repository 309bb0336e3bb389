/*
 * Outcome of preparing an APK file: the prepared APK on success, otherwise a failure code string.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

sealed class RemoteApkInstallFilePrepareResult {
  data class Success(val preparedApk: RemoteApkInstallPreparedApk) : RemoteApkInstallFilePrepareResult()
  data class Failure(val failureCode: String) : RemoteApkInstallFilePrepareResult()
}
