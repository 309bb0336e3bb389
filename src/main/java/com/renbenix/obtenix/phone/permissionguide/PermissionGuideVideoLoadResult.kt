/*
 * Represents a guide video's load state: still loading, ready with a local file, or failed with a
 * message.
 */
package com.renbenix.obtenix.phone.permissionguide

import java.io.File

sealed class PermissionGuideVideoLoadResult {
    data class Ready(val file: File) : PermissionGuideVideoLoadResult()
    data class Failed(val message: String) : PermissionGuideVideoLoadResult()
    object Loading : PermissionGuideVideoLoadResult()
}
