/*
 * Handles a share-file notification for an incoming photo. It resolves a display name for the
 * sender and shows a progress message. A coroutine then requests a login session and downloads the
 * bitmap from file_url. The download result comes back as a message to a main-looper Handler,
 * which saves and releases the bitmap, may play a tip sound, schedules a toast and closes the
 * progress message.
 */
package com.renbenix.plugin.substitute.notification

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2c.ShareFileNotification
import com.renbenix.plugin.substitute.component.BmpOpt
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugincommon.FileDeliver
import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.LoginSessionRequestService
import com.renbenix.obtenix.network.qmsdk.BitmapNetworkUtil
import com.renbenix.obtenix.platform.bitmap.BitmapUtils
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import kotlinx.coroutines.launch

class ShareFileNotificationProc: NotificationProcessItf {
     var dialog: ProgressDialog? = null
    override fun process(message: String) {
            val result = JsonUtils.jsonToBean(message, ShareFileNotification::class.java) as ShareFileNotification
            // When no friend matches uid, the name stays empty and the progress text names no
            // sender.
            val friendInfo: FriendInfo? = ContactListManager.getFriendById(result.uid)
            var showtel = ""
            if (friendInfo != null) {
                // A non-blank alias wins. Otherwise user_type 1 shows only the phone number, and
                // any other type shows the number, of_ and the user name. For example, a blank
                // alias with user_type 2 gives tel + of_ + name. A null result becomes "".
                showtel = (if (friendInfo.friend_alias_name != null && !friendInfo.friend_alias_name.isNullOrBlank()) {
                    friendInfo.friend_alias_name
                } else {
                    if (result.user_type == 1) {
                        friendInfo.user_tel
                    } else {
                        (friendInfo.user_tel
                                + StringsValue.getStringByID(R.string.of_) + friendInfo.user_name)
                    }
                }) ?: ""
            }
            // The text is receive, then the name, then receiving_sending_photo.
            ProcessShow.show(
                StringsValue.getStringByID(R.string.receive)+showtel+ StringsValue.getStringByID(R.string.receiving_sending_photo)
            )
            // Bound to the main looper, so the UI work below runs on the main thread whichever
            // thread the download replies from.
            val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    // A null obj means the download failed. Otherwise obj is read as a FileDeliver
                    // whose file is a Bitmap; it is saved under its url and then released.
                    if (msg.obj != null) {
                        //保存图片到本地
                        BmpOpt.saveBitmap((msg.obj as FileDeliver).file as Bitmap, (msg.obj as FileDeliver).url, true)
                        //释放图片
                        BitmapUtils.releaseBitmap((msg.obj as FileDeliver).file as Bitmap)
                        //响铃提示
                        if (SdkPreferenceUtil.getInstance().callringring) {
                            // The tip sound plays only when the callringring preference is on.
                            SdkInterfaceManager.getHostApplicationItf().playTipSound()
                        }
                        //等一小会
                        // Posted with a delay, not slept, so the main looper stays free: the toast
                        // appears about one second after the tip sound.
                        postDelayed({
                            // Posted to this same handler, so it also runs on the main thread.
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.receive_a_new_photo_as_picture))
                        }, 1000)
                    } else {
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.download_photo_fail))
                    }
                    // The progress message closes on both branches, before the delayed toast
                    // appears.
                    ProcessShow.close()
                    super.handleMessage(msg)
                }
            }
            //线程池操作
            ThreadPoolExecutorManager.getDefaultScope().launch {
                //先请求一次登录会话，再下载图片
                val loginSessionHttpRequestService = LoginSessionRequestService();
                // Called inside the coroutine, off the main thread, before the download starts.
                loginSessionHttpRequestService.requestLoginSessionTestOnly();
                Logger.info("getBitmap")
                // The result reaches the code only as a message to mHandler.
                BitmapNetworkUtil.getBitmapFromURL(result.file_url, mHandler)
            }

    }
}
