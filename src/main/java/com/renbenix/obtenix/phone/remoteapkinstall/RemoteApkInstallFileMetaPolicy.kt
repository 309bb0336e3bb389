/*
 * Filters file sizes so that only known, positive byte counts are used.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

object RemoteApkInstallFileMetaPolicy {
    /**
     * For example, null, 0 and -5 give null, while 2048 stays 2048.
     */
    fun positiveSizeOrNull(sizeBytes: Long?): Long? {
        return sizeBytes?.takeIf { it > 0L }
    }
}
