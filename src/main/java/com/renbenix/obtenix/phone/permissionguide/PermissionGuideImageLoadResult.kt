/*
 * States of loading a guide image: still loading, ready with its decoded bitmap, or failed with a
 * message.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.graphics.Bitmap

sealed class PermissionGuideImageLoadResult {
    object Loading : PermissionGuideImageLoadResult()
    data class Ready(val bitmap: Bitmap) : PermissionGuideImageLoadResult()
    data class Failed(val message: String) : PermissionGuideImageLoadResult()
}
