/*
 * Defines the strings that remote APK install messages use: two operation names, eight task
 * statuses, many failure codes and four risk codes. Only the statuses and operations are gathered
 * into private sets, so isValidStatus and isValidOperation can check incoming strings against
 * them. Failure and risk codes have no such check here.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

object RemoteApkInstallProtocol {
    const val OPERATION_PRECHECK_BEFORE_UPLOAD = "precheck_before_upload"
    const val OPERATION_INSTALL_FROM_STABLE_REF = "install_from_stable_ref"

    /**
     * Each status below is also listed in statuses, so any of these eight strings passes
     * isValidStatus.
     */
    const val STATUS_PENDING_UPLOAD = "pending_upload"
    const val STATUS_UPLOADING = "uploading"
    const val STATUS_WAITING_DEVICE = "waiting_device"
    const val STATUS_DOWNLOADING = "downloading"
    const val STATUS_INSTALLING = "installing"
    const val STATUS_SUCCESS = "success"
    const val STATUS_FAILED = "failed"
    const val STATUS_CANCELLED = "cancelled"

    /**
     * Failure codes are meant for RemoteApkInstallReply.failureCode and
     * RemoteApkRawInfoBuildResult.Failure, but this object has no membership check for them.
     */
    const val FAILURE_INVALID_REQUEST = "invalid_request"
    const val FAILURE_SEND_FAILED = "send_failed"
    const val FAILURE_DEVICE_VERSION_UNSUPPORTED = "device_version_unsupported"
    const val FAILURE_DEVICE_STATUS_UNKNOWN = "device_status_unknown"
    const val FAILURE_STORAGE_CHECK_TIMEOUT = "storage_check_timeout"
    const val FAILURE_DEVICE_OFFLINE = "device_offline"
    const val FAILURE_INSUFFICIENT_STORAGE = "insufficient_storage"
    const val FAILURE_TASK_BUSY = "task_busy"
    const val FAILURE_DOWNLOAD_AUTH_FAILED = "download_auth_failed"
    const val FAILURE_DOWNLOAD_FAILED = "download_failed"
    const val FAILURE_CHECKSUM_FAILED = "checksum_failed"
    const val FAILURE_APK_FILENAME_INVALID = "apk_filename_invalid"
    const val FAILURE_APK_PARSE_FAILED = "apk_parse_failed"
    const val FAILURE_APK_TOO_LARGE = "apk_too_large"
    const val FAILURE_APK_LENGTH_UNKNOWN = "apk_length_unknown"
    const val FAILURE_APK_ALREADY_INSTALLED = "apk_already_installed"
    const val FAILURE_APK_PACKAGE_MISMATCH = "apk_package_mismatch"
    const val FAILURE_APK_PROTECTED_PACKAGE = "apk_protected_package"
    const val FAILURE_APK_NO_LAUNCHER = "apk_no_launcher"
    const val FAILURE_APK_PORTRAIT_ONLY = "apk_portrait_only"
    const val FAILURE_STABLE_REFERENCE_UNAVAILABLE = "stable_reference_unavailable"
    const val FAILURE_PHONE_CONNECTION_UNAVAILABLE = "phone_connection_unavailable"
    const val FAILURE_PHONE_CONNECTION_UNAVAILABLE_AFTER_TIMEOUT = "phone_connection_unavailable_after_timeout"
    const val FAILURE_UPLOAD_FAILED = "upload_failed"
    const val FAILURE_CLOUD_SAVE_FAILED = "cloud_save_failed"
    const val FAILURE_INSTALL_COMMAND_FAILED = "install_command_failed"
    const val FAILURE_INSTALL_VERIFY_FAILED = "install_verify_failed"
    const val FAILURE_PERMISSION_DENIED = "permission_denied"
    const val FAILURE_FILE_READ_FAILED = "file_read_failed"
    const val FAILURE_TIMEOUT = "timeout"
    const val FAILURE_BOX_APP_REGISTRATION_FAILED = "box_app_registration_failed"
    const val FAILURE_INTERNAL_ERROR = "internal_error"

    const val FAILURE_STORAGE_CHECK_FAILED = "storage_check_failed"

    /**
     * Risk codes go in RemoteApkInstallReply.riskCodes, a list, so a reply can carry several at
     * once, unlike its single failureCode.
     */
    const val RISK_LAUNCHER_UNKNOWN = "launcher_unknown"
    const val RISK_APK_PARSE_UNKNOWN = "apk_parse_unknown"
    const val RISK_MIN_SDK_TOO_HIGH = "min_sdk_too_high"
    const val RISK_ORIENTATION_UNKNOWN = "orientation_unknown"

    private val statuses = setOf(
        STATUS_PENDING_UPLOAD,
        STATUS_UPLOADING,
        STATUS_WAITING_DEVICE,
        STATUS_DOWNLOADING,
        STATUS_INSTALLING,
        STATUS_SUCCESS,
        STATUS_FAILED,
        STATUS_CANCELLED,
    )
    private val operations = setOf(
        OPERATION_PRECHECK_BEFORE_UPLOAD,
        OPERATION_INSTALL_FROM_STABLE_REF,
    )

    /**
     * A null or unlisted value returns false, because the set holds only the eight status
     * constants; for example "Success" fails, since the match is exact and case-sensitive.
     */
    fun isValidStatus(status: String?): Boolean = status in statuses

    /**
     * Works like isValidStatus: only the two operation constants pass, and null does not.
     */
    fun isValidOperation(operation: String?): Boolean = operation in operations
}
