package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.cellphone.databinding.FragmentSendVoiceBinding;
import com.renbenix.obtenix.client.bothdeviceandphone.context.UserLegacyIdentityHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.ConversationMethod;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptKeyHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.view.RecordButton;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;
import com.renbenix.obtenix.qmsdk.listener.Conversation;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.FragmentNavigation;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.io.File;

/**
 * 录制语音Fragment：按住按钮录音，松开后发给当前好友。
 * 带 "replyId" 参数打开时（ReplyVoiceFragment 的重录），录完交回 ReplyVoiceFragment 试听再发送。
 */
public class SendvoiceFragment extends LegacyBaseFragment {

    private long friendId;
    /**
     * Stays null when "curToken" is missing or empty, and is then sent as null.
     */
    private String token;
    /** The peer's uid as a decimal string when opened for a reply, otherwise null. */
    private String replyId;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSendVoiceBinding binding = FragmentSendVoiceBinding.inflate(inflater, container, false);
        binding.ivMasterSendvoiceClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        if (getArguments() != null && getArguments().getSerializable("replyId") != null) {
            replyId = String.valueOf(getArguments().getSerializable("replyId"));
            friendId = Long.valueOf(replyId);
            FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(friendId);
            if (friendInfo != null) {
                token = friendInfo.getTopic_tome();
            }
        } else {
            friendId = FragmentNavigation.getFragmentFriendIdParamWrapper(this);
            //读取传入的token
            Object curToken = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curToken");
            if (curToken != null && !"".equals(curToken)) {
                token = (String) curToken;
                //取到后就清除
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("curToken");
            }
        }

        binding.ivSendvoiceRecordBtn.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                if (replyId != null) {
                    // The reply screen previews the clip and sends it itself.
                    MasterFragmentController.getInstance().chgFragmentBack();
                    Bundle bundle = new Bundle();
                    bundle.putString("audiopath", audioPath);
                    bundle.putInt("time", time);
                    bundle.putSerializable("replyId", replyId);
                    MasterFragmentController.getInstance().chgFragment(ReplyVoiceFragment.class.getName(), bundle);
                } else {
                    sendVoice(audioPath, time);
                }
            }

            @Override
            public void onRecordCancelled(boolean tooShort) {
                if (tooShort) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.record_time_too_short));
                }
            }
        });
        return binding.getRoot();
    }

    private void sendVoice(final String audioPath, final int time) {
        ConversationMethod.sendVoice(friendId, token, new File(audioPath), time, new Conversation.sendMsgListener() {
            @Override
            public void uploadStart() {
                ProcessShow.show(StringsValue.getStringByID(R.string.sending_voice));
            }

            @Override
            public void uploadComplete(final MsgInfo msg) {
                ProcessShow.close();
                if (!isFinished()) {// 还没有退到上一个页面
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.phone_send_voice_success_hint));
                    MasterFragmentController.getInstance().chgFragmentBack();
                }

                LocalChatHistory history = new LocalChatHistory();
                history.setContactid("" + msg.getReceiver_uid());
                history.setTime(msg.getTime());
                history.setDuration(time);
                history.setVideomessagefile("");
                history.setMsg_content(msg.getMsg_content());
                history.setMsg_type(LocalChatHistory.MSG_VOICE_OUT);
                history.setReadflag(0);

                // region 设置回执信息
                MessageReceiptKeyHelper.addOutboundInfoToHistory(history, msg);
                //endregion

                String userHistoryFileName = UserLegacyIdentityHelper.INSTANCE.getUserLegacyIdentity() + ".db";
                ChatHistoryManager.getInstance().addHistory(ApplicationContext.getContext(), userHistoryFileName, history);

                // 通知历史数据监听者, 数据变化
                AppCommonEventObserver.INSTANCE.trigger(AppCommonEventType.CHAT_HISTORY_UPDATED);
            }

            @Override
            public void uploadFailure(int error) {
                ProcessShow.close();
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.phone_send_voice_failure_hint));
            }
        });
    }

    @Override
    public String getRealName() {
        return "Sendvoice";
    }
}
