/*
 * Turns a stored APK file reference into a raw-info JSON string with a summary, or into a failure
 * code when the object key, bucket or endpoint is null or blank. The object keeps no state:
 * buildRawInfo calls bucketForRawInfo and resolveExpireSeconds, and both of those can also be
 * called on their own.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.util.JsonUtils

object RemoteApkStableFileRefHelper {
    /**
     * 365 days in seconds, which is 31,536,000. This cap applies only to the expiration fallback.
     */
    private const val MAX_EXPIRE_SECONDS = 365 * 24 * 60 * 60L
    /**
     * One hour, or 3,600 seconds, used when neither expiry field gives a usable value.
     */
    const val DEFAULT_EXPIRE_SECONDS = 60 * 60L

    fun buildRawInfo(stableRef: RemoteApkStableFileRefDto?): RemoteApkRawInfoBuildResult {
        val objectKey = stableRef?.objectKey?.takeIf { it.isNotBlank() }
        val bucket = bucketForRawInfo(stableRef)
        val endpoint = stableRef?.endpoint?.takeIf { it.isNotBlank() }
        // Any of the three values being missing gives the same code, so a caller cannot tell which
        // one was absent.
        if (objectKey == null || bucket == null || endpoint == null) {
            return RemoteApkRawInfoBuildResult.Failure(
                failureCode = "stable_reference_unavailable",
            )
        }
        val expireSeconds = resolveExpireSeconds(stableRef)
        // The summary flags are all true because this branch is reached only after all three
        // checks pass. The !! throws if the JSON call returns null.
        return RemoteApkRawInfoBuildResult.Success(
            rawInfo = JsonUtils.objectToJson(
                ClientDynamicOssInfoForRemoteApk(
                    objectKey = objectKey,
                    bucket = bucket,
                    endpoint = endpoint,
                    expireSeconds = expireSeconds,
                )
            )!!,
            summary = RemoteApkRawInfoSummary(
                hasObjectKey = true,
                hasBucket = true,
                hasEndpoint = true,
                expireSeconds = expireSeconds,
            ),
        )
    }

    fun bucketForRawInfo(stableRef: RemoteApkStableFileRefDto?): String? {
        // bucket wins over bucketName, and a blank bucket falls through to bucketName.
        stableRef?.bucket?.takeIf { it.isNotBlank() }?.let { return it }
        stableRef?.bucketName?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    fun resolveExpireSeconds(stableRef: RemoteApkStableFileRefDto?): Long {
        // A positive expireSeconds is returned with no upper bound. For example, expireSeconds 0
        // with expiration 7200 gives 7200, while expiration 40,000,000 is over the cap and gives
        // 3600.
        stableRef?.expireSeconds?.takeIf { it > 0L }?.let { return it }
        val expiration = stableRef?.expiration
        return if (expiration != null && expiration in 1..MAX_EXPIRE_SECONDS) {
            expiration
        } else {
            DEFAULT_EXPIRE_SECONDS
        }
    }

    /**
     * Private shape handed to JsonUtils.objectToJson, so these four fields are what the raw info
     * carries.
     */
    private data class ClientDynamicOssInfoForRemoteApk(
        val objectKey: String,
        val bucket: String,
        val endpoint: String,
        val expireSeconds: Long,
    )
}
