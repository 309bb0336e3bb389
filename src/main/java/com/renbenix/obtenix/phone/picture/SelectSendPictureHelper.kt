package com.renbenix.obtenix.phone.picture

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.fragment.app.FragmentManager

/**
 * Holds at most one pending picture selection; starting a new one replaces any earlier one. The
 * system photo picker's result is handed to the selection that launched it, once.
 */
object SelectSendPictureHelper {
    private var selectSendPicture: SelectSendPicture? = null

    fun showSelectPicturePage(
        token: String?,
        activity: Activity,
        photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    ) {
        val picture = if (token != null) SelectSendPicture(token, activity) else SelectSendPicture(activity)
        selectSendPicture = picture
        picture.showSelectPicturePage(photoPickerLauncher)
    }

    /** The pending selection is cleared first, so a later result is ignored. */
    fun showSelectedPhotoPickerResult(fragmentManager: FragmentManager?, uriList: List<Uri>) {
        val picture = selectSendPicture ?: return
        selectSendPicture = null
        picture.handlePhotoPickerResult(fragmentManager, uriList)
    }

    @JvmStatic
    fun getInstance(): SelectSendPictureHelper {
        return this
    }
}
