/*
 * Lets the user bind a device by typing its code. Tapping bind first checks that the input is
 * non-empty and that the user is online, then submits the code to the server. On success the reply
 * carries a topic; the callback sends a bind-request notification to it and shows a loading
 * indicator. addFriendEventCallback closes that loading; initView registers it for both the
 * success and the error bind response. On success the callback also pops this page, but only if it
 * is still the current one.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2s.FunctionCodeInfo;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.fragment.listener.loading.ShowToastBehavior;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventObserver;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventType;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.qmsdk.entity.NewBindReqNotification;

import org.apache.commons.lang3.StringUtils;

public class BindbyIdFragment extends LegacyBaseFragment {
    private EditText etCode;
    private ImageView tipView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_master_bindbyid, container, false);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        etCode = (EditText) CommonUtils.findViewById(view, R.id.et_master_bindbyid_id);
        tipView = (ImageView) view.findViewById(R.id.device_sn_tip);
        // Loads the tip drawable as an animated GIF into tipView.
        Glide.with(tipView).asGif().load(R.drawable.device_sn_tips).into(tipView);
        // One callback serves both events and checks eventType itself; the registration is keyed
        // by this class.
        NotificationCenterEventObserver.getInstance().addCallback(NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS, addFriendEventCallback, this.getClass());
        NotificationCenterEventObserver.getInstance().addCallback(NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_ERROR, addFriendEventCallback, this.getClass());

        view.findViewById(R.id.tv_master_bindbyid_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // length() counts spaces too, so a whitespace-only code passes this check and is
                // sent as typed.
                if (etCode.getText().length() <= 0) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.input_bind_code_tips));
                    return;
                }

                // Offline users get an error toast and nothing is submitted.
                if (!OnlineStatusManager.getInstance().isMyselfOnline()) {
                    ToastManager.showPhoneToast(getOwner(), getOwner().getString(R.string.error_on_bind_by_id));
                    Logger.error("myself offline");
                    return;
                }
                bindFriendByDeviceNumberProcedure(etCode.getText().toString());
            }
        });
        return view;
    }
    AbstractEventCallback addFriendEventCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // Closing the loading and changing pages are both posted to the UI thread.
            ApplicationContext.runOnUiThread(() -> {
                        ProcessShow.close();
                        // An error event only closes the loading, which leaves the user on this
                        // page.
                        if (NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS.toString().equals(eventType)) {
                            Logger.info("addFriendSuc");
                            // Going back only when this page is on top avoids popping a page the
                            // user opened while waiting.
                            if (MasterFragmentController.getInstance().isCurrentTagFragmentEqual(BindbyIdFragment.class)) {
                                MasterFragmentController.getInstance().chgFragmentBack();
                            } else {
                                Logger.error("already not in BindbyIdFragment page");
                            }
                        }
                    }
            );
        }
    };

    private void bindFriendByDeviceNumberProcedure(final String code) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void processMessage(String topic) {
                NewBindReqNotification pNotification = new NewBindReqNotification();
                // The notification carries the current user's id as a string, the stored identity
                // trimmed of whitespace, a fixed notify type and the user's own reply topic.
                pNotification.setUid(SdkInterfaceManager.getHostApplicationItf().get_me().getId() + "");
                pNotification.setPhoneNum(StringUtils.trim(SdkPreferenceUtil.getInstance().getIdentity()));
                pNotification.setNotify_type(1007);
                pNotification.setTopic(SdkInterfaceManager.getHostApplicationItf().get_me().getTopic_tome());
                try {
                    // The topic is trimmed and stripped of double quotes first; for example a
                    // reply of "abc" in quotes with a trailing space becomes abc.
                    RtcNotificationManager.INSTANCE.sendNotificationWithTokenOnly(topic.trim().replace("\"", ""), pNotification);
                } catch (Exception e) {
                    Logger.error("send topic failed");
                    e.printStackTrace();
                    // A failed send shows a toast and returns before the loading indicator is
                    // opened.
                    ToastManager.showPhoneToast(getOwner(), StringsValue.getStringByID(R.string.operation_error));
                    return;
                }
                // The loading indicator is shown only if the send above succeeded. It closes when the
                // bind response callback fires.
                ShowToastBehavior showToastBehavior = new ShowToastBehavior(BindbyIdFragment.this.getOwner(), StringsValue.getStringByID(R.string.bind_by_id_time_out_tips));
                ProcessShow.showLoading(StringsValue.getStringByID(R.string.bind_by_id_time_out_tips), showToastBehavior);
            }

            @Override
            public void onError(int errorType) {
                Logger.error("bind fail:" + code);
                ProcessShow.close();
                ToastManager.showPhoneToast(getOwner(), StringsValue.getStringByID(R.string.operation_error));
            }
        };
        FunctionCodeInfo pFunctionCodeInfo = new FunctionCodeInfo();
        pFunctionCodeInfo.setFunctionCode(code);
        pFunctionCodeInfo.setCodeType(2);
        // The code is sent as a FunctionCodeInfo with code type 2 under the "codeinfo" key, and
        // resultCallback above handles the reply.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/functioncodesubmit", "codeinfo", pFunctionCodeInfo, resultCallback);
    }

    @Override
    public String getRealName() {
        return "BindbyId";
    }
}
