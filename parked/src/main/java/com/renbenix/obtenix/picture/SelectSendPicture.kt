/*
 * Lets the user pick a gallery photo, optionally confirm it with a rotation dialog, then decode it
 * and send it as a picture message. showSelectPicturePage starts the picker, and the host activity
 * must pass its activity result to showSelectedPictureResultDialog or straight to
 * onSelectedPictureResult. The dialog's confirm callback stores the chosen rotation in the intent
 * and then calls onSelectedPictureResult. That method resolves the file, decodes the bitmap
 * (downscaled when over 20 MB) and sends it on a background coroutine. On upload success the
 * bitmap is saved to a file, recorded in chat history and recycled; mPhotoBitmap carries the image
 * from decoding into that callback.
 */
package com.renbenix.obtenix.picture

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.provider.MediaStore
import androidx.fragment.app.FragmentManager
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.MsgInfo
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.component.BmpOpt
import com.renbenix.plugin.substitute.component.FileSizeUtil
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugincommon.VideoHistory
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.context.ApplicationContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.LoginSessionRequestService
import com.renbenix.obtenix.platform.bitmap.SubBitmapTool
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.qmsdk.entity.MessageBean
import com.renbenix.obtenix.qmsdk.listener.Conversation
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.dialog.send.SendPhotoDialog
import com.renbenix.obtenix.ui.toast.ToastManager
import kotlinx.coroutines.launch

class SelectSendPicture {
    private var mPhotoBitmap: Bitmap? = null
    /**
     * Both result handlers act only on results with this request code and RESULT_OK, so results
     * from other requests pass through untouched.
     */
    private val PICTURE_REQUEST_CODE = 1002
    private var mActivity: Activity
    /**
     * Stays null when built with the activity-only constructor, unless setToken is called; it is
     * copied into every outgoing message.
     */
    private var token: String? = null

    constructor(token: String, activity: Activity) {
        this.token = token
        mActivity = activity
    }

    constructor(activity: Activity) {
        mActivity = activity
    }

    fun showSelectPicturePage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        mActivity.startActivityForResult(intent, PICTURE_REQUEST_CODE)
    }

    fun onSelectedPictureResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs before the request and result checks, so it happens for every result, including a
        // cancelled pick.
        CommonUtils.hideBottomUIMenu();
        if (requestCode == PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val selectedImage = data.data
            // Defaults to 0 when the result comes straight from the picker and not through the
            // confirm dialog.
            val degree = data.getIntExtra(INTENT_KEY_EXTRA_ROTATE_DEGREE, 0)
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            val cursor =
                mActivity.managedQuery(selectedImage, filePathColumn, null, null, null)
            val columnIndex: Int
            // A NullPointerException here, such as from a null cursor, shows a different toast
            // from other lookup failures; both cases abort without sending.
            columnIndex = try {
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            } catch (e: NullPointerException) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.choose_native_photo))
                return
            } catch (e: Exception) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.re_choose_photo))
                return
            }
            cursor.moveToFirst()
            // The size is read from the file path in the first row and only chooses the decoder
            // below.
            val fileSize = FileSizeUtil.getFileOrFilesSizeL(cursor.getString(columnIndex))
            val bitmap1: Bitmap?
            try {
                var mApplicationContext = ApplicationContext.getContext()
                // The limit is 20 * 1024 * 1024 = 20,971,520 bytes. A 25 MB photo uses the decoder
                // bounded by 1920x1080, while a 5 MB photo is decoded at full size; both apply the
                // rotation degree.
                bitmap1 = if (fileSize > 20 * 1024 * 1024) // 20M
                    SubBitmapTool.getSmallBitmapWithDegressFix1920_1080(
                        mApplicationContext,
                        selectedImage,
                        degree
                    ) else SubBitmapTool.getBitmapWithDegreeFix(
                    mApplicationContext,
                    selectedImage,
                    degree
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.error("ex:" + e.message)
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.send_photo_failed))
                return
            }
            mPhotoBitmap = bitmap1
            ProcessShow.show(StringsValue.getStringByID(R.string.sending_photo))
            Logger.info(StringsValue.getStringByID(R.string.send_photo_));
            // Sending runs off the calling thread, and only the listener callbacks close the
            // progress indicator opened above.
            ThreadPoolExecutorManager.getDefaultScope().launch {
                LoginSessionRequestService().requestLoginSessionTestOnly()

                // The recipient is read from the host's global map under "curfriend"; the cast
                // throws inside the coroutine if the entry is missing or is not a Long.
                var uid = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
                    .get("curfriend") as Long
                val info = MessageBean()
                info.uid = uid
                // The outgoing message uses type 3, while the history entry written on success
                // uses type 9.
                info.msg_type = 3
                info.token = token
                info.share_pic = mPhotoBitmap
                QMCoreApi.sendMessage(info, object : Conversation.sendMsgListener {
                    override fun uploadComplete(msg: MsgInfo) {
                        ProcessShow.close()
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.shared_photo_success))

                        var videoHisBean = VideoHistory()
                        videoHisBean.contactid = "" + msg.receiver_uid
                        videoHisBean.time = msg.time
                        videoHisBean.duration = 0
                        videoHisBean.videomessagefile = ""
                        var msgContent = msg.msg_content
                        // For example, "a/b.jpg" becomes "/a_b.jpg". The same string names the
                        // saved bitmap and the history content, so the entry points at that file.
                        msgContent = "/" + msgContent.replace("/", "_")
                        BmpOpt.saveBitmap(mPhotoBitmap, msgContent, false)
                        videoHisBean.msg_content = msgContent
                        videoHisBean.msg_type = 9
                        videoHisBean.isvideomessage = 0
                        videoHisBean.readflag = 0

                        // History is stored per identity in a database file named identity +
                        // ".db".
                        ChatHistoryManager.getInstance()
                            .addHistory(ApplicationContext.getContext(),
                                SdkPreferenceUtil.getInstance()
                                    .getIdentity() + ".db",
                                videoHisBean
                            )
                        // Observers are notified only after the entry has been added.
                        AppCommonEventObserver.trigger(AppCommonEventType.CHAT_HISTORY_UPDATED)

                        // The bitmap is freed only after it has been saved, and the field is
                        // cleared for the next selection.
                        mPhotoBitmap!!.recycle()
                        mPhotoBitmap = null
                    }

                    override fun uploadFailure(errorCode: Int) {
                        ProcessShow.close()
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.send_photo_error))
                        Logger.error(StringsValue.getStringByID(R.string.send_photo_error_));
                    }

                    override fun uploadStart() {}
                })
            }
        }
    }

    /**
     * Shows a rotation preview for the picked image, and sends it only once the user confirms.
     */
    fun showSelectedPictureResultDialog(
        fragmentManager: FragmentManager?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (requestCode == PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val selectedImage = data.data
            if (selectedImage != null) {
                val sendPhotoDialog: SendPhotoDialog =
                    SendPhotoDialog.newInstance(selectedImage)
                // Writes the dialog's rotation into the same intent before calling the send path
                // with the original codes, so the degree is read back there.
                sendPhotoDialog.setSureCallback {
                    data.putExtra(
                        INTENT_KEY_EXTRA_ROTATE_DEGREE,
                        sendPhotoDialog.extraDegree
                    )
                    onSelectedPictureResult(requestCode, resultCode, data)
                }
                // Handler() binds to the current thread's looper, so this must run on a looper
                // thread. The dialog appears after 1000 ms; a null fragmentManager or a failed
                // show is caught and printed, and then no dialog appears.
                val handler = Handler()
                handler.postDelayed(Runnable {
                    try {
                        sendPhotoDialog.show(fragmentManager!!, "send_photo_dialog")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 1000)
            }
        }
    }

    /**
     * Replaces the token that later messages will carry.
     */
    fun setToken(token: String?) {
        this.token = token
    }

    companion object {
        /**
         * The intent extra key shared by the dialog path, which writes it, and the send path,
         * which reads it.
         */
        const val INTENT_KEY_EXTRA_ROTATE_DEGREE = "extraDegree"
    }
}
