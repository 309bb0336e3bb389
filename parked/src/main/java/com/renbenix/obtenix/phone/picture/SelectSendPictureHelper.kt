package com.renbenix.obtenix.phone.picture

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.fragment.app.FragmentManager

/**
 * Holds at most one pending picture selection; starting a new one replaces any earlier one.
 */
class SelectSendPictureHelper {
    private var selectSendPicture: SelectSendPicture? = null

    /**
     * Opens the photo picker for the current friend; without a token the selection is sent once
     * a token is set on it.
     */
    fun showSelectPicturePage(
        token: String?,
        activity: Activity,
        photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
    ) {
        val picture = if (token != null) SelectSendPicture(token, activity) else SelectSendPicture(activity)
        selectSendPicture = picture
        picture.showSelectPicturePage(photoPickerLauncher)
    }

    /**
     * The result is delivered once; the pending selection is then cleared, so a later result is
     * ignored.
     */
    fun showSelectedPhotoPickerResult(fragmentManager: FragmentManager?, uriList: List<Uri>) {
        val picture = selectSendPicture ?: return
        selectSendPicture = null
        picture.handlePhotoPickerResult(fragmentManager, uriList)
    }

    companion object {
        private val sInstance = SelectSendPictureHelper()

        @JvmStatic
        fun getInstance(): SelectSendPictureHelper {
            return sInstance
        }
    }
}
