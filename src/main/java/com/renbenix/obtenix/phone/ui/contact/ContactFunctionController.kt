/*
 * Handles a friend card's send actions: picking and sending a photo, and a two-item sheet that
 * leads to voice or text sending. Each send path first checks that the friend's topic_tome is
 * present and records friend_id under "curfriend" in a global map. It then continues, or, when
 * isExperience is true, shows a toast that the function is unavailable. The photo path hands the
 * token and the caller's picker launcher to SelectSendPictureHelper, and onPhotoPickerResult
 * forwards picked URIs back to the same helper. The voice and text paths also store topic_tome
 * under "curToken" and then switch fragments.
 */
package com.renbenix.obtenix.phone.ui.contact

import android.app.Activity
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.fragment.app.FragmentManager

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.fragment.master.SendtextFragment
import com.renbenix.plugin.substitute.fragment.master.SendvoiceFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.config.GlobalMapContainer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.picture.SelectSendPictureHelper
import com.renbenix.obtenix.phone.ui.dialog.alertview.AlertViewActionSheet
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.toast.ToastManager

class ContactFunctionController {
    /**
     * The sheet currently on screen, if any. sendMessage replaces it and dismissMessageActionSheet
     * dismisses and clears it, so this controller keeps at most one sheet referenced.
     */
    private var mMessageActionSheet: AlertViewActionSheet? = null

    fun sendPhoto(
        activity: Activity?,
        friendInfo: FriendInfo?,
        isExperience: Boolean,
        photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    ) {
        try {
            if (activity == null) {
                ToastManager.showUiToastOverride("请重新打开APP后再试")
                return
            }
            // The safe call treats a null friendInfo the same as a null topic_tome, and both show
            // the cannot-send toast. Past this check the compiler treats friendInfo as non-null,
            // which is why friend_id is read without a safe call.
            if (friendInfo?.topic_tome == null) {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.canotsendmsg)
                )
                return
            }

            val appMap = GlobalMapContainer.getInstance().globalMap
            // curfriend is written before the experience check, so it changes even when the
            // experience toast is shown and nothing is sent.
            appMap["curfriend"] = friendInfo.friend_id
            if (!isExperience) {
                selectAndSendPhoto(activity, friendInfo.topic_tome, photoPickerLauncher)
            } else {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.exp_can_not_use_function)
                )
            }
        } catch (e: Exception) {
            // Any exception from the checks, the map write or the picker hand-off is only logged,
            // and the user sees no toast.
            Logger.error(e.stackTraceToString())
        }
    }

    fun selectAndSendPhoto(
        activity: Activity,
        token: String?,
        photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    ) {
        // The launcher comes from the caller; this controller does not register it.
        SelectSendPictureHelper.getInstance().showSelectPicturePage(token, activity, photoPickerLauncher)
    }

    fun onPhotoPickerResult(fragmentManager: FragmentManager?, uriList: List<Uri>) {
        SelectSendPictureHelper.getInstance().showSelectedPhotoPickerResult(fragmentManager, uriList)
    }

    fun dismissMessageActionSheet() {
        if (null != mMessageActionSheet) {
            mMessageActionSheet!!.dismiss()
        }
        mMessageActionSheet = null
    }

    fun sendMessage(activity: Activity, friendInfo: FriendInfo, isExperience: Boolean) {
        val menuTextArray = arrayOf(
            StringsValue.getStringByID(R.string.send_voice),
            StringsValue.getStringByID(R.string.send_word_three)
        )
        // Dismissing first means a second tap does not leave the earlier sheet open and
        // unreferenced.
        this.dismissMessageActionSheet()
        mMessageActionSheet = AlertViewActionSheet()
        // The callback index follows menuTextArray: 0 is voice and 1 is text. Any other index does
        // nothing.
        mMessageActionSheet!!.show(activity, menuTextArray) { index: Int ->
            when (index) {
                0 -> this.sendVoice(friendInfo, isExperience)
                1 -> this.sendWord(friendInfo, isExperience)
            }
        }
    }

    private fun sendWord(friendInfo: FriendInfo, isExperience: Boolean) {
        try {
            if (friendInfo.topic_tome == null) {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.canotsendmsg)
                )
                return
            }

            val appMap = SdkInterfaceManager.getHostApplicationItf().globalMap
            appMap["curfriend"] = friendInfo.friend_id

            if (!isExperience) {
                // curToken is stored only on the non-experience path, just before the fragment
                // switch. The experience path leaves any earlier value in place.
                SdkInterfaceManager.getHostApplicationItf().globalMap["curToken"] = friendInfo.topic_tome
                MasterFragmentController.chgFragment(
                    SendtextFragment::class.java.name
                )
            } else {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.exp_can_not_use_function)
                )
            }
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    private fun sendVoice(friendInfo: FriendInfo, isExperience: Boolean) {
        try {
            if (friendInfo.topic_tome == null) {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.canotsendmsg)
                )
                return
            }

            val appMap = SdkInterfaceManager.getHostApplicationItf().globalMap
            appMap["curfriend"] = friendInfo.friend_id

            if (!isExperience) {
                SdkInterfaceManager.getHostApplicationItf().globalMap["curToken"] = friendInfo.topic_tome
                MasterFragmentController.chgFragment(
                    SendvoiceFragment::class.java.name
                )
            } else {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.exp_can_not_use_function)
                )
            }
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }
}
