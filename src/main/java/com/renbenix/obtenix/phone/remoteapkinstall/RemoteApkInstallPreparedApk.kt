/*
 * Holds an APK copied to a cache file, with its names, size, optional archive facts and app label,
 * and its risk codes.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.obtenix.os.pkg.ApkArchiveFacts
import java.io.File

data class RemoteApkInstallPreparedApk(
  val cacheFile: File,
  val originalFileName: String,
  val displayFileName: String,
  val fileSizeBytes: Long,
  val archiveFacts: ApkArchiveFacts?,
  val appLabel: String?,
  val riskCodes: List<String>,
)
