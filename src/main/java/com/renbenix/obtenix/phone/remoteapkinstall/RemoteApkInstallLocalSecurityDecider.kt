/*
 * Passes the locally known file facts (name, declared length, bytes actually read, archive facts)
 * to the shared security policy and returns its decision unchanged.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.obtenix.os.pkg.ApkArchiveFacts
import com.renbenix.obtenix.os.pkg.RemoteApkInstallSecurityDecision
import com.renbenix.obtenix.os.pkg.RemoteApkInstallSecurityInput
import com.renbenix.obtenix.os.pkg.RemoteApkInstallSecurityPolicy

object RemoteApkInstallLocalSecurityDecider {

  /**
   * Each argument goes through as given, and the last two input fields are always null and false
   * from this entry point.
   */
  fun decide(
    fileName: String?,
    knownLengthBytes: Long?,
    actualReadBytes: Long?,
    archiveFacts: ApkArchiveFacts?,
  ): RemoteApkInstallSecurityDecision =
    RemoteApkInstallSecurityPolicy.decide(
      RemoteApkInstallSecurityInput(
        fileName = fileName,
        knownLengthBytes = knownLengthBytes,
        actualReadBytes = actualReadBytes,
        archiveFacts = archiveFacts,
        null,
        false,
      ),
    )
}
