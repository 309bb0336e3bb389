/*
 * Mutable holder of facts about an APK archive. All fields start unset, orientation starts
 * UNKNOWN, and launcherKnownAbsent starts false.
 */
package com.renbenix.obtenix.os.pkg

data class ApkArchiveFacts(
    var packageName: String? = null,
    var versionName: String? = null,
    var versionCode: Long? = null,
    var launcherActivity: String? = null,
    var minSdkVersion: Int? = null,
    var orientation: ApkOrientationFact = ApkOrientationFact.UNKNOWN,
    var launcherKnownAbsent: Boolean = false,
)
