/*
 * Remote download outcome; bytes defaults to 0, other details null.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionGuideRemoteDownloadResult(
    val success: Boolean,
    val httpCode: Int? = null,
    val bytes: Long = 0,
    val failureReason: String? = null,
)
