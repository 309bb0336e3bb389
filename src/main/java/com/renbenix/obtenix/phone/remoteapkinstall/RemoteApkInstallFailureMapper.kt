/*
 * Turns the failure code of a remote APK install into what the user sees: a title resource, a
 * message resource and two follow-up actions. map picks a branch by exact string match, uses
 * localFileMessage to choose the message for local-file problems, and builds each result through
 * display, whose default actions match those of RemoteApkInstallFailureDisplay. The object keeps
 * no state between calls.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.changjingmao.phone.R

object RemoteApkInstallFailureMapper {
    /**
     * A null code, or any code not listed, falls to the else branch and gives the unknown title
     * and message with RETRY and RESELECT; matching is case-sensitive, so "Timeout" ends up there
     * too.
     */
    fun map(failureCode: String?): RemoteApkInstallFailureDisplay {
        // Several codes share one outcome: the download, checksum and download-auth codes use the
        // download strings, and task_busy and invalid_request reuse the install strings. Only
        // three groups change the actions: insufficient_storage offers REMOTE_CONTROL then DONE,
        // the seven local-file codes offer RESELECT then DONE, and device_version_unsupported
        // overrides only the primary, giving DONE then RESELECT. For example, "apk_too_large"
        // yields the local-file title, the file-too-large message, RESELECT and DONE, while
        // "timeout" yields the device-unavailable strings with RETRY and RESELECT.
        return when (failureCode) {
            "download_auth_failed", "stable_reference_unavailable" ->
                display(
                    R.string.remote_apk_install_failure_download_title,
                    R.string.remote_apk_install_failure_download_message,
                )
            "download_failed" ->
                display(
                    R.string.remote_apk_install_failure_download_title,
                    R.string.remote_apk_install_failure_download_message,
                )
            "checksum_failed" ->
                display(
                    R.string.remote_apk_install_failure_download_title,
                    R.string.remote_apk_install_failure_download_message,
                )
            "storage_check_failed", "storage_check_timeout" ->
                display(
                    R.string.remote_apk_install_failure_storage_check_title,
                    R.string.remote_apk_install_failure_storage_check_message,
                )
            "insufficient_storage" ->
                display(
                    R.string.remote_apk_install_failure_storage_title,
                    R.string.remote_apk_install_failure_storage_message,
                    primaryAction = RemoteApkInstallFailureAction.REMOTE_CONTROL,
                    secondaryAction = RemoteApkInstallFailureAction.DONE,
                )
            "install_command_failed", "install_verify_failed", "box_app_registration_failed", "apk_package_mismatch", "apk_protected_package" ->
                display(
                    R.string.remote_apk_install_failure_install_title,
                    R.string.remote_apk_install_failure_install_message,
                )
            "apk_no_launcher", "apk_portrait_only", "apk_already_installed", "apk_too_large", "apk_filename_invalid" ->
                display(
                    R.string.remote_apk_install_failure_local_file_title,
                    localFileMessage(failureCode),
                    primaryAction = RemoteApkInstallFailureAction.RESELECT,
                    secondaryAction = RemoteApkInstallFailureAction.DONE,
                )
            "apk_length_unknown" ->
                display(
                    R.string.remote_apk_install_failure_local_file_title,
                    localFileMessage(failureCode),
                    primaryAction = RemoteApkInstallFailureAction.RESELECT,
                    secondaryAction = RemoteApkInstallFailureAction.DONE,
                )
            "file_read_failed" ->
                display(
                    R.string.remote_apk_install_failure_local_file_title,
                    localFileMessage(failureCode),
                    primaryAction = RemoteApkInstallFailureAction.RESELECT,
                    secondaryAction = RemoteApkInstallFailureAction.DONE,
                )
            "cloud_save_failed", "upload_failed" ->
                display(
                    R.string.remote_apk_install_failure_upload_title,
                    R.string.remote_apk_install_failure_upload_message,
                )
            "device_version_unsupported" ->
                display(
                    R.string.remote_apk_install_failure_unsupported_title,
                    R.string.remote_apk_install_failure_unsupported_message,
                    primaryAction = RemoteApkInstallFailureAction.DONE,
                )
            "permission_denied" ->
                display(
                    R.string.remote_apk_install_failure_permission_title,
                    R.string.remote_apk_install_failure_permission_message,
                )
            "task_busy", "invalid_request" ->
                display(
                    R.string.remote_apk_install_failure_install_title,
                    R.string.remote_apk_install_failure_install_message,
                )
            "phone_connection_unavailable_after_timeout" ->
                display(
                    R.string.remote_apk_install_failure_phone_network_title,
                    R.string.remote_apk_install_failure_phone_network_message,
                )
            "phone_connection_unavailable" ->
                display(
                    R.string.remote_apk_install_failure_phone_network_title,
                    R.string.remote_apk_install_failure_phone_network_message,
                )
            "send_failed", "device_offline", "timeout", "device_status_unknown" ->
                display(
                    R.string.remote_apk_install_failure_device_unavailable_title,
                    R.string.remote_apk_install_failure_device_unavailable_message,
                )
            else ->
                display(
                    R.string.remote_apk_install_failure_unknown_title,
                    R.string.remote_apk_install_failure_unknown_message,
                )
        }
    }

    /**
     * Called only for the seven local-file codes. The else branch covers file_read_failed and
     * gives the file-read message, and a local-file code added to map without its own case here
     * gets that message too. apk_length_unknown maps to the same message, and apk_no_launcher and
     * apk_portrait_only share the not-suitable message.
     */
    private fun localFileMessage(failureCode: String?): Int {
        return when (failureCode) {
            "apk_already_installed" -> R.string.remote_apk_install_failure_already_installed_message
            "apk_no_launcher", "apk_portrait_only" -> R.string.remote_apk_install_failure_apk_not_suitable_message
            "apk_too_large" -> R.string.remote_apk_install_failure_file_too_large_message
            "apk_length_unknown" -> R.string.remote_apk_install_failure_file_read_message
            "apk_filename_invalid" -> R.string.remote_apk_install_failure_file_type_message
            else -> R.string.remote_apk_install_failure_file_read_message
        }
    }

    /**
     * Its defaults repeat those of RemoteApkInstallFailureDisplay, so a branch in map passes
     * actions only where they differ from RETRY and RESELECT.
     */
    private fun display(
        titleRes: Int,
        messageRes: Int,
        primaryAction: RemoteApkInstallFailureAction = RemoteApkInstallFailureAction.RETRY,
        secondaryAction: RemoteApkInstallFailureAction = RemoteApkInstallFailureAction.RESELECT,
    ): RemoteApkInstallFailureDisplay {
        // Passing all four values by name keeps this result independent of the data class's own
        // defaults.
        return RemoteApkInstallFailureDisplay(
            titleRes = titleRes,
            messageRes = messageRes,
            primaryAction = primaryAction,
            secondaryAction = secondaryAction,
        )
    }
}
