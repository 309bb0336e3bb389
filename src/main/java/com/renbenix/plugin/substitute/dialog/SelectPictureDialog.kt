/*
 * Lets the user choose a picture from the gallery or take one with the camera, crops it to a
 * square, uploads it and passes the resulting URL to the special-order fragment. showDialog starts
 * the flow, and doHandlerPhoto sets the output file and the URIs before launching the picker or
 * the camera. The owning Activity must forward its results to onActivityResult, which chains the
 * remaining steps. Request code 0 is reused for both the gallery pick and the crop result, and the
 * two are told apart by whether the cropped file already exists. The fields newPortraitFile,
 * photoUri and srcPhotoUri carry state between these calls, so doHandlerPhoto must run first.
 */
package com.renbenix.plugin.substitute.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.fragment.master.ExecuteSpecialOrderFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.server.c2s.bean.UploadFileResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.LoginSessionRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.upload.FileUploadRequestService
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.ui.toast.ToastManager

import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.launch

@Deprecated("2024.8.21: 这个类仅被order有关的fragment使用，后续拟跟随order有关逻辑，一同移除" )
class SelectPictureDialog(private val owner: Activity) : View.OnClickListener {
    /**
     * Set by showDialog; stays null until the dialog has been shown once, so dismissDialog does
     * nothing before then.
     */
    var dialog: AlertDialog? = null

    var token: String? = null

    private var photoUrl: String? = null
    /**
     * The order of these labels must match the indices 0 and 1 handled in showDialog.
     */
    private val items: Array<String> = arrayOf(StringsValue.getStringByID(R.string.photo_album_), StringsValue.getStringByID(R.string.take_photo))

    /**
     * Request codes that double as the source type passed to doHandlerPhoto.
     */
    private var PIC_FROM_LOCALPHOTO = 0
    private val PIC_FROM_CAMERA = 1

    /**
     * 裁剪输出的头像文件
     */
    private var newPortraitFile: File? = null

    fun showDialog() {
        val builder = AlertDialog.Builder(owner).setTitle(StringsValue.getStringByID(R.string.set_icon)).setItems(items, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                when (which) {
                    0 -> doHandlerPhoto(PIC_FROM_LOCALPHOTO)
                    1 -> doHandlerPhoto(PIC_FROM_CAMERA)
                    else -> {}
                }
            }
        }).setNegativeButton(StringsValue.getStringByID(R.string.cancel_), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                CommonUtils.hideBottomUIMenu()
            }
        })

        dialog = builder.show()
        // builder.show() returns the shown dialog, so the non-null assertion holds here.
        CommonUtils.hideDialogUIMenu(dialog!!)

        // Runs on every dismissal, including the one that follows tapping an item, so the bottom
        // UI is hidden again in each case.
        dialog?.setOnDismissListener { _ ->
            CommonUtils.hideBottomUIMenu()
        }
    }

    fun dismissDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * 处理拿照相机还是图库的图片
     *
     * @param type
     */
    private fun doHandlerPhoto(type: Int) {
        try {
            // 保存的文件的地址
            val SDPATH = FileStorageContext.getTempFileDir()
            if (!SDPATH.exists()) {
                SDPATH.mkdirs()
            }
            //新的头像文件
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            val date = Date()
            val name = format.format(date) + ".jpg"
            newPortraitFile = File(SDPATH, name)
            photoUri = Uri.fromFile(newPortraitFile)
            // The camera always writes to the same tmp.jpg, which is overwritten by each capture.
            srcPhotoUri = Uri.fromFile(File(SDPATH, "tmp.jpg"))

            if (type == PIC_FROM_LOCALPHOTO) {
                // 从相册中去获取
                val intentFromGallery = getCropImageIntent()
                // The gallery pick returns under code 0, the same code the crop later uses.
                owner.startActivityForResult(intentFromGallery, PIC_FROM_LOCALPHOTO)
                return
            } else {
                // 打开相机
                val intentFromCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, srcPhotoUri)
                owner.startActivityForResult(intentFromCapture, PIC_FROM_CAMERA)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 从相册选择图片的Intent
     */
    fun getCropImageIntent(): Intent {
        // A PICK action with no data URI, restricted to image MIME types.
        val intent = Intent("android.intent.action.PICK", null)
        intent.type = "image/*"
        return intent
    }

    private fun setIntentParams(intent: Intent) {
        intent.putExtra("crop", "true")
        // Asks for a 1:1 crop scaled to 320×320. With return-data set to false, the cropped image
        // is written to photoUri instead of being returned in the result intent.
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 320)
        intent.putExtra("outputY", 320)
        intent.putExtra("noFaceDetection", true) // no face detection
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
    }

    private var srcPhotoUri: Uri? = null
    private var photoUri: Uri? = null

    /**
     * 剪切图片
     */
    private fun cropImageUriByTakePhoto() {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(srcPhotoUri, "image/*")
        setIntentParams(intent)
        // The crop result comes back under code 0. By then newPortraitFile exists, so
        // onActivityResult takes the upload branch.
        owner.startActivityForResult(intent, PIC_FROM_LOCALPHOTO)
    }

    private fun decodeUriAsBitmap(uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeStream(owner.contentResolver.openInputStream(uri))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        return bitmap
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelling at any step ends the flow without a message.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // After a capture, the photo in tmp.jpg (srcPhotoUri) becomes the crop source.
        if (requestCode == PIC_FROM_CAMERA) { //拍照
            try {
                //从拍照中获取最近拍摄的那个文件，进行截取
                cropImageUriByTakePhoto()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == PIC_FROM_LOCALPHOTO) { //相册
            try {
                //裁剪完成则上传，否则裁剪从相册选取的图片
                if (photoUri != null && newPortraitFile?.exists() == true) {
                    // do nothing
                } else {
                    // Reached after a gallery pick, when no cropped file exists yet. The picked
                    // image URI becomes the crop source, and it is null if the result intent is
                    // null.
                    var cropImage: Uri? = null
                    if (data != null) {
                        cropImage = data.data
                    }
                    srcPhotoUri = cropImage
                    //从相册中获取到最近拍摄的那张截取
                    cropImageUriByTakePhoto()
                    return
                }
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
                // The upload runs in a coroutine on the default scope. The progress indicator
                // shown just above is closed from inside that coroutine.
                ThreadPoolExecutorManager.getDefaultScope().launch {
                    LoginSessionRequestService().requestLoginSessionTestOnly()
                    // Reads the field into a local; if it is null, the coroutine returns before
                    // any upload.
                    val newPortraitFile: File = this@SelectPictureDialog.newPortraitFile ?: return@launch
                    val fileUploadRequestService = FileUploadRequestService()
                    // The file is uploaded under the "specialOrder" category.
                    val result: WebResult<UploadFileResult>? =
                        fileUploadRequestService.requestUploadAnyFiletSuspend(newPortraitFile, "specialOrder")
                    val isSuccess: Boolean = XjbWebResultSuspendUtil.isResponseRetOK(result)
                    // Closed before the success check, so both branches see the progress indicator
                    // gone.
                    ProcessShow.close()
                    if (!isSuccess) {
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.send_photo_upload_error))
                        Logger.error(StringsValue.getStringByID(R.string.send_photo_upload_error))
                        return@launch
                    } else {
                        // The URL can be null even on success if the response carries no data.
                        photoUrl = result?.data?.url
                        Logger.info(StringsValue.getStringByID(R.string.upload_photo_success) + ":" + photoUrl)
                        //显示在当前页面
                        if(MasterFragmentController.isCurrentTagFragmentEqual(ExecuteSpecialOrderFragment::class.java)){
                            // The fragment is refreshed only when ExecuteSpecialOrderFragment is
                            // the current tag; otherwise the URL is only stored and logged.
                            val executeSpecialOrderFragment:ExecuteSpecialOrderFragment? =
                                MasterFragmentController.getFragmentByTag(ExecuteSpecialOrderFragment::class.java.getName()) as ExecuteSpecialOrderFragment?
                            executeSpecialOrderFragment?.refreshPic(photoUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(v: View) {
        // Only the btn_cancel view is handled; clicks on any other view are ignored.
        if (v.id == R.id.btn_cancel) {
            CommonUtils.hideBottomUIMenu()
        }
    }

}
