/*
 * Uploads a local APK to object storage through a signed URL and fills the install request with a
 * stable file reference and checksum. uploadAndStartInstall runs the upload inside the block
 * passed to taskStarter.precheckBeforeUpload, so the upload happens only if that precheck calls
 * the block. The upload path checks the file, hashes it, builds a save name, asks for a signed
 * URL, uploads, then builds the object reference from the same prefetch map. Each step returns a
 * Failure code early, and the caller's request object is changed in place and returned inside
 * Success.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2s.UploadInfoPrefetchResult
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.RemoteApkChecksumDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.RemoteApkStableFileRefDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestRemoteApkInstall
import com.renbenix.obtenix.kmp.client.common.api.RemoteApkInstallUploadNaming
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.common.util.MD5Util
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every collaborator has a default, so tests can swap the network client, starter, hash and clock;
 * the default timestamp has the form yyyyMMdd_HHmmss in local time.
 */
internal class RemoteApkInstallUploadExecutor(
    private val uploadClient: RemoteApkInstallUploadClient = FileUploadRequestClient(),
    private val taskStarter: RemoteApkInstallTaskStarter = DefaultRemoteApkInstallTaskStarter,
    private val md5Provider: (File) -> String? = { file -> MD5Util.getFileMD5(file)?.lowercase(Locale.US) },
    private val timestampProvider: () -> String = {
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    },
) {
    suspend fun uploadAndStartInstall(
        friendInfo: FriendInfo,
        remoteTask: RemoteApkInstallRemoteTask,
        request: StatefulRequestRemoteApkInstall,
        apkFile: File,
        phoneAlias: String? = request.uploaderPhoneAlias,
    ): RemoteApkInstallTaskResult {
        return taskStarter.precheckBeforeUpload(
            friendInfo = friendInfo,
            remoteTask = remoteTask,
            request = request,
        ) {
            // A Failure here becomes a Failed task result with the same code, and start is never
            // called.
            when (val uploadResult = uploadAndBuildInstallRequest(request, apkFile, phoneAlias)) {
                is RemoteApkInstallUploadResult.Success -> {
                    taskStarter.start(friendInfo, remoteTask, uploadResult.request)
                }
                is RemoteApkInstallUploadResult.Failure -> {
                    RemoteApkInstallTaskResult.Failed(uploadResult.failureCode)
                }
            }
        }
    }

    internal suspend fun uploadAndBuildInstallRequest(
        request: StatefulRequestRemoteApkInstall,
        apkFile: File,
        phoneAlias: String? = request.uploaderPhoneAlias,
    ): RemoteApkInstallUploadResult {
        // Rejects a missing path, a directory, an unreadable file or an empty file before any
        // network call.
        if (!apkFile.isFile || !apkFile.canRead() || apkFile.length() <= 0L) {
            return RemoteApkInstallUploadResult.Failure("file_read_failed")
        }

        // A null or blank hash counts as a read failure, with the same code as the file check.
        val md5 = md5Provider(apkFile)
            ?.takeIf { it.isNotBlank() }
            ?: return RemoteApkInstallUploadResult.Failure("file_read_failed")

        // The name falls back from the APK summary to the display name, then to the original file
        // name.
        val originalApkName = request.apkSummary?.apkName ?: request.displayFileName ?: request.originalFileName
        val normalizedSaveName = RemoteApkInstallUploadNaming.buildSaveName(
            timestampPrefix = timestampProvider(),
            phoneAlias = phoneAlias,
            apkName = originalApkName,
            packageName = request.apkSummary?.packageName,
            versionName = request.apkSummary?.versionName,
            taskId = request.taskId,
        )

        // A thrown exception other than cancellation becomes null and always ends as upload_failed
        // at one of the next two checks.
        val signature = runCatching {
            uploadClient.requestOssSignedUrl(
                from = "remote_apk_install",
                filename = normalizedSaveName,
                contentType = "application/octet-stream",
            )
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

        if (!XjbWebResultSuspendUtil.isResponseRetOK(signature)) {
            return RemoteApkInstallUploadResult.Failure("upload_failed")
        }

        val prefetchResult = signature?.data
            ?: return RemoteApkInstallUploadResult.Failure("upload_failed")

        // The signed URL and the later stable reference both come from this one prefetch result
        // map.
        val signedUrl = prefetchResult.result?.get("signedUrl")?.takeIf { it.isNotBlank() }
            ?: return RemoteApkInstallUploadResult.Failure("upload_failed")

        val uploadResponse = runCatching {
            uploadClient.uploadBySignedUrl(
                signedUrl = signedUrl,
                file = apkFile,
                contentType = "application/octet-stream",
            )
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

        // A thrown upload exception, which becomes null, and a non-successful response both give
        // upload_failed.
        if (uploadResponse == null || !uploadResponse.isSuccessful()) {
            return RemoteApkInstallUploadResult.Failure("upload_failed")
        }

        // The size comes from the local file, not from the server; only this step can yield
        // cloud_save_failed.
        val stableFileRef = buildStableFileRef(prefetchResult, apkFile.length())
            ?: return RemoteApkInstallUploadResult.Failure("cloud_save_failed")

        // These fields are set only after every check passes, so any Failure leaves the request as
        // it was.
        request.operation = "install_from_stable_ref"
        request.uploadSource = "remote_apk_install"
        request.normalizedSaveName = normalizedSaveName
        request.stableFileRef = stableFileRef
        // The value is lowercased again because an injected md5Provider may return uppercase.
        request.checksum = RemoteApkChecksumDto(
            algorithm = "md5",
            value = md5.lowercase(Locale.US),
        )
        return RemoteApkInstallUploadResult.Success(request)
    }

    private fun buildStableFileRef(
        prefetchResult: UploadInfoPrefetchResult,
        localFileSizeBytes: Long,
    ): RemoteApkStableFileRefDto? {
        val result = prefetchResult.result ?: return null
        val objectKey = result.nonBlankValue("objectKey") ?: return null
        val endpoint = result.nonBlankValue("endpoint") ?: return null
        val bucket = result.nonBlankValue("bucket")
        val bucketName = result.nonBlankValue("bucketName")
        // At least one bucket field is required. If both are present, bucket takes the bucket
        // slot; for example, a missing bucket with bucketName "b1" gives bucket "b1" and
        // bucketName "b1".
        if (bucket.isNullOrBlank() && bucketName.isNullOrBlank()) return null

        // A missing or non-numeric expiration or expireSeconds becomes null rather than failing
        // the reference.
        return RemoteApkStableFileRefDto(
            objectKey = objectKey,
            bucket = bucket ?: bucketName,
            bucketName = bucketName,
            endpoint = endpoint,
            expiration = result.nonBlankValue("expiration")?.toLongOrNull(),
            expireSeconds = result.nonBlankValue("expireSeconds")?.toLongOrNull(),
            fileSizeBytes = localFileSizeBytes,
        )
    }

    // Treats an absent key and a blank value the same, returning null for both.
    private fun Map<String, String>.nonBlankValue(key: String): String? = get(key)?.takeIf { it.isNotBlank() }
}
