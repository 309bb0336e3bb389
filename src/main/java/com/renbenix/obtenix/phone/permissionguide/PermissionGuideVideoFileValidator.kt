/*
 * Decides whether a file on disk can be played as a guide video.
 */
package com.renbenix.obtenix.phone.permissionguide

import java.io.File

interface PermissionGuideVideoFileValidator {
    fun isPlayableVideo(file: File): Boolean
}
