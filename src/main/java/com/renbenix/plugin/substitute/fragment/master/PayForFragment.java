/*
 * Collects a payment password and submits payment for an order. At build time it takes the order
 * and an NFC card id from the host application's global map under "OrdertoPay" and "NFCID",
 * removing each entry so it is used once, then focuses the password field and asks for the soft
 * keyboard. When the password field reports its text is finished, payStep2 builds a PayOrderInfo
 * from the order and that password and sends it to "/app/user/payorder". Success marks "finishPay"
 * in the global map and returns to NewPhoneMainFragment; errors show a message and either go back
 * or stay for another try.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PayOrderInfo;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.PayPwdEditText;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class PayForFragment extends LegacyBaseFragment implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle;

    private OrderBasicInfoWeb info;
    /**
     * Starts empty so the request still carries a string when no NFCID entry was set.
     */
    private String nfcId = "";
    private PayPwdEditText payPwdEditText;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_for, container, false);
        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        tvTitle.setText("支付");

        ivBack = (ImageView)view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        Object o = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("OrdertoPay");
        Object o1 = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("NFCID");

        // Each entry is removed only when present, so a later screen cannot pick up a stale order
        // or card id.
        if (o1 != null) {
            nfcId = (String)o1;
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("NFCID");
        }

        if (o != null) {
            info = (OrderBasicInfoWeb)o;
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("OrdertoPay");
        }
        payPwdEditText = (PayPwdEditText) view.findViewById(R.id.ppe_pwd);
        payPwdEditText.initStyle(Color.WHITE, 6, 15, R.color.title_bg_list, R.color.black87, 30,
                R.drawable.edit_tv_bg);
        // Payment starts from this callback, not from a button, with the entered text as the
        // password.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                payStep2(str);
            }
        });
        showSoftInput();
        return view;
    }

    private void showSoftInput(){
        // The field is made focusable before requestFocus, since Android ignores focus requests on
        // views that cannot take focus.
        payPwdEditText.setFocusable(true);
        payPwdEditText.setFocusableInTouchMode(true);
        payPwdEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(payPwdEditText, 0);
    }

    @Override
    public String getRealName() {
        return "PayFor";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                MasterFragmentController.getInstance().chgFragmentBack();
                break;
        }

    }


    private void payStep2(String password) {
        // The progress indicator opened here is closed in both callbacks below.
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));

        PayOrderInfo payInfo = new PayOrderInfo();
        payInfo.setOrderID(info.getId());
        payInfo.setPayWay(3);
        payInfo.setNfcInternalID(nfcId);
        // Starts as not changed; the block below switches it to 1 only when the order has a
        // non-empty change reason, copying the changed amount and the reason as the note.
        payInfo.setIsChanged(0);
        payInfo.setPassword(password);

        payInfo.setOrder_audio_file(info.getOrder_audio_file());
        payInfo.setOrder_images_file(info.getOrder_images_file());
        payInfo.setOrder_text(info.getOrder_text());

        if ((info.getChange_amount_reason() != null) && (!info.getChange_amount_reason().equals(""))) {
            payInfo.setChangedAmount(info.getChanged_amount());
            payInfo.setChangedNote(info.getChange_amount_reason());
            payInfo.setIsChanged(1);
        }

        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/payorder", "payInfo", payInfo, new ResultCallback() {

            public void processMessage(String dataPart) {
                ProcessShow.close();
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("finishPay", "1");
                // After going back to the main screen, its order list is refreshed only if it
                // really is the current fragment, so the cast below is on a fragment found by that
                // tag.
                MasterFragmentController.getInstance().backToFragment(NewPhoneMainFragment.class.getName());
                if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag
                        .equals(NewPhoneMainFragment.class.getName())) {
                    NewPhoneMainFragment main = (NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName());
                    main.refreshOrders();
                }

                Toast.makeText(getOwner(), StringsValue.getStringByID(R.string.nfc_tip4), Toast.LENGTH_SHORT).show();

            }

            public void onError(int errorCode) {
                // Codes 16 and 24 and any unlisted code show a message and leave this screen; code
                // 12 clears the password field so it can be typed again, and code 141 only shows
                // its literal message, so both stay here.
                if (errorCode == 16) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_1));
                    MasterFragmentController.getInstance().chgFragmentBack();
                } else if (errorCode == 24) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_3));
                    MasterFragmentController.getInstance().chgFragmentBack();
                }else if (errorCode == 12) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.rsp_invalid_pwd));
                    payPwdEditText.clearText();
                }else if (errorCode == 141) {
                    ToastManager.showApplicationToast("nfc卡密码未设置");
                } else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_2));
                    MasterFragmentController.getInstance().chgFragmentBack();
                }

                ProcessShow.close();
            }
        });
    }
}
