/*
 * Fixed upload limits: a one-day window in milliseconds, a 5 MiB zip cap, a 2 MiB file tail, 4 MiB
 * staged raw data and a 512 KiB fallback tail.
 */
package com.renbenix.obtenix.uploadlog

object UploadLogUploadPolicy {
    const val POLICY_VERSION = "CJM642_LOG_UPLOAD_V2"
    const val DEFAULT_WINDOW_MS = 24L * 60L * 60L * 1000L
    const val MAX_ZIP_BYTES = 5L * 1024L * 1024L
    const val MAX_FILE_TAIL_BYTES = 2L * 1024L * 1024L
    const val MAX_STAGED_RAW_BYTES = 4L * 1024L * 1024L
    const val FALLBACK_TAIL_BYTES = 512L * 1024L
}
