/*
 * Runs the phone avatar flow. A dialog offers a local photo or the camera, the chosen image comes
 * back as an activity result, and uCrop crops it to a square. Before either choice runs, a fresh
 * timestamped JPEG in the temp directory becomes the crop output, stored in the inherited
 * finalAfterCropPhotoFile and finalAfterCropPhotoUri. Results from a URI-based picker are turned
 * into the same onActivityResult call that startActivityForResult would deliver.
 */
package com.renbenix.obtenix.phone.userphoto

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.userphoto.AbstractPortraitSelectPicture
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.activity.ActivityResultCodes
import com.yalantis.ucrop.UCrop
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PortraitSelectPictureForPhone(activityContext: Activity) : AbstractPortraitSelectPicture(activityContext) {
    fun showPhoneAvatarDialog(onLocalPhotoSelected: () -> Unit,
                              onCameraSelected: () -> Unit) {
        // The dialog is kept in the inherited field. Tapping an item runs its handler and then
        // closes the dialog.
        dialog = AlertDialog.Builder(activityContext)
                .setTitle(StringsValue.getStringByID(R.string.set_icon))
                .setItems(items) { dialog, which ->
                    handlePhoneAvatarMenuSelected(which, onLocalPhotoSelected, onCameraSelected)
                    dialog.dismiss()
                }
                .setNegativeButton(StringsValue.getStringByID(R.string.cancel_)) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun handlePhoneAvatarMenuSelected(type: Int,
                                              onLocalPhotoSelected: () -> Unit,
                                              onCameraSelected: () -> Unit) {
        // Exceptions from preparing the output file or from either callback are logged rather than
        // thrown, so a failed choice just leaves the dialog closed.
        try {
            preparePortraitProcessOutput()
            // Any index other than PIC_FROM_LOCAL_PHOTO takes the camera path.
            if (type == PIC_FROM_LOCAL_PHOTO) {
                onLocalPhotoSelected()
            } else {
                onCameraSelected()
            }
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    private fun preparePortraitProcessOutput() {
        val outputDir = FileStorageContext.getTempFileDir()
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }

        // Names have one-second resolution, e.g. a pick at 14:03:05 ends in 140305.jpg. Two picks
        // within the same second reuse the same file name.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        finalAfterCropPhotoFile = File(outputDir, "$timeStamp.jpg")
        finalAfterCropPhotoUri = Uri.fromFile(finalAfterCropPhotoFile)
    }

    fun onLocalPhotoPickerResult(uri: Uri?) {
        // A null URI is treated as a cancelled pick and reported as RESULT_CANCELED with no data.
        // Otherwise the URI is wrapped in an Intent as its data.
        val resultCode = if (uri == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
        val data = if (uri == null) {
            null
        } else {
            Intent().apply { setData(uri) }
        }
        onActivityResult(ActivityResultCodes.RESULT_CODE_PIC_FROM_LOCAL_PHOTO, resultCode, data)
    }

    override fun doSelectPictureByLocalPhoto() {
        // Restricts the picker to openable images. The result returns under
        // RESULT_CODE_PIC_FROM_LOCAL_PHOTO.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        }
        activityContext.startActivityForResult(intent, ActivityResultCodes.RESULT_CODE_PIC_FROM_LOCAL_PHOTO)
    }

    override fun cropImageByUri(srcPhotoUri: Uri?, dstPhotoUri: Uri?, needPermissionFlag: Boolean) {
        Logger.info("cropImageByUri:${Build.VERSION.SDK_INT}")
        if (srcPhotoUri == null || dstPhotoUri == null) {
            Logger.error("srcPhotoUri or dstPhotoUri is null")
            return
        }
        cropImageUriByUCropLibrary(srcPhotoUri, dstPhotoUri)
    }

    private fun cropImageUriByUCropLibrary(srcPhotoUri: Uri, dstPhotoUri: Uri) {
        // Fixes a 1:1 aspect ratio and caps the output at 512 by 512, so a 2000 by 1500 photo
        // becomes a square of at most 512 pixels a side. The result returns under
        // RESULT_CODE_PIC_FROM_PHOTO_AFTER_CROP.
        UCrop.of(srcPhotoUri, dstPhotoUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(512, 512)
            .start(activityContext, ActivityResultCodes.RESULT_CODE_PIC_FROM_PHOTO_AFTER_CROP)
    }
}
