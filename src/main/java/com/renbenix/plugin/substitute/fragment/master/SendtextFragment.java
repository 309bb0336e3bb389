/*
 * Shows an editor for a text message of up to 100 characters and sends it to the friend whose id
 * comes from the navigation parameters. On creation it takes a one-time token from the host's
 * global map, removing it there, and publishes its EditText under "EditText". The send button
 * checks the length, builds a MessageBean and hands it to QMCoreApi.sendMessage. The send
 * callbacks drive a progress dialog, a result toast and navigation back. A successful send is also
 * written to the user's local chat history and announced with a CHAT_HISTORY_UPDATED event, while
 * a TextWatcher trims over-long input and keeps the counter current.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.OnlyClickListener;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.context.UserLegacyIdentityHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptKeyHelper;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;
import com.renbenix.obtenix.qmsdk.entity.MessageBean;
import com.renbenix.obtenix.qmsdk.listener.Conversation;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.FragmentNavigation;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;

/**
 * 编辑文字Fragment
 *
 */
public class SendtextFragment extends LegacyBaseFragment {

    private EditText et_txt;
    private TextView tv_number;
    /**
     * Limit used by the watcher and the counter. The send check compares against the literal 100,
     * so both must change together.
     */
    private int      txtMaxNum = 100;

    /**
     * Recipient uid, read from the navigation parameters at the start of initView().
     */
    private long   friendId;
    /**
     * Token attached to each sent message. It stays null when the global map held no non-empty
     * "curToken".
     */
    private String token;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        friendId = FragmentNavigation.getFragmentFriendIdParamWrapper(this);
        View view = inflater.inflate(R.layout.fragment_send_text, container, false);
        ImageView iv_master_sendtext_close = (ImageView) view.findViewById(R.id.iv_master_sendtext_close);
        iv_master_sendtext_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        //读取传入的token
        Object curToken = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curToken");
        if(curToken!=null){
            String token1 = (String)curToken;
            // An empty value is neither used nor removed, so it stays in the map and token keeps
            // its previous value.
            if(!token1.equals("")){
                token = token1;
                //取到后就清除
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("curToken");
            }
        }

        et_txt = (EditText) CommonUtils.findViewById(view, R.id.et_sendtext_text);
        TextView tv_master_sendtext_go = (TextView) view.findViewById(R.id.tv_master_sendtext_go);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_number.setText("0/"+txtMaxNum);
        et_txt.addTextChangedListener(mTextWatcher);

        // Makes this EditText reachable by other code through the host's global map. Nothing in
        // this class removes the entry.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("EditText", et_txt);

        tv_master_sendtext_go.setOnClickListener(new OnlyClickListener() {
            @Override
            public void onlyClick(View v) {
                // The check uses the raw text, so a message made only of spaces passes the empty
                // test.
                if(et_txt.getText().toString().length()<=0){
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.cannot_send_empty_msg));
                }else if(et_txt.getText().toString().length()>100){
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.msg_length_more_than_100));
                }else{
                    long uid = friendId;
                    MessageBean messageBean = new MessageBean();
                    messageBean.setUid(uid);
                    // The message is sent as type 1, while the local history entry below is stored
                    // with type 5.
                    messageBean.setMsg_type(1);
                    messageBean.setToken(token);
                    messageBean.setMsg_content(et_txt.getText().toString());
                    QMCoreApi.sendMessage(messageBean, new Conversation.sendMsgListener() {
                        @Override
                        public void uploadStart() {
                            ProcessShow.show(StringsValue.getStringByID(R.string.sending_text));
                        }

                        @Override
                        public void uploadComplete(final MsgInfo msg) {
                            ProcessShow.close();
                            // Only the toast and navigation are skipped once finished; the local
                            // history entry and the CHAT_HISTORY_UPDATED event still follow.
                            if(!isFinished()){// 已经退到上一个页面
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.phone_send_text_success_hint));
                            MasterFragmentController.getInstance().chgFragmentBack();
                            }

                            // The history entry is built from the returned MsgInfo rather than the
                            // typed text, so it records the receiver uid and time reported by the
                            // send.
                            LocalChatHistory history = new LocalChatHistory();
                            history.setContactid("" + msg.getReceiver_uid());
                            history.setTime(msg.getTime());
                            history.setDuration(0);
                            history.setVideomessagefile("");
                            history.setMsg_content(msg.getMsg_content());
                            history.setMsg_type(5);
                            history.setReadflag(0);

                            // region 设置回执信息
                            MessageReceiptKeyHelper.addOutboundInfoToHistory(history, msg);
                            //endregion

                            String userLegacyIdentity = UserLegacyIdentityHelper.INSTANCE.getUserLegacyIdentity();
                            // History goes to a per-user file named from the legacy identity plus
                            // ".db".
                            String userHistoryFileName = userLegacyIdentity + ".db";
                            ChatHistoryManager.getInstance().addHistory(ApplicationContext.getContext(),userHistoryFileName, history);

                            // 通知历史数据监听者, 数据变化
                            AppCommonEventObserver.INSTANCE.trigger(AppCommonEventType.CHAT_HISTORY_UPDATED);
                        }

                        @Override
                        public void uploadFailure(int error) {
                            ProcessShow.close();
                            // The error code is not shown. The user sees a generic failure toast
                            // and stays on this screen with the text intact.
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.phone_send_text_failure_hint));
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // This runs on every show, not just the first, so returning to this screen sets the value
        // again.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime",5);
    }

    @Override
    public String getRealName() {
        return "Sendtext";
    }

    /**
     * onTextChanged keeps the current text in temp. afterTextChanged then either updates the
     * counter or cuts the excess and resets the text.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int                editStart;
        private int                editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        // Time of the last limit toast. Starting at zero lets the first over-limit edit show the
        // toast at once.
        private long firstCall = 0;
        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_txt.getSelectionStart();//返回光标所在的位置
            editEnd = et_txt.getSelectionEnd();//返回光标结束的位置
            // spaceCall() throttles the toast, so repeated over-limit edits within one second show
            // it only once.
            if (temp.length() > txtMaxNum) {
                if (spaceCall()) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.input_word_max));
                }
            }
            if (temp.length() > txtMaxNum) {
                StringBuilder stringBuilder = new StringBuilder(s.toString());
                // Removes the characters over the limit just before the cursor, or from the start
                // when fewer precede it. setText() makes this watcher run again on the shortened
                // text, which is then within the limit.
                int delEnd = Math.max(editEnd, temp.length() - txtMaxNum);
                // Example with a limit of 100: a paste makes 105 characters with the cursor at 60,
                // so delEnd is 60 and delStart 55. Characters 55 to 59 are removed and the cursor
                // is placed at 55. With the cursor at 3, delEnd is 5 and the first five characters
                // go.
                int delStart = delEnd - (temp.length() - txtMaxNum);
                stringBuilder.delete(delStart, delEnd);
                int tempSelection = delStart;
                et_txt.setText(stringBuilder);
                et_txt.setSelection(tempSelection);
            }else {
                // The counter is only set here. After a trim it is refreshed by the watcher run
                // that setText() triggers.
                tv_number.setText("" + temp.length()+"/"+txtMaxNum);
            }
        }


        private boolean spaceCall() {
            // Returns true at most once per 1000 ms, and restarts the window only when it returns
            // true.
            if (System.currentTimeMillis() - firstCall > 1 * 1000) {
                firstCall = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    };
}
