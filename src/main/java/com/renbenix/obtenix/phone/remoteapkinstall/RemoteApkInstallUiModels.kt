/*
 * Formats a byte count as one-decimal megabytes from 1 MiB upward, otherwise as whole kilobytes
 * with a minimum of 1KB.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import java.util.Locale

internal fun Long.toRemoteApkInstallFileSizeText(): String {
    val mb = this / 1024.0 / 1024.0
    return if (mb >= 1.0) {
        String.format(Locale.US, "%.1fMB", mb)
    } else {
        "${(this / 1024).coerceAtLeast(1L)}KB"
    }
}
