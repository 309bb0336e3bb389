/*
 * Pairs a rendered invite image's file and bitmap with its validity and expiry state.
 */
package com.renbenix.obtenix.phone.adminshare

import android.graphics.Bitmap
import java.io.File

data class AdminShareRenderedInviteImage(
    val file: File,
    val bitmap: Bitmap,
    val validTimeMillis: Long,
    val validTimeText: String,
    val isExpired: Boolean,
)
