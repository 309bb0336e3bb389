/*
 * Holds the fixed string tags for an upload's source, as compile-time constants inlined at each
 * use.
 */
package com.renbenix.obtenix.kmp.client.common.api

object UploadFromType {

    const val UPLOAD_FROM_SAFETODELETE = "safeToDelete"
    const val UPLOAD_FROM_FEEDBACK = "feedback"
    const val UPLOAD_FROM_SENDPICTURE = "sendPicture"
    const val UPLOAD_FROM_SENDVIDEO = "sendVideo"
    const val UPLOAD_FROM_SENDVOICE = "sendVoice"

    const val UPLOAD_FROM_REMOTE_APK_INSTALL = "remote_apk_install"

}
