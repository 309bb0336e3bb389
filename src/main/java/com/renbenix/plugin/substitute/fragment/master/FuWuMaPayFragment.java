/*
 * Pays an order by verification code: the phone number and order ID come from the fragment
 * arguments, a code is requested for that pair through the host network interface, and payment is
 * submitted with the code the user types. A successful code request sets verifyCodeResult, which
 * submit requires, and starts a 120-second countdown on the request button. A Timer fires once a
 * second and forwards each tick to a Handler so that the button changes run through the handler
 * rather than on the timer thread. Order details parsed from the global map entry "OrdertoPay" in
 * initView feed the attachment and changed-amount fields of the payment request, and onDestroyView
 * stops any running countdown.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2s.VerifyCodeResult;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.PayOrderInfo;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.entity.FWMVerifyCode;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付中心之服务码支付
 *
 */
public class FuWuMaPayFragment extends LegacyBaseFragment implements TextWatcher {


    /**
     * Filled from the userTel argument; submit, getVerifyCode and checkFinish only read its text.
     */
    TextView et_phone;
    EditText et_verifycode;
    TextView tv_finish;
    TextView tv_get_verifycode;
    /**
     * Seconds left on the resend countdown; each tick lowers it by one, and it goes back to 120
     * when it reaches zero or when the view is destroyed.
     */
    private int timeLeft = 120;
    /**
     * Non-null only while a countdown is running.
     */
    private Timer timer;
    private String orderID;
    /**
     * Set by the first successful code request and never cleared by a later failure; submit will
     * not pay while it is null.
     */
    private VerifyCodeResult verifyCodeResult;
    //获取验证码回调
    ResultCallback verifyhandler = new ResultCallback() {
        @Override
        public void processMessage(String message) {
            // Once the fragment is finished, neither the result nor the countdown is applied to
            // its views.
            if (isFinished()) {
                return;
            }
            verifyCodeResult = JsonUtils.jsonToBean(message, VerifyCodeResult.class);
            Logger.info(StringsValue.getStringByID(R.string.get_auth_code_success));

            // The button stays locked for the whole countdown, so the user cannot start a second
            // timer while one is running.
            tv_get_verifycode.setClickable(false);//设为不可点击
            tv_get_verifycode.setText(timeLeft + StringsValue.getStringByID(R.string.seconds_end_get));
            tv_get_verifycode.setTextColor(Color.parseColor("#6631b153"));
            tv_get_verifycode.setBackgroundResource(R.drawable.btn_verify_bg_disable);

            // Runs on the thread whose looper it was created with and changes the button text once
            // per tick sent by the timer.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {

                        // Example: the first tick after one second shows 119; after 120 ticks the
                        // value reaches 0, the timer is stopped, the counter is set back to 120
                        // and the button is unlocked.
                        timeLeft--;
                        tv_get_verifycode.setText(timeLeft + StringsValue.getStringByID(R.string.seconds_end_get));
                        if (timeLeft == 0) {
                            timeLeft = 120;
                            timer.cancel();
                            timer = null;

                            tv_get_verifycode.setClickable(true);//恢复可点击状态
                            tv_get_verifycode.setBackgroundResource(R.drawable.btn_verify_bg);
                            tv_get_verifycode.setText(StringsValue.getStringByID(R.string.get_again));
                            tv_get_verifycode.setTextColor(Color.parseColor("#31b153"));
                        }
                    }

                    ;
                }
            };
            timer = new Timer();
            // The first tick comes after 1000 ms and then one every 1000 ms; the task only posts
            // what = 1, which is the only message value the handler acts on.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }, 1000, 1000);
        }

        @Override
        public void onError(int error) {
            Logger.debug("verification code request error code=" + error);
            // Codes 2, 14 and 4 each have their own message; any other code shows the generic
            // retry message.
            if (error == 2) {//服务端检测手机号码是否已注册（失败）
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.number_has_register));
            } else if (error == 14) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.message_use_max_today));
            } else if (error == 4) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.user_not_exist));
            } else {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.get_auth_fail_again));//获取验证码失败，请重试
            }
            Logger.error(StringsValue.getStringByID(R.string.get_auth_code_fail));
            // The click handler locked the button before sending the request, so it has to be
            // unlocked here or the user could never request again.
            tv_get_verifycode.setClickable(true);
            tv_get_verifycode.setBackgroundResource(R.drawable.btn_verify_bg);
            tv_get_verifycode.setText(StringsValue.getStringByID(R.string.get_again));
            tv_get_verifycode.setTextColor(Color.parseColor("#31b153"));
        }
    };

    /**
     * Checks run in a fixed order (phone entered, code requested, code entered); the first check
     * that fails shows its toast and stops, and pay runs only when all three pass.
     */
    private void submit() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.telephone_number_cannot_null));
        } else if (verifyCodeResult == null) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.get_auth_code_));//请点击获取验证码
        } else if (TextUtils.isEmpty(et_verifycode.getText().toString())) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.auth_code_cannot_null));//验证码不能为空
        } else {
            pay();
        }
    }

    /**
     * Each early return unlocks the button again, because the click handler locked it before
     * calling this method.
     */
    private void getVerifyCode() {
        String pswStr = et_phone.getText().toString();

        if (TextUtils.isEmpty(pswStr)) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.telephone_number_cannot_null));//电话号码不能为空
            tv_get_verifycode.setClickable(true);
            return;
        }

        // A number that fails the cell-phone check is still accepted when the "novalidphone"
        // function is turned on.
        if (!CommonUtils.isCellPhone(et_phone.getText().toString()) && !CommonUtils.judgeFunction("novalidphone")) {//手机号无效且未开启novalidphone功能
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.input_useful_telephone_number));//用户请输入有效的电话号码
            tv_get_verifycode.setClickable(true);
            return;
        }
        //按手机号码获取验证码请求封装实体,开始请求
        FWMVerifyCode fwmVerify = new FWMVerifyCode();
        // Long.valueOf throws NumberFormatException if the orderID argument is null or not
        // numeric.
        fwmVerify.setOrderId(Long.valueOf(orderID));
        fwmVerify.setPhoneNum(pswStr);
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/paymentvericoderequest", "encodeInfo", fwmVerify, verifyhandler);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fwmpay, container, false);
        tv_get_verifycode = (TextView) CommonUtils.findViewById(v, R.id.tv_resetpwd_getverifycode);
        et_phone = (TextView) CommonUtils.findViewById(v, R.id.et_resetpwd_tel);
        et_verifycode = (EditText) CommonUtils.findViewById(v, R.id.et_resetpwd_verifycode);
        // Only the code field is watched, so the finish button's state is worked out again only
        // when the code text changes.
        et_verifycode.addTextChangedListener(this);
        tv_finish = (TextView) v.findViewById(R.id.tv_resetpwd_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();//提交支付
            }
        });
        tv_get_verifycode.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                tv_get_verifycode.setClickable(false);
                getVerifyCode();//获取验证码

            }
        });
        // Needs arguments that carry "userTel" and "orderID"; orderID is kept for both the code
        // request and the payment.
        String tel = getArguments().getString("userTel");
        orderID = getArguments().getString("orderID");
        et_phone.setText(tel);
        ImageView back_iv = (ImageView) v.findViewById(R.id.iv_back);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before going back so it does not stay open over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        TextView tv_backToShop = (TextView) V.f(v, R.id.tv_back);

        tv_backToShop.setVisibility(View.VISIBLE);
        tv_backToShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();

            }
        });
        checkFinish();//检查是否可提交

        // The stored value is cast to String and parsed as JSON; when the key is absent, info
        // stays null.
        Object object = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("OrdertoPay");
        if (object != null) {
            info = JsonUtils.jsonToBean((String) object, OrderBasicInfoWeb.class);
        }
        return v;
    }

    /**
     * Builds the payment request from the order ID, the code that was entered and any details
     * taken from the stored order, then returns to the main fragment when the server confirms the
     * payment.
     */
    private void pay() {
        final PayOrderInfo info = new PayOrderInfo();
        info.setOrderID(Long.valueOf(orderID));
        info.setPayWay(5);
        // Any exception while copying the attachment and text fields is printed, and payment goes
        // on without those fields.
        try {
            info.setOrder_audio_file(this.info.getOrder_audio_file());
            info.setOrder_images_file(this.info.getOrder_images_file());
            info.setOrder_text(this.info.getOrder_text());

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.info != null) {
            // The order counts as changed only if the reason is neither null nor empty; for
            // example, a reason of "" leaves the amount and note unset and isChanged at its
            // default.
            if (this.info.getChange_amount_reason() != null && !this.info.getChange_amount_reason().equals("")) {//如果有说明修改金额
                info.setChangedAmount(this.info.getChanged_amount());
                info.setChangedNote(this.info.getChange_amount_reason());
                info.setIsChanged(1);
            }
        }

        info.setPaymentVeriCode(et_verifycode.getText().toString());
        Logger.debug("verify code pay request orderIdSet=" + (!TextUtils.isEmpty(orderID)) + ", verificationCodeLength=" + et_verifycode.getText().length());
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/payorder", "payInfo", info, new ResultCallback() {
            @Override
            public void processMessage(String message) {
                ProcessShow.close();


                // Sets a global flag that marks the payment as finished, so other screens can see
                // that it completed.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("finishPay", "1");//刷新订单列表

                // Goes back to the main fragment first; the order list is refreshed only if that
                // fragment is now the current tag.
                MasterFragmentController.getInstance().backToFragment(NewPhoneMainFragment.class.getName());
                if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(NewPhoneMainFragment.class.getName())) {
                    ((NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName())).refreshOrders();
                }
                Toast.makeText(getOwner(), StringsValue.getStringByID(R.string.nfc_tip4), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error) {
                ProcessShow.close();
                // Codes 16 and 24 each have their own failure message; every other code shows a
                // general one.
                if (error == 16) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_1));
                } else if (error == 24) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_3));
                } else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_2));
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * The finish button is green and clickable only when the phone number and the code are both
     * non-empty; otherwise it is grey and not clickable.
     */
    @Override
    public void afterTextChanged(Editable editable) {

        //手机号和验证码均不为空
        if (checkFinish()) {
            //设为可点击
            tv_finish.setBackgroundColor(Color.parseColor("#31b153"));
            tv_finish.setClickable(true);
        } else {
            tv_finish.setBackgroundColor(Color.parseColor("#cccccc"));
            tv_finish.setClickable(false);
        }

    }

    @Override
    public String getRealName() {
        return "FuWuMaPay";
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks so they do not reach views that no longer exist, and resets the counter
        // so a recreated view starts again at 120.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timeLeft = 120;
        }
        super.onDestroyView();
    }

    /**
     * True only when both fields hold at least one character; whitespace counts as content.
     */
    private boolean checkFinish() {

        //如果手机号不为空
        if (et_phone.getText().length() > 0) {
            //如果填了验证码
            if (et_verifycode.getText().length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order details from the global map; null when no "OrdertoPay" entry was found.
     */
    private OrderBasicInfoWeb info;

    /**
     * Looks at one character at a time and returns true at the first ASCII space; for example, "13
     * 8" returns true at index 2, and an empty string returns false.
     */
    private boolean checkHaveSpace(String str) {
        int lengthStr = str.length();
        for (int i = 0; i < lengthStr; i++) {
            //substring是从0开始计算的  0.1.2.3.4   包括个数,不包括角标
            String ss = str.substring(i, i + 1);
            if (" ".equals(ss)) {
                //说明输入内容上有空格
                return true;
            }
        }
        return false;
    }
}
