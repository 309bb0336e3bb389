/*
 * Runs a phone-number registration screen with phone, password, confirmation and verification-code
 * fields. Tapping the code button sends the phone number to the host network interface with
 * verifyhandler; a successful reply is stored and starts a 120-second countdown, where a Timer
 * thread posts ticks to a Handler that updates the button. Tapping finish runs regist, which
 * checks the fields in order and then calls ApplicationHelper.registUser with handlerSubmit. On
 * success, autologin signs in with the same phone and password, and loginhandler routes to a main
 * screen or back to the login screen. A code must be fetched before regist will submit.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2s.VerifyCodeResult;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.OnlyClickListener;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.phone.application.ApplicationHelper;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class NewRegistFragment extends LegacyBaseFragment implements TextWatcher {
    /**
     * These view fields are assigned in initView, and the click listeners, callbacks and
     * checkFinish all read them, so none of those may run before initView.
     */
    EditText       et_verifycode;
    TextView       tv_finish;
    TextView       tv_get_verifycode;
    EditText       et_passwdconfirm;
    EditText       et_passwd;
    EditText       et_phone;
    /**
     * Created on each successful code reply; cancelled and set to null when the countdown reaches
     * zero or the owner is gone.
     */
    private Timer timer;
    /**
     * Seconds left on the countdown. processMessage displays it, the Handler decrements it, and it
     * is reset to 120 at zero so the next request starts full.
     */
    private int timeLeft = 120;
    @Override
    public String getRealName() {
        return "NewRegist";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView =
                inflater.inflate(R.layout.fragment_new_regist, container, false);
        TextView tv_newregist_login =
                (TextView) contentView.findViewById(R.id.tv_newregist_login);
        // et_phone is assigned further down in initView, but it is only read here when the link is
        // clicked, so its window token is available by then.
        tv_newregist_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getOwner()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                // Destroying the current tag before switching means this registration screen is
                // discarded rather than kept behind the login screen.
                MasterFragmentController.getInstance().destroyCurrentTag();
                MasterFragmentController.getInstance().chgFragment(
                        LoginFragment.class.getName());
            }
        });
        et_phone =
                (EditText) CommonUtils.findViewById(contentView, R.id.et_newregit_tel);
        // The same TextWatcher (this fragment) is attached to all four fields, so any edit re-runs
        // afterTextChanged and recomputes the finish button state.
        et_phone.addTextChangedListener(this);
        et_passwd = (EditText) CommonUtils.findViewById(contentView,
                R.id.et_newregit_setpwd);
        et_passwd.addTextChangedListener(this);
        et_passwdconfirm = (EditText) CommonUtils.findViewById(contentView,
                R.id.et_newregit_confirmpwd);
        et_passwdconfirm.addTextChangedListener(this);
        et_verifycode = (EditText) CommonUtils.findViewById(contentView,
                R.id.et_newregit_verifycode);
        et_verifycode.addTextChangedListener(this);
        tv_finish = (TextView) CommonUtils.findViewById(contentView,
                R.id.tv_newregist_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftInput();
                regist();
            }
        });

        tv_get_verifycode = (TextView) CommonUtils.findViewById(contentView,
                R.id.tv_newregist_getverifycode);
        tv_get_verifycode.setOnClickListener(new OnlyClickListener() {
            @Override
            protected void onlyClick(View v) {
                CommonUtils.hideSoftInput();
                // The request is blocked only when the number fails isCellPhone and the
                // "novalidphone" function is also off; if either one passes, the code is
                // requested.
                if (!CommonUtils.isCellPhone(
                        et_phone.getText().toString().toString())
                        && !CommonUtils.judgeFunction("novalidphone")) {
                    ToastManager.showApplicationToast(StringsValue
                            .getStringByID(R.string.input_useful_telephone_number));
                    return;
                }
                // Disabling the button before the request stops repeat taps. It is made clickable
                // again by verifyhandler.onError or when the countdown reaches zero.
                tv_get_verifycode.setClickable(false);
                SdkInterfaceManager.getHostNetItf().get_verifycode(
                        et_phone.getText().toString(), verifyhandler);
            }
        });

        ImageView iv_back = (ImageView) contentView
                .findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getOwner()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                // Unlike the login link, this path does not destroy the current tag before handing
                // "back" to the controller.
                MasterFragmentController.getInstance().chgFragment("back");
            }
        });
        checkFinish();
        return contentView;
    }

    /**
     * Stays null until the first successful code reply. regist refuses to submit while it is null
     * and compares the typed code against its getCode value.
     */
    private VerifyCodeResult verifyCodeResult;
    ResultCallback verifyhandler = new ResultCallback() {
        @Override
        public void processMessage(String res) {
            // If the fragment has already finished, the reply is ignored so that no views are
            // touched and no timer is started.
            if (isFinished()) {
                return;
            }
            verifyCodeResult = JsonUtils.jsonToBean(res,
                    VerifyCodeResult.class);
            Logger.info(StringsValue
                    .getStringByID(R.string.get_auth_code_success));

            // The button shows the full count at once, e.g. 120 plus the suffix. The first tick,
            // one second later, shows 119.
            tv_get_verifycode.setText(timeLeft
                    + StringsValue.getStringByID(R.string.seconds_end_get));
            // "#6631b153" is the same green as "#31b153" with alpha 0x66, giving the dimmed look
            // of the disabled state.
            tv_get_verifycode.setTextColor(Color.parseColor("#6631b153"));
            tv_get_verifycode.setBackgroundResource(R.drawable.btn_verify_bg_disable);
            
            // The no-argument Handler constructor binds to the looper of the thread running
            // processMessage, so ticks sent from the Timer thread are handled there.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // When the owner is gone, the timer is stopped and no view is updated.
                    if (getOwner() == null) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        return;
                    }
                    if (msg.what == 1) {
                        timeLeft--;
                        tv_get_verifycode.setText(timeLeft
                                + StringsValue.getStringByID(R.string.seconds_end_get));
                        // At one tick per second, 120 ticks bring timeLeft from 120 to 0. It is
                        // then reset to 120, the timer is cancelled, and the button returns to its
                        // clickable green "get again" state.
                        if (timeLeft == 0) {
                            timeLeft = 120;
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            tv_get_verifycode.setClickable(true);
                            tv_get_verifycode.setBackgroundResource(R.drawable.btn_verify_bg);
                            tv_get_verifycode.setText(StringsValue
                                    .getStringByID(R.string.get_again));
                            tv_get_verifycode.setTextColor(Color
                                    .parseColor("#31b153"));
                        }
                    }
                }
            };

            // Each successful reply creates a new Timer and stores it in the field. The first tick
            // fires after 1000 ms and later ticks every 1000 ms after that.
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's own thread, so it only posts message 1 and
                    // leaves all view changes to the Handler.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }, 1000, 1000);
        }

        @Override
        public void onError(int code) {
            Log.d("sub", "code:" + code);
            // Code 2 means the number is already registered and 14 means the daily limit was
            // reached; any other code gets the generic retry toast. Every branch then restores the
            // button.
            if(code == 2){
                ToastManager.showApplicationToast(StringsValue
                        .getStringByID(R.string.number_has_register));
            }else if(code == 14){
                ToastManager.showApplicationToast(StringsValue
                        .getStringByID(R.string.message_use_max_today));
            }else{
                ToastManager.showApplicationToast(StringsValue
                        .getStringByID(R.string.get_auth_fail_again));
            }
            
            Logger.error(StringsValue.getStringByID(R.string.get_auth_code_fail));
            // Restores the same clickable look that the countdown sets when it ends, so the user
            // can ask for a code again.
            tv_get_verifycode.setClickable(true);
            tv_get_verifycode.setBackgroundResource(R.drawable.btn_verify_bg);
            tv_get_verifycode.setText(StringsValue.getStringByID(R.string.get_again));
            tv_get_verifycode.setTextColor(Color.parseColor("#31b153"));
        }
    };

    /**
     * Reads the phone and password fields as they are now, i.e. the values just registered. The
     * progress indicator is shown here, and loginhandler receives the outcome.
     */
    private void autologin() {
        Logger.info(StringsValue.getStringByID(R.string.login));
        ProcessShow.show(StringsValue.getStringByID(R.string.wait_for_login));
        XjbPhoneLoginManager.phoneLoginUserWithQmkeyAuth(et_phone.getText()
                .toString(), et_passwd.getText().toString(), loginhandler);
    }

    /**
     * Filled in by regist. autologin reads the password field directly rather than this value.
     */
    private String pwd;
    /**
     * 提交注册，注意校验
     */
    private void regist() {
        // The checks run in this order and the first failure shows a toast and returns: phone,
        // fetched code, typed code, code match, password, spaces, confirmation, equality.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.telephone_number_cannot_null));
            return;
        }
        String verifycode = et_verifycode.getText().toString();
        if (verifyCodeResult == null) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.get_auth_code_));
            return;
        }
        if(TextUtils.isEmpty(verifycode)){
        	ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.auth_code_cannot_null));
        	return;
        }

        // The local match is checked only when the reply carries a non-empty code. For example, a
        // reply code of "1234" with "1243" typed shows the error; if getCode is empty, any
        // non-empty typed code passes to the server.
        if (!TextUtils.isEmpty(verifyCodeResult.getCode()) && !verifycode.equals(verifyCodeResult.getCode())) {
            ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.auth_code_error));
            return;
        }

        pwd = et_passwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.password_cannot_null));
            return;
        }
        // checkHaveSpace looks only for the plain space character, so other whitespace is not
        // rejected here.
        if (checkHaveSpace(pwd)) {
            ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.password_cannot_constrain_space));
            return;
        }
        String pwd_confirm = et_passwdconfirm.getText().toString();
        if (TextUtils.isEmpty(pwd_confirm)) {
            ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.ensure_password_cannot_null));
            return;
        }

        // The comparison is exact, with no trimming, so a trailing space in either field makes the
        // two passwords differ.
        if (!pwd_confirm.equals(pwd)) {
            ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.twice_input_password_diff));
            return;
        }

        ApplicationHelper.registUser(phone, pwd, verifycode,
                handlerSubmit);

    }

    ResultCallback handlerSubmit = new ResultCallback() {
        @Override
        public void processMessage(String res) {
            // If the fragment has finished, the success is not shown and no login is attempted.
            if (isFinished()) {
                return;
            }
            ToastManager.showApplicationToast(StringsValue
                    .getStringByID(R.string.register_success));
            Logger.info(StringsValue
                    .getStringByID(R.string.register_success));
                // A successful registration chains straight into a login with the same
                // credentials.
                autologin();
        }

        @Override
        public void onError(int code) {
            // Code 10 maps to an expired code, 11 to illegitimacy and 2 to an existing user; all
            // other codes get the generic failure toast. Each case is logged with its code
            // appended.
            switch (code) {
            case 10:
                ToastManager.showApplicationToast(StringsValue
                        .getStringByID(R.string.auth_code_old_get_again));
                break;

            case 11:
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.illegitimacy));
                break;

            case 2:
                ToastManager.showApplicationToast(StringsValue
                        .getStringByID(R.string.user_exist));
                break;

            default:
                ToastManager.showApplicationToast(StringsValue
                        .getStringByID(R.string.register_fail_get_again));
                break;
            }
            Logger.error(StringsValue.getStringByID(R.string.register_fail)
                    + code);
        }
    };

    /**
     * Returns true only when the phone, password and code fields each hold at least one character.
     * The confirmation field is not counted here, but regist checks it.
     */
    private boolean checkFinish() {
        int len1 = et_phone.getText().length();
        int len2 = et_passwd.getText().length();
        int len3 = et_verifycode.getText().length();
        if (len1 <= 0) {
            return false;
        }
        if (len2 <= 0) {
            return false;
        }
        if (len3 <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Tests each one-character substring against a space. For example, "ab c" returns true at
     * index 2, and an empty string returns false.
     */
    private boolean checkHaveSpace(String content) {
        for (int i = 0; i < content.length(); i++) {
            if (" ".equals(content.substring(i, i + 1))) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Enabled is full green and clickable; disabled is the alpha-dimmed green and not
        // clickable.
        if (checkFinish()) {
            tv_finish.setTextColor(Color.parseColor("#31b153"));
            tv_finish.setClickable(true);
        } else {
            tv_finish.setTextColor(Color.parseColor("#6631b153"));
            tv_finish.setClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    ResultCallback loginhandler = new ResultCallback() {
        @Override
        public void processMessage(String content) {
            // If the fragment has finished, the login result is ignored and no navigation happens.
            if (isFinished()) {
                return;
            }
            SdkPreferenceUtil.getInstance().setType(4);
            InputMethodManager imm = (InputMethodManager) getOwner()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
            
            // All fragments are removed before the destination is chosen, so neither registration
            // nor login stays on the stack. The "contactview" entry is also dropped from the
            // global map.
            MasterFragmentController.getInstance().removeAll();
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
                    .remove("contactview");
            // ISOLDAPP defaults to "0" when it is absent. "1" leads to ServiceStaffFragment when
            // "serviceapp" is on, or ContactFragment when it is off; any other value leads to
            // NewPhoneMainFragment.
            if (SdkPreferenceUtil.getInstance().getString("ISOLDAPP", "0")
                    .equals("1")) {
                if(CommonUtils.judgeFunction("serviceapp")) {
                    MasterFragmentController.getInstance().chgFragment(
                            ServiceStaffFragment.class.getName());
                } else {
                    MasterFragmentController.getInstance().chgFragment(
                        ContactFragment.class.getName());
                }
            } else {
                MasterFragmentController.getInstance().chgFragment(
                        NewPhoneMainFragment.class.getName());
            }
        }

        @Override
        public void onError(int code) {

            Log.d("sub", "code:" + code);
            // Codes 4 and 12 show the account or password error. Every failure, with or without a
            // toast, replaces this screen with the login screen.
            if (code == 4 || code == 12) {
                ToastManager.showApplicationToast(StringsValue
                        .getStringByID(R.string.account_password_error));
            }
            MasterFragmentController.getInstance().destroyCurrentTag();
            MasterFragmentController.getInstance().chgFragment(
                    LoginFragment.class.getName());

        }
    };
}
