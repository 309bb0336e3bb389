/*
 * Runs the contact screen's send actions for one friend: photo sending, and a choice between voice
 * and text messages. Each action first needs the friend's topic from getTopic_tome, and without it
 * a toast is shown and the action stops. The friend id is put into a global map before anything
 * opens, voice and text also store the topic, and in experience mode a toast replaces the send
 * page. Photo sending goes through the singleton picture helper, and onActivityResult hands the
 * picture page's result back to that same helper to show its result dialog.
 */
package com.renbenix.obtenix.ui.contact;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.plugin.substitute.fragment.master.SendtextFragment;
import com.renbenix.plugin.substitute.fragment.master.SendvoiceFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.picture.SelectSendPictureHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class ContactFunctionController {
    //手机拍照
    public void sendPhoto(Activity context, final FriendInfo friendInfo,boolean isExperience) {
        // Any exception, including one from a null friendInfo, is printed and swallowed, so the
        // caller gets no failure signal.
        try {
            // 请求发送照片
            if (friendInfo.getTopic_tome() == null) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.canotsendmsg));
                return;
            }
            // 向全局Map中添加值设备信息页面选择图片的回传页面中，要使用指定设备对象
            GlobalMapContainer.getInstance().getGlobalMap().put(
                    "curfriend",
                    friendInfo.getFriend_id());

            // The friend id has already been stored at this point, so it is written even when
            // experience mode blocks the send.
            if(!isExperience){
                selectAndSendPhoto(context, friendInfo.getTopic_tome());
            }else{
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exp_can_not_use_function));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hands the topic and the activity to the shared picture helper, which shows the picture
     * selection page.
     */
    public void selectAndSendPhoto(Activity context, String targetTopic) {
        SelectSendPictureHelper helper = SelectSendPictureHelper.getInstance();
        helper.showSelectPicturePage(targetTopic, context);
    }

    //处理图片选择界面的回传结果
    public void onActivityResult(FragmentManager childFragmentManager, int requestCode, int resultCode, Intent data) {
        // Uses the same singleton as selectAndSendPhoto; requestCode, resultCode and data are
        // passed through without being checked here.
        SelectSendPictureHelper helper = SelectSendPictureHelper.getInstance();
        helper.showSelectedPictureResultDialog(childFragmentManager, requestCode, resultCode, data);
    }

    //发送语音或文字
    public void sendMessage(Activity context, final FriendInfo friendInfo,boolean isExperience) {
        // Item order matters: index 0 is voice and index 1 is text, matching the position checks
        // in the listener below.
        String[] items = {StringsValue.getStringByID(R.string.send_voice),
                StringsValue.getStringByID(R.string.send_word_three)};
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                        sendVoice(friendInfo,isExperience);
                } else if (position == 1) {
                        sendWord(friendInfo,isExperience);
                }
                // The first argument is cast to the sheet and dismissed after the action runs,
                // only if it is still showing; a position other than 0 or 1 only dismisses.
                AlertView ab = (AlertView) o;
                if (ab != null && ab.isShowing()) {
                    ab.dismiss();
                }
            }
        };
        AlertView alertView = new AlertView(null, null, null, null, items, context,
                AlertView.Style.ActionSheet, onItemClickListener);
        alertView.show();
    }
    //发送文字
    private void sendWord(final FriendInfo friendInfo, boolean isExperience) {
        try {
            // Same guard as sendPhoto: with no topic, only a toast is shown and nothing is written
            // to the map.
            if (friendInfo.getTopic_tome() == null) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.canotsendmsg));
                return;
            }
            // Unlike sendPhoto, this writes to the host application's global map rather than
            // GlobalMapContainer.
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(
                    "curfriend",
                    friendInfo.getFriend_id()
            );
            if(!isExperience){
                // Both curfriend and curToken are in the map before chgFragment switches to
                // SendtextFragment.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(
                        "curToken",
                        friendInfo.getTopic_tome()
                );
                MasterFragmentController.getInstance().chgFragment(
                        SendtextFragment.class.getName());
            }else{
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exp_can_not_use_function));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //发送语音
    private void sendVoice(final FriendInfo friendInfo,boolean isExperience) {
        // Mirrors sendWord step for step, with the same guard, keys and experience check; only the
        // target fragment differs.
        try {
            if (friendInfo.getTopic_tome() == null) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.canotsendmsg));
                return;
            }
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(
                    "curfriend",
                    friendInfo.getFriend_id()
            );
            if(!isExperience) {
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(
                        "curToken",
                        friendInfo.getTopic_tome());

                MasterFragmentController.getInstance().chgFragment(
                        SendvoiceFragment.class.getName());
            }else {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exp_can_not_use_function));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
