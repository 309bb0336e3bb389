/*
 * Holds a nullable, mutable reference to a stored APK object, from which
 * RemoteApkStableFileRefHelper reads objectKey, bucket or bucketName, endpoint, expireSeconds and
 * expiration.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class RemoteApkStableFileRefDto(
    var refId: String? = null,
    var storageKey: String? = null,
    var expiresAtMs: Long? = null,
    var objectKey: String? = null,
    var bucket: String? = null,
    var bucketName: String? = null,
    var endpoint: String? = null,
    var expiration: Long? = null,
    var expireSeconds: Long? = null,
    var fileSizeBytes: Long? = null,
)
