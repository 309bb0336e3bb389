/*
 * Three values describing an APK's orientation; ApkArchiveFacts defaults to UNKNOWN.
 */
package com.renbenix.obtenix.os.pkg

enum class ApkOrientationFact {
    LANDSCAPE_COMPATIBLE,
    PORTRAIT_ONLY,
    UNKNOWN,
}
