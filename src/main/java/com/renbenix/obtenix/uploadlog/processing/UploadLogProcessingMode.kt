/*
 * Picks the archive strategy for each mode: only FORCE_SLIM_ALL uses the slimming processor, while
 * DEFAULT and FORCE_RAW_ALL pack logs raw.
 */
package com.renbenix.obtenix.uploadlog.processing

internal enum class UploadLogProcessingMode {
    DEFAULT,
    FORCE_SLIM_ALL,
    FORCE_RAW_ALL;

    internal fun resolveProcessor(isDevicePrimaryLog: Boolean): LogUploadArchiveProcessor {
        return when (this) {
            DEFAULT -> RawLogUploadArchiveProcessor
            FORCE_SLIM_ALL -> SlimmedLogUploadArchiveProcessor
            FORCE_RAW_ALL -> RawLogUploadArchiveProcessor
        }
    }
}
