/*
 * Shows the amount due for an order and submits it as an NFC card payment. initView reads the
 * order JSON stored under "OrdertoPay" in the host's global map, fills the price rows, and shows
 * start and duration rows when the fragment arguments carry both. The confirm button goes through
 * requestPwdAndPay, which asks for a card password only when the "nfcpwd" function is on, into
 * payStep2, which builds a PayOrderInfo and posts it to "/app/user/payorder". On success it sets
 * "finishPay", returns to NewPhoneMainFragment and refreshes its orders. On failure it maps error
 * codes to toasts or opens PayForFragment.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.PayOrderInfo;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.dialog.CommenDialog;
import com.renbenix.plugin.substitute.dialog.NFCPwdDialog;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.text.DecimalFormat;

public class NFCPayFragment extends LegacyBaseFragment {

    private View _layout;

    private TextView name;
    private TextView card_id;
    private TextView money;
    private TextView pay_money;
    private TextView pay_reason;
    private TextView ready_money;
    private Button btn_refresh;
    private Button btn_confrim;
    private ImageView iv_back;
    private LinearLayout step1, step2, llReasonPrice;
    private TextView nfc_id;
    private boolean isFirst = true;
    /**
     * Raw value read from the host global map; initView casts it to String before parsing it as
     * JSON.
     */
    private Object paystr;
    private Gson gson = new Gson();
    /**
     * Card id for the payment; an empty string blocks confirm, and the refresh button resets it to
     * empty.
     */
    private String nfcId = "";
    /**
     * Parsed order, or null when "OrdertoPay" was missing; both click paths check it before
     * paying.
     */
    private OrderBasicInfoWeb info;
    /**
     * Two-decimal formatter for the amount, so 12.5 becomes "12.50" and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    private LinearLayout ll_start_time;
    private LinearLayout ll_duration_time;
    private TextView tv_start_time;
    private TextView tv_duration_time;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        _layout = inflater.inflate(R.layout.fragment_nfc, container, false);
        llReasonPrice = _layout.findViewById(R.id.ll_reason_price);

        findView();
        Bundle bundle =getArguments();
        if(null == bundle){
            ll_start_time.setVisibility(View.GONE);
            ll_duration_time.setVisibility(View.GONE);
        }else{
            // A missing key falls back to "1", which is treated as absent. Both values must be
            // present for the rows to be shown. Otherwise they keep the layout's default
            // visibility.
            String startTime = bundle.getString("startTime","1");
            String durationTime = bundle.getString("durationTime","1");
            if(!startTime.equals("1")&&!durationTime.equals("1")){
                ll_start_time.setVisibility(View.VISIBLE);
                ll_duration_time.setVisibility(View.VISIBLE);
                tv_start_time.setText(startTime+"");
                tv_duration_time.setText(durationTime.trim()+"");
            }
        }

        // If nothing is stored under this key, info stays null and the price rows keep their
        // layout defaults.
        paystr = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("OrdertoPay");
        if (paystr!= null) {
            info = JsonUtils.jsonToBean((String) paystr, OrderBasicInfoWeb.class);
            // A null amount leaves only the "¥" sign.
            pay_money.setText("¥" + ((info.getAmount() != null) ? df.format(info.getAmount())+"" : ""));

            // A non-empty change reason shows the changed amount and the reason next to the
            // original price. Without one, that row is hidden.
            if (!TextUtils.isEmpty(info.getChange_amount_reason())) {
                ready_money.setText("¥" + info.getChanged_amount());
                pay_reason.setText(info.getChange_amount_reason());
                llReasonPrice.setVisibility(View.VISIBLE);

            } else {
                llReasonPrice.setVisibility(View.GONE);
            }
        }

        return _layout;
    }

    /**
     * Must run after _layout is inflated, since every lookup goes through it. It also wires the
     * three buttons to the shared click listener.
     */
    private void findView() {
        iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
        step1 = (LinearLayout) V.f(_layout, R.id.step1);
        step2 = (LinearLayout) V.f(_layout, R.id.step2);
        nfc_id = (TextView) V.f(_layout, R.id.nfc_id);
        name = (TextView) V.f(_layout, R.id.name);
        card_id = (TextView) V.f(_layout, R.id.card_id);
        money = (TextView) V.f(_layout, R.id.money);
        pay_money = (TextView) V.f(_layout, R.id.pay_money);
        btn_refresh = (Button) V.f(_layout, R.id.btn_refresh);
        btn_confrim = (Button) V.f(_layout, R.id.btn_confrim);
        ready_money = (TextView) V.f(_layout, R.id.ready_money);
        pay_reason = (TextView) V.f(_layout, R.id.pay_reason);

        ll_start_time = (LinearLayout)V.f(_layout, R.id.ll_start_time);
        ll_duration_time = (LinearLayout)V.f(_layout, R.id.ll_duration_time);
        tv_start_time = (TextView) V.f(_layout, R.id.tv_start_time);
        tv_duration_time = (TextView) V.f(_layout, R.id.tv_duration_time);

        btn_refresh.setOnClickListener(mClickListener);
        iv_back.setOnClickListener(mClickListener);
        btn_confrim.setOnClickListener(mClickListener);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_refresh:
                    // Returns to the first step and forgets the card id, so confirm is ignored
                    // until an id is set again.
                    step1.setVisibility(View.VISIBLE);
                    step2.setVisibility(View.GONE);
                    nfcId = "";
                    break;
                case R.id.iv_back:
                    MasterFragmentController.getInstance().chgFragmentBack();
                    break;
                case R.id.btn_confrim: {
                    // Does nothing without loaded order info or a card id. It passes null because
                    // no confirmation dialog is open on this path.
                    if (info == null || nfcId.equals("")) break;
                    requestPwdAndPay(null);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Uses the same guard as confirm, then asks for confirmation in a CommenDialog. The right
     * button pays and passes the dialog along so payStep2 can dismiss it.
     */
    private void payStep1() {
        if (info == null || nfcId.equals("")) return;
        final CommenDialog comDialog = new CommenDialog(getOwner());
        comDialog.setTips(StringsValue.getStringByID(R.string.nfc_tip3));
        comDialog.setOnCommenDialogListener(new CommenDialog.OnCommenDialogListener() {
            @Override
            public void onClickLeft() {
                comDialog.dismiss();
            }

            @Override
            public void onClickRight() {
                requestPwdAndPay(comDialog);
            }
        });
        comDialog.show();
    }

    /**
     * With the "nfcpwd" function enabled, payment waits for a non-empty password from
     * NFCPwdDialog. Otherwise it goes ahead at once with an empty password. comDialog may be null.
     */
    private void requestPwdAndPay(final CommenDialog comDialog) {
        if (CommonUtils.judgeFunction("nfcpwd")) {
            final NFCPwdDialog nfcPwdDialog = new NFCPwdDialog(getOwner());
            nfcPwdDialog.show();
            nfcPwdDialog.setBtn_confrimClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pwd = nfcPwdDialog.getPwd();
                    // An empty password keeps the dialog open and only shows a toast.
                    if (pwd.equals("")) {
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.password_cannot_null));
                    } else {
                        nfcPwdDialog.dismiss();
                        payStep2(comDialog, pwd);//这里加入支付密码
                    }
                }
            });
        } else {
            payStep2(comDialog, "");
        }
    }

    private void payStep2(final CommenDialog comDialog, String pwd) {
        // The progress indicator opened here is closed in both the success and the error callback.
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));

        PayOrderInfo payInfo = new PayOrderInfo();
        payInfo.setOrderID(info.getId());
        payInfo.setPayWay(3);
        payInfo.setNfcInternalID(nfcId);
        // isChanged starts at 0 and becomes 1 only when a non-empty change reason exists. In that
        // case the changed amount and note are sent too.
        payInfo.setIsChanged(0);
        payInfo.setPassword(pwd);
        payInfo.setOrder_audio_file(info.getOrder_audio_file());
        payInfo.setOrder_images_file(info.getOrder_images_file());
        payInfo.setOrder_text(info.getOrder_text());
        if(info.getChange_amount_reason() != null && !info.getChange_amount_reason().equals("")) {
            payInfo.setChangedAmount((info.getChanged_amount()));
            payInfo.setChangedNote(info.getChange_amount_reason());
            payInfo.setIsChanged(1);
        }

        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/payorder", "payInfo", payInfo, new ResultCallback() {
            @Override
            public void processMessage(String s) {
                ProcessShow.close();
                // Marks the payment as finished in the host global map before navigating back.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("finishPay", "1");
                MasterFragmentController.getInstance().backToFragment(NewPhoneMainFragment.class.getName());
                // The refresh runs only if the current tag is NewPhoneMainFragment, so the cast
                // below is applied only to that fragment.
                if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(NewPhoneMainFragment.class.getName())) {
                    NewPhoneMainFragment tmpSubFragment = (NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName());
                    tmpSubFragment.refreshOrders();
                }
                Toast.makeText(getOwner(), StringsValue.getStringByID(R.string.nfc_tip4), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode) {
                ProcessShow.close();
                // server error codes for the pay request
                if (errorCode == 16) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_1));
                } else if (errorCode == 24) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_3));
                } else if (errorCode == 151) {
                    // For code 151 the order object and card id are stored in the global map.
                    // PayForFragment is then opened with the invalid-password message.
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("OrdertoPay", info);
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("NFCID", nfcId);
                    MasterFragmentController.getInstance().chgFragment(PayForFragment.class.getName());
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.rsp_invalid_pwd));
                } else if (errorCode == 141) {
                    ToastManager.showApplicationToast("nfc卡密码未设置");
                } else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_2));
                }
            }
        });
        // The confirmation dialog, if any, is dismissed right after c2s_cmd returns, not inside
        // the callbacks.
        if (comDialog != null) {
            comDialog.dismiss();
        }
    }

    @Override
    public String getRealName() {
        return "ReadNFC";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
