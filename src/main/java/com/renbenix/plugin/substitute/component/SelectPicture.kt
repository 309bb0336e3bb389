/*
 * Lets the user pick a portrait from the album or the camera, crop it to a square and upload it.
 * showDialog offers the two sources. doHandlerPhoto prepares the crop output file and starts the
 * picker (request 1002) or the camera (1003). The host activity must pass its results to
 * onActivityResult, which sends the source image to the crop screen (1004) and uploads the cropped
 * file once that returns. srcPhotoUri and the finalAfterCrop fields carry state between these
 * calls, so doHandlerPhoto has to run on the same instance before any result arrives.
 */
package com.renbenix.plugin.substitute.component

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View

import androidx.core.content.FileProvider

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.userphoto.UserPhotoHelper
import com.renbenix.obtenix.datastorage.contentprovider.QmFileProviderManager
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.toast.ToastManager
import com.yalantis.ucrop.UCrop

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 拍摄照片以及完成拍摄后的处理
 */
@SuppressLint("StaticFieldLeak")
class SelectPicture(private val activityContext: Activity) : View.OnClickListener {
    /**
     * Index of the album entry in items; any other dialog index is handled as the camera.
     */
    private var PIC_FROM_LOCAL_PHOTO = 0
    private val PIC_FROM_CAMERA = 1
    private var photoUrl: String? = null
    /**
     * Source image for cropping: the album result or the FileProvider URI given to the camera.
     */
    private var srcPhotoUri: Uri? = null
    private var dialog: AlertDialog? = null

    /**
     * Order matters: index 0 is the album and index 1 the camera, matching the type check in
     * doHandlerPhoto.
     */
    private val items = arrayOf(StringsValue.getStringByID(R.string.photo_album_), StringsValue.getStringByID(R.string.take_photo))
    var token: String? = null

    /**
     * The crop screen writes its result here, and onActivityResult later uploads it; both fields
     * are set anew on every selection.
     */
    private var finalAfterCropPhotoUri: Uri? = null
    private var finalAfterCropPhotoFile: File? = null


    fun showDialog() {
        dialog = AlertDialog.Builder(activityContext)
                .setTitle(StringsValue.getStringByID(R.string.set_icon))
                .setItems(items) { dialog, which -> doHandlerPhoto(which) }
                .setNegativeButton(StringsValue.getStringByID(R.string.cancel_)) { dialog, which ->
                    dialog.dismiss()
                    CommonUtils.hideBottomUIMenu()
                }.show()
        // The dialog must already be shown before hideDialogUIMenu receives it, and the dismiss
        // listener calls hideBottomUIMenu however the dialog closes.
        CommonUtils.hideDialogUIMenu(dialog!!)
        dialog?.setOnDismissListener { CommonUtils.hideBottomUIMenu() }
    }


    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * 处理拍照
     *
     * @param type 拍照类型
     */
    private fun doHandlerPhoto(type: Int) {
        // Any failure while preparing files or starting an activity is only printed, so nothing is
        // launched and no result will come back.
        try {
            val portraitProcessTempDir = this.getPortraitProcessTempDir()
            if (!portraitProcessTempDir.exists()) {
                portraitProcessTempDir.mkdirs()
            }

            // A timestamp down to the second gives each selection its own crop output name: a
            // 14-digit stem plus .jpg.
            val currentDateTime = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
            val finalPhotoFileName = currentDateTime + ".jpg"
            val finalPhotoFile = File(portraitProcessTempDir, finalPhotoFileName)

            this.finalAfterCropPhotoFile = finalPhotoFile
            // The crop output is addressed by a file URI, while the camera output below uses a
            // FileProvider URI because another app writes it.
            this.finalAfterCropPhotoUri = Uri.fromFile(finalPhotoFile)
            if (type == PIC_FROM_LOCAL_PHOTO) {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                activityContext.startActivityForResult(intent, 1002)
            } else {
                val intent1 = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                this.srcPhotoUri = this.createSrcPhotoUriForCameraCaptureOutput()
                // The camera app writes into tmp.jpg through this content URI, and the grant flags
                // let it read and write that URI.
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, this.srcPhotoUri)
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                activityContext.startActivityForResult(intent1, 1003)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun getPortraitProcessTempDir(): File {
        return FileStorageContext.getTempFileDir()
    }

    private fun cropImageUriByTakePhoto(srcPhotoUri: Uri?, dstPhotoUri: Uri?, needPermissionFlag: Boolean) {
        // Logs the SDK level and passes both URIs on to the crop library.
        Logger.info("cropImageUriByTakePhoto:" + Build.VERSION.SDK_INT)
        this.cropImageUriByUCropLibrary(srcPhotoUri, dstPhotoUri)
    }

    private fun cropImageUriByUCropLibrary(srcPhotoUri: Uri?, dstPhotoUri: Uri?) {
        // A null source, such as an album result without data, throws IllegalStateException here;
        // onActivityResult catches it and logs it.
        checkNotNull(srcPhotoUri)
        checkNotNull(dstPhotoUri)
        // Cropping is locked to 1:1 and the result is scaled down to at most 512x512; it comes
        // back to the activity as request 1004.
        UCrop.of(srcPhotoUri, dstPhotoUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(512, 512)
                .start(activityContext, 1004)
    }

    private fun createSrcPhotoUriForCameraCaptureOutput(): Uri {
        // Every camera capture reuses the same tmp.jpg in the temp dir and overwrites the previous
        // one.
        val srcPhotoFile = File(getPortraitProcessTempDir(), "tmp.jpg")
        val finalPhotoUri = FileProvider.getUriForFile(
                activityContext,
                QmFileProviderManager.getCommonPkgFileProviderAuthority(activityContext),
                srcPhotoFile)
        checkNotNull(finalPhotoUri)
        return finalPhotoUri
    }

    @SuppressLint("Range")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info("code:$requestCode,$resultCode")
        // Any non-OK result, for any request code including a cancelled crop, only shows the
        // cancel toast.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1002 ->
                    // 从相册选择返回
                    try {
                        Logger.info("from local photo")
                        //对返回的data返回值做非空判断，比如手机中可能没有满足条件数据的程序，比如没有相册或者相册为空等。
                        //经过一系列的判断之后才可以真正的去获取数据
                        val albumPicUri: Uri? = data?.data
                        this.srcPhotoUri = albumPicUri
                        cropImageUriByTakePhoto(albumPicUri, finalAfterCropPhotoUri, false)
                    } catch (e: java.lang.Exception) {
                        Logger.error("ex:" + e.message)
                        e.printStackTrace()
                    }
                1003 ->
                    // 拍照返回
                    try {
                        Logger.info("from camera")
                        // srcPhotoUri was set in doHandlerPhoto before the camera started; on an
                        // instance where it was never set it is null, and checkNotNull throws,
                        // which is logged below.
                        cropImageUriByTakePhoto(srcPhotoUri, finalAfterCropPhotoUri, false)
                    } catch (e: java.lang.Exception) {
                        Logger.error("ex:" + e.message)
                        e.printStackTrace()
                    }
                1004 ->
                    try {
                        Logger.info("after crop")
                        //从剪切图片返回的数据
                        val afterCropPhotoUri = this.finalAfterCropPhotoUri

                        val finalPhotoFile = this.finalAfterCropPhotoFile
                        //调用部分处理上传裁剪完成后的照片
                        if (afterCropPhotoUri != null && finalPhotoFile != null && finalPhotoFile.exists()) {
                            UserPhotoHelper.uploadUserPortrait(finalPhotoFile)
                        } else {
                            Logger.error("final crop photo not exist")
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.error("ex:" + e.message)
                        e.printStackTrace()
                    }
                else -> {
                }
            }
        } else {
            ToastManager.showApplicationToast(
                StringsValue.getStringByID(
                    R.string.cancel_modify_photo
                )
            )
        }
    }

    override fun onClick(v: View) {
        // Only the btn_cancel view reacts; other clicks are ignored.
        if (v.id == R.id.btn_cancel) {
            CommonUtils.hideBottomUIMenu()
        }
    }

    /**
     * Reads through the content resolver first and falls back to the file path only if that
     * throws. Returns null when the fallback also throws, and may also return null without an
     * exception when the data cannot be decoded.
     */
    private fun decodeUriOrFileAsBitmap(uri: Uri, fileForUri: File): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val bitmapLoadStream = this.activityContext.contentResolver.openInputStream(uri)
            bitmap = BitmapFactory.decodeStream(bitmapLoadStream)
        } catch (e: Exception) {
            Logger.error("decode bitmap from uri failed, try from file directly")
            try {
                bitmap = BitmapFactory.decodeFile(fileForUri.absolutePath)
            } catch (ex: java.lang.Exception) {
                Logger.error("ex:" + ex.message)
                ex.printStackTrace()
                return null
            }
        }

        return bitmap
    }
}
