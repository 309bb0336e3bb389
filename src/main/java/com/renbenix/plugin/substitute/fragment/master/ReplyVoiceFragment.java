/*
 * Shows a recorded voice reply so it can be played, and sends it to the contact given by replyId,
 * then saves the sent reply in the local chat history. initView reads the audio path, duration and
 * replyId from the arguments and wires the back, play, redo and finish taps. Finish fills the
 * shared msg and passes it to QMCoreApi.sendMessage with listener, whose callbacks show progress,
 * go back and write a VideoHistory row on success, or offer a retry dialog through mAlertView on
 * failure. resultHandler treats a c2s_uploadFile result in a similar way, and its retry passes
 * itself as the callback again.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;
import com.renbenix.common.bean.VoiceInfo;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.phone.common.FileURLBean;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.VideoHistory;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.media.PlayUtil;
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.history.ChatHistoryManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.qmsdk.entity.MessageBean;
import com.renbenix.obtenix.qmsdk.listener.Conversation;

import java.io.File;

public class ReplyVoiceFragment extends LegacyBaseFragment {

    /**
     * Path of the recording and its length, both read from the arguments in initView; the same two
     * values are played, sent and stored in history.
     */
    String audioPath;
    int time;
    PlayUtil playUtil = new PlayUtil();
    /**
     * A single MessageBean is refilled and resent on every finish tap and every retry, so each
     * send overwrites the fields set by the previous one.
     */
    MessageBean msg = new MessageBean();
    String replyId;

    /**
     * Passed to every send, retries included, so a failed retry comes back to uploadFailure and
     * can offer another retry.
     */
    Conversation.sendMsgListener listener = new Conversation.sendMsgListener() {
        @Override
        public void uploadStart() {
            // The progress text joins the send and voice strings and appends "...".
            ProcessShow.show(StringsValue.getStringByID(R.string.send) + StringsValue.getStringByID(R.string.voice) + "...");
        }

        @Override
        public void uploadComplete(MsgInfo msg) {
            ProcessShow.close();
            // After a successful send, the screen leaves first (unless already gone) and then
            // stores the reply in the local chat history.
            if (!ReplyVoiceFragment.this.isFinished()) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.send_success));
                MasterFragmentController.getInstance().chgFragmentBack();
            }
            // The history row stores the voice as JSON holding the path and duration in
            // msg_content, with an empty video file name, zero duration and read flag 0.
            VideoHistory m = new VideoHistory();
            // Appending an empty string turns the numeric receiver id into the string form the row
            // expects.
            m.setContactid(msg.getReceiver_uid() + "");
            m.setTime(msg.getTime());
            m.setDuration(0);
            m.setVideomessagefile("");
            VoiceInfo voiceInfo = new VoiceInfo();
            voiceInfo.setPath(audioPath);
            voiceInfo.setTime(time);
            m.setMsg_content(JsonUtils.objectToJson(voiceInfo));
            m.setMsg_type(7);
            m.setIsvideomessage(0);
            m.setReadflag(0);
            // History is written to a database file named after the SDK identity plus ".db", so
            // each identity has its own file.
            ChatHistoryManager.getInstance()
                    .addHistory(MasterFragmentController.getInstance().getOwner(),
                            SdkPreferenceUtil.getInstance().getIdentity() + ".db", m);
        }

        @Override
        public void uploadFailure(int errorId) {
            ProcessShow.close();
            // Only error id 33 opens the retry dialog; any other id shows a network failure toast
            // and nothing more.
            if (errorId == 33) {
                Logger.error(StringsValue.getStringByID(R.string.upload_fail));
                mAlertView = new AlertView(StringsValue.getStringByID(R.string.upload_fail), null, null, new String[]{StringsValue.getStringByID(R.string.cancel_)},
                        new String[]{StringsValue.getStringByID(R.string.try_again)}, getOwner(), AlertView.Style.Alert, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 1 rebuilds msg exactly as the finish tap does and resends it
                        // with the same listener; every position closes the dialog.
                        if (position == 1) {
                            ProcessShow.show(StringsValue.getStringByID(R.string.uploading_tip));
                            // Friends are searched first and the agency service only when no
                            // friend matches; replyId must parse as a long, or Long.valueOf
                            // throws.
                            FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(Long.valueOf(replyId));
                            if (friendInfo == null) {
                                friendInfo = CommonUtils.getAgencyService(Long.valueOf(replyId));
                            }
                            msg.setUid(Long.valueOf(replyId));
                            msg.setMsg_type(2);
                            // If friendInfo is still null the token call throws and is caught, so
                            // setToken is skipped and msg keeps whatever token it already had.
                            try {
                                msg.setToken(friendInfo.getTopic_tome());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            msg.setVoice_file(new File(audioPath));
                            msg.setVoice_time(time);
                            QMCoreApi.sendMessage(msg, listener);
                            mAlertView.dismiss();
                        }
                        mAlertView.dismiss();
                    }
                }).setCancelable(true).setOnDismissListener(null);
                mAlertView.show();
            } else {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.network_exception_send_fail));
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_master_newtimer_voice, container, false);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        // getInt returns 0 when "time" is absent from the arguments.
        audioPath = getArguments().getString("audiopath");
        time = getArguments().getInt("time");
        ImageView imageView = view.findViewById(R.id.iv_master_newtimer_voice_record);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap plays the recorded file at audioPath.
                playUtil.playUrl(audioPath);
            }
        });
        TextView cancle = view.findViewById(R.id.tv_master_newtimer_voice_redo);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redo first leaves this screen and then opens SendvoiceFragment with the same
                // replyId, so the new recording goes to the same contact.
                MasterFragmentController.getInstance().chgFragmentBack();
                Bundle bundle = new Bundle();
                bundle.putSerializable("replyId", replyId);
                MasterFragmentController.getInstance().chgFragment(SendvoiceFragment.class.getName(), bundle);
            }
        });
        TextView sure = view.findViewById(R.id.tv_master_newtimer_voice_finish);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup and message fill as the retry path in uploadFailure.
                FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(Long.valueOf(replyId));
                if (friendInfo == null) {
                    friendInfo = CommonUtils.getAgencyService(Long.valueOf(replyId));
                }
                msg.setUid(Long.valueOf(replyId));
                msg.setMsg_type(2);
                try {
                    msg.setToken(friendInfo.getTopic_tome());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.setVoice_file(new File(audioPath));
                msg.setVoice_time(time);
                QMCoreApi.sendMessage(msg, listener);
            }
        });
        // replyId is read after the listeners are set, which works because the click handlers read
        // it only when tapped. The duration label shows the seconds followed by a double quote, so
        // time 15 shows 15".
        replyId = (String) getArguments().getSerializable("replyId");
        ((TextView) view.findViewById(R.id.tv_master_newtimer_voice_duration)).setText(time + "\"");
        return view;
    }

    /**
     * Shared by both retry dialogs; each failure replaces it with a new dialog.
     */
    private AlertView mAlertView;

    @Override
    public String getRealName() {
        return "NewTimerVoice";
    }


    /**
     * Callback for c2s_uploadFile. On success it closes the progress, logs and goes back; on error
     * it offers a retry dialog.
     */
    private ResultCallback resultHandler = new ResultCallback() {
        @Override
        public void processMessage(String result) {
            ProcessShow.close();
            FileURLBean nameUrlBean = JsonUtils.jsonToBean(result, FileURLBean.class);
            Logger.info(StringsValue.getStringByID(R.string.upload_success));
            MasterFragmentController.getInstance().chgFragmentBack();
        }

        @Override
        public void onError(int error) {
            ProcessShow.close();
            Logger.error(StringsValue.getStringByID(R.string.upload_fail));
            mAlertView = new AlertView(null, null, null, new String[]{StringsValue.getStringByID(R.string.cancel_)},
                    new String[]{StringsValue.getStringByID(R.string.try_again)}, getOwner(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position -1 only dismisses; position 1 uploads the same file again with this
                    // handler as the callback and then dismisses; any other position does nothing
                    // here.
                    if (position != -1) {
                        if (position == 1) {//重试上传
                            ProcessShow.show(StringsValue.getStringByID(R.string.uploading_voice));
                            SdkInterfaceManager.getHostNetItf().c2s_uploadFile(new File(audioPath), resultHandler);
                            mAlertView.dismiss();
                        }
                    } else {
                        mAlertView.dismiss();
                    }
                }
            }).setCancelable(true).setOnDismissListener(null);
            mAlertView.show();
        }
    };
}
