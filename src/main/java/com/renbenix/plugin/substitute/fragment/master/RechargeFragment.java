/*
 * Runs a recharge screen: the user picks a person from a list fetched through the host network
 * interface, types an amount limited to two decimal places, chooses Alipay or WeChat in a payment
 * panel, and confirms. Confirming sends the person id and amount to a signing or prepay endpoint
 * chosen by paytype. The JSON reply is parsed into OnlinePaymentAppInfo and passed to the
 * application's Alipay or WeChat payment call. That call's Handler then shows either a success
 * toast and navigates back, or a retry toast. Click listeners share state through curPeople and
 * paytype, which are written by the list and payment-option clicks and read on confirm.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.L;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.entity.OnlinePaymentAppInfo;
import com.renbenix.plugin.substitute.entity.OnlinePaymentParam;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.WXPayInfo;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.MyApplication;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.ActivityContextManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.List;

/**
 * 子帐户充值
 */
public class RechargeFragment extends LegacyBaseFragment {

    private LinearLayout ll_name;
    private TextView tv_name;
    private EditText ed_money;
    private Button btn_next;
    private Button btn_ok, btn_cancel;
    /**
     * fl_mid_layout is the payment-method panel: btn_next shows it once validation passes, and
     * iv_close or btn_ok hide it. fl_btm_layout is the person picker: ll_name shows it, and an
     * item pick or btn_cancel hides it.
     */
    private FrameLayout fl_mid_layout, fl_btm_layout;
    private ImageView iv_close;
    private RelativeLayout zfb_rl, wx_rl;
    private CheckBox zfb_cb, wx_cb;
    private ListView my_listview;
    /**
     * A new mAdapter is built on every ll_name click, and each one wraps the same mlist instance,
     * which the list request refills.
     */
    private CommonAdapter<PeopleInfoApp> mAdapter;
    private List<PeopleInfoApp> mlist = new ArrayList<>();

    /**
     * Only inflates, binds views and installs listeners; all payment and list work happens later,
     * inside those click listeners.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);

        ll_name = view.findViewById(R.id.ll_name);
        tv_name = view.findViewById(R.id.tv_name);
        ed_money = view.findViewById(R.id.ed_money);
        btn_next = view.findViewById(R.id.btn_next);
        btn_ok = V.f(view, R.id.btn_ok);
        btn_cancel = V.f(view, R.id.btn_cancel);
        fl_mid_layout = V.f(view, R.id.fl_mid_layout);
        fl_btm_layout = V.f(view, R.id.fl_btm_layout);
        iv_close = V.f(view, R.id.iv_close);
        zfb_rl = V.f(view, R.id.zfb_rl);
        wx_rl = V.f(view, R.id.wx_rl);
        zfb_cb = V.f(view, R.id.zfb_cb);
        wx_cb = V.f(view, R.id.wx_cb);
        my_listview = V.f(view, R.id.my_listview);
        // The filter keeps the amount to digits with at most two decimal places, so anything
        // parsed from ed_money has at most two decimal places.
        ed_money.setFilters(new InputFilter[]{new MoneyValueFilter()});

        ImageView iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using ed_money's window token before going back, so it
                // does not stay open over the previous fragment.
                imm.hideSoftInputFromWindow(ed_money.getWindowToken(), 0);

                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        // tv_back behaves exactly like iv_back: it hides the keyboard, then goes back one
        // fragment.
        TextView tv_back = view.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_money.getWindowToken(), 0);

                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        // 选择子帐户
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each open re-fetches the list from the server; the panel becomes visible at once
                // and fills in when the reply arrives.
                initAndSelOldMen();
                fl_btm_layout.setVisibility(View.VISIBLE);
            }
        });
        // 关闭支付弹窗
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_mid_layout.setVisibility(View.GONE);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // curPeople stays null until an item in the picker list is tapped.
                if (curPeople == null) {
                    ToastManager.showApplicationToast("请您先选择要充值的老人");
                } else {
                    // Empty text is replaced by "0", so an empty field reaches the amount toast
                    // rather than parsing an empty string; for example "" becomes "0", and 0 <= 0
                    // shows the toast, as "0.00" would too.
                    String money = (ed_money.getText().toString() != null && !ed_money.getText().toString().equals("")) ? ed_money.getText().toString() : "0";
                    if (Double.valueOf(money) <= 0) {
                        ToastManager.showApplicationToast("请您输入您要充值的金额");
                    } else {
                        //关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ed_money.getWindowToken(), 0);

                        // The payment panel opens only after both the person check and the amount
                        // check have passed.
                        fl_mid_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //支付方式选择
        zfb_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard skips the work when this method is already selected; the two
                // checkboxes are always set as opposites so they mirror paytype.
                if (paytype!=0){
                    paytype = 0;
                    zfb_cb.setChecked(true);
                    wx_cb.setChecked(false);
                }
            }
        });
        wx_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paytype!=1){
                    paytype = 1;
                    zfb_cb.setChecked(false);
                    wx_cb.setChecked(true);
                }
            }
        });

        //确定支付
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress indicator opened here is closed in both processMessage and onError,
                // so it closes on either outcome.
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
                // Hiding the panel here removes the confirm button while the request is in flight.
                fl_mid_layout.setVisibility(View.GONE);
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void processMessage(String data) {
                        // Which fields of info get used depends on paytype: Alipay needs only the
                        // order string, while WeChat needs six fields.
                        final OnlinePaymentAppInfo info = JsonUtils.jsonToBean(data, OnlinePaymentAppInfo.class);
                        ProcessShow.close();
                        // paytype is read from the field when the reply arrives, not captured when
                        // the request was sent.
                        if (paytype == 0) { //支付宝支付
                            // The Alipay call receives the current Activity from
                            // ActivityContextManager, while the WeChat call below receives the
                            // application context.
                            Activity owner = ActivityContextManager.INSTANCE.getActivityContext();
                            MyApplication.application.payByZFB(owner, info.getOrderString(),new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    // Message code 11111 gives a success toast and leaves the
                                    // page; 22222 gives the retry toast and stays; any other code
                                    // does nothing.
                                    if(msg.what==11111 ){
                                        ToastManager.showApplicationToast("支付成功");
                                        MasterFragmentController.getInstance().chgFragmentBack();
                                    }else if(msg.what==22222 ){
                                        ToastManager.showApplicationToast("支付失败,请稍候重试");
                                    }
                                    // Returning false lets the Handler's own handleMessage run
                                    // afterwards, and for a plain Handler that does nothing.
                                    return false;
                                }
                            }));
                        } else if (paytype == 1) { //微信支付
                            // Reply fields are copied under the names WXPayInfo uses (app_id to
                            // appid, partner_id to mch_id); the object is then serialized to JSON
                            // for payByWX.
                            WXPayInfo payInfo = new WXPayInfo();
                            payInfo.setAppid(info.getApp_id());
                            payInfo.setMch_id(info.getPartner_id());
                            payInfo.setNonce_str(info.getNonce_str());
                            payInfo.setPrepay_id(info.getPrepay_id());
                            payInfo.setSign(info.getSign());
                            payInfo.setTimestamp(info.getTimestamp());
                            MyApplication.application.payByWX(ApplicationContext.getApplication(), JsonUtils.objectToJson(payInfo),new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    if(msg.what==11111 ){
                                        ToastManager.showApplicationToast("支付成功");
                                        MasterFragmentController.getInstance().chgFragmentBack();
                                    }else if(msg.what==22222 ){
                                        ToastManager.showApplicationToast("支付失败,请稍候重试");
                                    }
                                    return false;
                                }
                            }));
                            // This branch leaves the page only from the handler, once WeChat pay
                            // reports success.
                        }

                    }
                    @Override
                    public void onError(int errorCode) {
                        // Request failures close the progress indicator and show the same retry
                        // toast used for a failed payment.
                        L.e("error i=" + errorCode);
                        ProcessShow.close();
                        ToastManager.showApplicationToast("支付失败,请稍候重试");
                    }
                };
                // The request carries only the selected person's id and the amount, and one
                // callback handles both endpoints.
                OnlinePaymentParam param = new OnlinePaymentParam();
                param.setPeople_id(curPeople.getId());
                // The amount is parsed and checked again at confirm time, because the field's
                // current text is what gets sent; for example "12.5" is sent as trans_amount 12.5.
                String money = (ed_money.getText().toString() != null && !ed_money.getText().toString().equals("")) ? ed_money.getText().toString() : "0";
                if (Double.valueOf(money) > 0) {
                    param.setTrans_amount(Double.valueOf(money));
                    if (paytype == 0) { //支付宝支付
                        // Alipay goes to the signing endpoint and WeChat to the prepay endpoint,
                        // both with the same "record" argument.
                        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/alipaySign", "record", param, callback);
                    } else if (paytype == 1) { //微信支付
                        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/wechatprepay", "record", param, callback);
                    }
                } else {
                    ToastManager.showApplicationToast("请您输入您要充值的金额");
                }
            }
        });
        return view;
    }

    /**
     * Set only by the picker's item click; btn_next checks it for null, and btn_ok reads its id.
     */
    private PeopleInfoApp curPeople = null;
    //支付方式 0 - 支付宝  1 - 微信
    private int paytype = 0;

    /**
     * Binds a fresh adapter to mlist, asks the server for the person list, and replaces the
     * item-click and cancel listeners, so repeated calls leave just one of each listener.
     */
    private void initAndSelOldMen() {
        mAdapter = new CommonAdapter<PeopleInfoApp>(getOwner(), mlist, R.layout.item_old_men) {
            @Override
            public void convert(ViewHolder viewHolder, PeopleInfoApp myinfo) {
                ((TextView) viewHolder.getView(R.id.tv_oldname)).setText(myinfo.getPpl_name());
            }
        };
        my_listview.setAdapter(mAdapter);

        // The list request sends an empty second argument and a null parameter object.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getFriendPeopleList", "", null, new ResultCallback() {
            @Override
            public void processMessage(String data) {
                Logger.debug("people list response chars=" + (data == null ? 0 : data.length()));
                // mlist is cleared before parsing, so a reply that parses to null or to an empty
                // list leaves the picker empty instead of showing stale entries.
                mlist.clear();
                List<PeopleInfoApp> list = new Gson().fromJson(data, new TypeToken<List<PeopleInfoApp>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    mlist.addAll(list);
                }
                // setData is given the same mlist the adapter was built with, and
                // notifyDataSetChanged then redraws the rows.
                mAdapter.setData(mlist);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode) {
                // mlist is left untouched on error, so the new adapter still shows whatever the
                // previous successful fetch loaded.
                Logger.debug("people list response error code=" + errorCode);
            }
        });
        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the tapped position, so it is the
                // PeopleInfoApp that row displays.
                PeopleInfoApp people = (PeopleInfoApp) parent.getItemAtPosition(position);
                curPeople = people;

                // Picking a person closes the picker and puts the name in tv_name, which later
                // lets btn_next pass its check.
                fl_btm_layout.setVisibility(View.GONE);
                tv_name.setText(curPeople.getPpl_name());
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_btm_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getRealName() {
        // Returns the fixed label "Recharge" as this fragment's name.
        return "Recharge";
    }

    //只能输入小数后两位的filter
    public class MoneyValueFilter extends DigitsKeyListener {

        private static final String TAG = "MoneyValueFilter";

        /**
         * The maximum number of digits allowed after the decimal point; it defaults to 2.
         */
        private int digits = 2;

        public MoneyValueFilter() {
            // The arguments allow no sign and allow a decimal point, so the base filter accepts
            // only digits and '.'.
            super(false, true);
        }

        // 小数位数控制
        public MoneyValueFilter setDigits(int digits) {
            // Returns this, so the call can be chained onto the constructor.
            this.digits = digits;
            return this;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The base filter returns null when it keeps the input as typed, or a filtered
            // sequence that replaces the input.
            CharSequence out = super.filter(source, start, end, dest, dstart, dend);

            // if changed, replace the source
            if (out != null) {
                source = out;
                start = 0;
                end = out.length();
            }

            int len = end - start;

            // if deleting, source is empty
            // and deleting can't break anything
            if (len == 0) {
                // An empty source means a deletion, which is returned unchanged.
                return source;
            }
            // 第一个字符为 . 则 替换为 0.
            if (source.toString().equals(".") && dstart == 0) {
                // Typing '.' at the very start is turned into "0.", so the field never begins with
                // a bare dot.
                return "0.";
            }

            // While the field holds exactly "0", only '.' is let through; for example typing "5"
            // after "0" returns "", which blocks "05".
            if (!source.toString().equals(".") && dest.toString().equals("0")) {
                return "";
            }

            int dlen = dest.length();
            // Find the position of the decimal .
            for (int i = 0; i < dstart; i++) {
                // When a dot comes before the caret, the digits after it must not exceed the
                // limit. For example, with dest "12.3" and "4" typed at position 4, the dot is at
                // 2 and 4-3+1 = 2, which is allowed; typing another digit into "12.34" gives 3,
                // which is rejected.
                if (dest.charAt(i) == '.') {
                    // being here means, that a number has
                    // been inserted after the dot
                    // check if the amount of digits is right
                    return (dlen - (i + 1) + len > digits) ?
                            "" :
                            new SpannableStringBuilder(source, start, end);
                }
            }

            for (int i = start; i < end; ++i) {
                // When a dot is being inserted, the characters after the caret plus any typed
                // after the dot become decimals. For example, inserting '.' into "12345" at
                // position 3 leaves 2 decimals and is allowed, while inserting at position 2
                // leaves 3 and is rejected.
                if (source.charAt(i) == '.') {
                    // being here means, dot has been inserted
                    // check if the amount of digits is right
                    if ((dlen - dend) + (end - (i + 1)) > digits)
                        return "";
                    else
                        break;
                }
            }

            // if the dot is after the inserted part,
            // nothing can break
            return new SpannableStringBuilder(source, start, end);
        }

    }

}
