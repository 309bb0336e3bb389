/*
 * Drives a profile-picture flow. A two-item dialog lets the user choose the gallery or the camera,
 * and the chosen app is launched with startActivityForResult. The returned image goes to the
 * system crop activity for a 512x512 square JPEG, and the cropped file is uploaded. The steps
 * share state through fields: handleSelectedMenu fixes the crop destination before any launch, the
 * camera launch or the gallery result sets srcPhotoUri, and the crop result is read back from the
 * destination file. Steps only advance if the owning Activity forwards its onActivityResult calls
 * here, where request codes 1002, 1003 and 1004 route to the next step.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.userphoto

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.R
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.userphoto.UserPhotoHelper
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.datastorage.contentprovider.QmFileProviderManager
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.ui.toast.ToastManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class AbstractPortraitSelectPicture(
    protected val activityContext: Activity
) {
    protected var dialog: AlertDialog? = null
    /**
     * Order matters: index 0 is the album and index 1 the camera, matching PIC_FROM_LOCAL_PHOTO
     * and PIC_FROM_CAMERA, because the dialog passes the tapped index straight to
     * handleSelectedMenu.
     */
    protected val items = arrayOf(
        StringsValue.getStringByID(R.string.photo_album_),
        StringsValue.getStringByID(R.string.take_photo)
    )

    protected val PIC_FROM_LOCAL_PHOTO = 0
    protected val PIC_FROM_CAMERA = 1

    /**
     * Source image for cropping: the camera's FileProvider output URI, or the gallery's returned
     * URI once onSelectPictureFinished replaces it.
     */
    protected var srcPhotoUri: Uri? = null
    /**
     * Crop destination, created anew on each menu selection; onCropImageFinished uploads it only
     * if it exists on disk.
     */
    protected var finalAfterCropPhotoFile: File? = null
    protected var finalAfterCropPhotoUri: Uri? = null
    protected var photoUrl: String? = null
    var token: String? = null

    companion object {
        @JvmStatic
        protected fun getPortraitProcessTempDir(): File {
            return FileStorageContext.getTempFileDir()
        }

        /**
         * The default target is one fixed file name in the temp directory, so each camera capture
         * overwrites the previous one. FileProvider.getUriForFile throws IllegalArgumentException
         * if the provider's configured paths do not cover the file, which the catch in
         * handleSelectedMenu would log.
         */
        fun createSrcPhotoUriForCameraCaptureOutput(
            activityContext: Activity,
            cameraOutputTmpFile: File = File(
                getPortraitProcessTempDir(),
                "tmp_crop.jpg"
            )
        ): Uri {
            return FileProvider.getUriForFile(
                activityContext,
                QmFileProviderManager.getCommonPkgFileProviderAuthority(activityContext),
                cameraOutputTmpFile
            )
        }
    }

    fun showDialog(){
        dialog = AlertDialog.Builder(activityContext)
            .setTitle(StringsValue.getStringByID(R.string.set_icon))
            .setItems(items) { _, i -> handleSelectedMenu(i) }
            .setNegativeButton(StringsValue.getStringByID(R.string.cancel_)) { dialog, _ -> dialog.dismiss() }
            .show()
        // On device-like builds, closing the dialog hides the navigation bar on whichever activity
        // ActivityContextManager reports as current, which need not be activityContext.
        dialog?.setOnDismissListener {
            if (AppInfoContextHelper.isAppEndDeviceLike()) {
                ActivityContextManager.getActivityContext()?.let {
                    it.window?.let { window ->
                        AndroidSystemHelper.hideNavigation(window)
                    }
                }
            }
        }
    }

    fun dismissDialog(){
        if(dialog != null && dialog!!.isShowing){
            dialog?.dismiss()
        }
    }

    /**
     * Any index other than PIC_FROM_LOCAL_PHOTO launches the camera. The temp directory is created
     * if absent because the crop destination lives there.
     */
    private fun handleSelectedMenu(type: Int) {
        try{
            val cacheDir: File = getPortraitProcessTempDir()
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // The name is a 14-digit timestamp with one-second resolution plus .jpg, so two
            // selections within the same second reuse one destination file.
            var fileName: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(Date())
            fileName += ".jpg"
            finalAfterCropPhotoFile = File(cacheDir, fileName)
            finalAfterCropPhotoUri = Uri.fromFile(finalAfterCropPhotoFile!!)
            if (type == this.PIC_FROM_LOCAL_PHOTO) {
                doSelectPictureByLocalPhoto()
            } else {
                doSelectPictureByCamera()
            }
        }catch (ex: Exception){
            Logger.error(ex.stackTraceToString())
        }
    }

    open fun doSelectPictureByCamera() {
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // srcPhotoUri is set before launch because onSelectPictureFinished falls back to this
        // field when the camera result carries no data URI. The grant flags let the camera app
        // write to the content URI.
        srcPhotoUri = createSrcPhotoUriForCameraCaptureOutput(activityContext)
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, srcPhotoUri)
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // request code: from camera
        activityContext.startActivityForResult(
            openCameraIntent,
            1003
        )
    }

    open fun doSelectPictureByLocalPhoto() {
        val pictureIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        pictureIntent.type = "image/*"
        // request code: from local photo
        activityContext.startActivityForResult(
            pictureIntent,
            1002
        )
    }

    open fun onSelectPictureFinished(data: Intent?) {
        try{
            // Gallery results carry the picked URI in data.data, which replaces srcPhotoUri;
            // camera results with null data keep the URI set in doSelectPictureByCamera.
            if (data != null && data.data != null) {
                srcPhotoUri = data.data
            }
            // If no crop activity exists, cropImageUriBySystem throws IllegalStateException, which
            // is caught below so the user gets an error toast instead of a crash.
            cropImageByUri(srcPhotoUri, finalAfterCropPhotoUri, false)
        }catch (ex: Exception){
            Logger.error("ex:" + ex.stackTraceToString())
            ToastManager.showApplicationToast("裁剪图片出错")
        }
    }

    open fun cropImageByUri(srcPhotoUri: Uri?, dstPhotoUri: Uri?, needPermissionFlag: Boolean) {
        Logger.info("cropImageByUri:" + Build.VERSION.SDK_INT)
        // A null on either side ends the flow with only a log entry, for example when a result
        // arrives on an instance where handleSelectedMenu never ran.
        if (srcPhotoUri == null || dstPhotoUri == null) {
            Logger.error("srcPhotoUri or dstPhotoUri is null")
            return
        }
        cropImageUriBySystem(srcPhotoUri, dstPhotoUri)
    }

    protected fun cropImageUriBySystem(srcPhotoUri: Uri, dstPhotoUri: Uri) {
        if (!isSystemCropSupported(activityContext)) {
            throw IllegalStateException("System does not support crop action")
        }
        // The extras ask for a 1:1 crop scaled to 512x512 JPEG. With return-data false, the image
        // is written to dstPhotoUri rather than returned as a bitmap in the result Intent.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(srcPhotoUri, "image/*")
        intent.putExtra("crop", true.toString())
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 512)
        intent.putExtra("outputY", 512)
        intent.putExtra("noFaceDetection", true)
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dstPhotoUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // request code: after crop
        activityContext.startActivityForResult(
            intent,
            1004
        );
    }

    /**
     * 检查系统是否支持图片裁剪功能
     *
     * @param context context上下文对象
     * @return 支持返回true，不支持返回false
     */
    private fun isSystemCropSupported(context: Context): Boolean {
        // The probe uses only the MIME type, so support means some activity handles this crop
        // action for images in general.
        val intent = Intent("com.android.camera.action.CROP")
        intent.type = "image/*"
        return intent.resolveActivity(context.packageManager) != null
    }

    fun onCropImageFinished(){
        try{
            Logger.info("after crop")
            // The existence check confirms that the crop app actually wrote the destination; a
            // RESULT_OK crop that saved nothing stops here without an upload.
            if (finalAfterCropPhotoUri == null || finalAfterCropPhotoFile == null
                || !finalAfterCropPhotoFile!!.exists()) {
                Logger.error("final crop photo not exist")
                return
            }
            UserPhotoHelper.uploadUserPortrait(finalAfterCropPhotoFile!!)
        }catch (ex: Exception){
            Logger.error("ex:" +ex.stackTraceToString())
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        Logger.info("code:" + requestCode + "," + resultCode)
        // Every non-OK result shows the cancel toast, whatever its request code, including codes
        // that this class did not start.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) { // 从相册返回
                try{
                    Logger.info("from local photo")
                    onSelectPictureFinished(data)
                }catch (ex: Exception){
                    Logger.error("ex:" + ex.stackTraceToString())
                }
            }
            // Camera and gallery results share onSelectPictureFinished; they differ only in where
            // srcPhotoUri comes from.
            if (requestCode == 1003) { // 从相机返回的
               try{
                   Logger.info("from camera")
                   onSelectPictureFinished(data)
               }catch (ex: Exception){
                   Logger.error("ex:" + ex.stackTraceToString())
               }
            }
            // Crop completion hands off to onCropImageFinished, which uploads
            // finalAfterCropPhotoFile.
            if (requestCode == 1004) {   // 从剪切图片返回的结果
                try{
                    Logger.info("after crop")
                    onCropImageFinished()
                }catch (ex: Exception){
                    Logger.error("ex:" + ex.stackTraceToString())
                }
            }
        }
        else{
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.cancel_modify_photo))
        }
    }
}
