/*
 * Shows the details of one work order, which arrives as JSON under the OrderBasicInfoWeb argument,
 * and lets staff act on it. initView binds every view and builds the date picker, then setData
 * parses the JSON, fills the fields by order status and type, and asks the server for the people
 * who can be video called. The raw JSON stays in res and is parsed again by the click handlers,
 * which store ids in the host global map and switch screens through MasterFragmentController.
 * seltimer and callfriends are shared between setData, the server callbacks and the click
 * handlers.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.plugin.substitute.common.C2SMethod;
import com.renbenix.plugin.substitute.common.OrderIdBean;
import com.renbenix.plugin.substitute.dialog.CommenDialog;
import com.renbenix.plugin.substitute.dialog.OrderCallDialog;
import com.renbenix.plugin.substitute.entity.LongCareItem;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.entity.OrderInfo;
import com.renbenix.plugin.substitute.entity.QueryOrderCurrentStatusParam;
import com.renbenix.plugin.substitute.entity.StaffUpdateOrderResult;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.widget.CustomDatePicker;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the single click listener for the back arrow, both execute buttons, the price label and
 * the complete button, so all of those branch in onClick.
 */
public class WorkOrderInfoFragment extends LegacyBaseFragment implements
        View.OnClickListener {

    private TextView tvOrderNo;
    private TextView tvOrderStatus;
    private TextView tvServiceTime;
    private TextView tvServiceCustomer;
    private TextView tvTelephone;
    private TextView tvAdress;
    private TextView tvOrderLevel;
    private TextView tvCreateMan;
    private TextView tvCreateTime;
    private TextView tvOrderPrice;
    private TextView tvCompleteTime;
    private TextView tvProductCount;
    private TextView tvProductPrice;
    private TextView tvProductNote;
    private TextView tvEvaluate;
    private TextView tvUndo;
    private Button btnPayfor;
    private TextView tvPrice;
    private TextView tvReason;
    private EditText etOrderReasonPrice;
    private EditText et_reason;
    private TextView tvOrderP;
    private Button btnPayfor1;
    private RelativeLayout rl;
    private RelativeLayout rlReason;
    private RelativeLayout rlReasonPrice;
    private LinearLayout llCompeteOrder;
    private LinearLayout llEvaluate;
    private LinearLayout llUndo;

    private Button btn_gp_order;
    private LinearLayout btn_modify_time;

    private TextView tv_title;
    /**
     * Parses the server's timestamp strings, which carry seconds, such as the plan, create, start
     * and completion times. It also parses seltimer, so seltimer must keep this pattern.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Display pattern for every time shown on screen: a value in sdf1's pattern is parsed and
     * re-formatted to month, day, hour and minute, which drops the year and the seconds.
     */
    SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Pattern the date picker works in, with no seconds. The picker's start bound, its end bound
     * and the time it returns all use it.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.CHINA);
    /**
     * Two decimals with at least one integer digit, so 12.5 shows as 12.50, 0.5 as 0.50 and 8 as
     * 8.00.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Current planned service time in sdf1's pattern. setData sets it, and so does a successful
     * time update; the modify-time button reads it to open the picker. While it is empty the
     * picker is not shown.
     */
    String seltimer = "";

    /**
     * Set only by setCompleteBtnVisiable. When true, onDestroyView asks WorkOrderFragment to
     * refresh.
     */
    private boolean isRevOrder;
    CustomDatePicker customDatePicker;

    private ImageView iv_sphj;

    /**
     * People on this order who can be called. It starts empty and is refilled from the user-list
     * response, so the call icon does nothing until that response has added at least one entry.
     */
    private List<FriendInfo> callfriends = new ArrayList<FriendInfo>();

    private LinearLayout ll_info_order_start_time;
    private LinearLayout ll_info_order_duration_time;
    private TextView tv_info_order_start_date;
    private TextView tv_info_order_duration_date;
    private LinearLayout ll_info_order_service;
    private TextView tv_info_order_service;
    private TextView tv_goods_name;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the base fragment receives the returned view
        // and places it itself.
        View view = inflater.inflate(R.layout.fragment_work_order_info, container,
                false);

        tvServiceTime = (TextView) view.findViewById(R.id.tv_info_service_date);
        tvServiceCustomer = (TextView) view.findViewById(R.id.tv_info_service_customer);
        tvTelephone = (TextView) view.findViewById(R.id.tv_info_tel);
        tvAdress = (TextView) view.findViewById(R.id.tv_info_service_adress);
        tvOrderLevel = (TextView) view.findViewById(R.id.tv_info_order_level);
        tvCreateMan = (TextView) view.findViewById(R.id.tv_info_create_man);
        tvCreateTime = (TextView) view.findViewById(R.id.tv_info_order_date);
        tvOrderPrice = (TextView) view.findViewById(R.id.tv_info_order_price);
        tvCompleteTime = (TextView) view.findViewById(R.id.tv_info_order_complete_date);
        tvEvaluate = (TextView) view.findViewById(R.id.tv_info_order_evaluate);
        tvUndo = (TextView) view.findViewById(R.id.tv_info_order_undo);
        tvOrderNo = (TextView) view.findViewById(R.id.tv_info_order_no);
        tvOrderStatus = (TextView) view.findViewById(R.id.tv_info_status);
        btnPayfor = (Button) view.findViewById(R.id.btn_info_order_pay_for);
        btnPayfor1 = (Button) view.findViewById(R.id.btn_info_order_pay_1);
        llCompeteOrder = (LinearLayout) view.findViewById(R.id.ll_info_order_complete_time);
        llEvaluate = (LinearLayout) view.findViewById(R.id.ll_info_order_evaluate);
        llUndo = (LinearLayout) view.findViewById(R.id.ll_info_order_undo);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvProductPrice = (TextView) view.findViewById(R.id.tv_info_order_product_price);
        tvProductCount = (TextView) view.findViewById(R.id.tv_info_order_product_count);
        tvProductNote = (TextView) view.findViewById(R.id.tv_info_order_note);
        tvReason = (TextView) view.findViewById(R.id.tv_change_price_reason);
        rl = (RelativeLayout) view.findViewById(R.id.rl_price_reason);
        rlReason = (RelativeLayout) view.findViewById(R.id.rl_order_reason);
        rlReasonPrice = (RelativeLayout) view.findViewById(R.id.rl_order_reason_price);
        tvOrderP = (TextView) view.findViewById(R.id.tv_order_p);
        etOrderReasonPrice = (EditText) view.findViewById(R.id.et_info_order_price);
        et_reason = (EditText) view.findViewById(R.id.et_reason);
        btn_gp_order = (Button) V.f(view, R.id.btn_gp_order);
        btn_modify_time = (LinearLayout) V.f(view, R.id.btn_modify_time);
        ll_info_order_start_time = (LinearLayout) V.f(view, R.id.ll_info_order_start_time);
        ll_info_order_duration_time = (LinearLayout) V.f(view, R.id.ll_info_order_duration_time);
        tv_info_order_start_date = (TextView) V.f(view, R.id.tv_info_order_start_date);
        tv_info_order_duration_date = (TextView) V.f(view, R.id.tv_info_order_duration_date);
        ll_info_order_service = (LinearLayout) V.f(view, R.id.ll_info_order_service);
        tv_info_order_service = (TextView) V.f(view, R.id.tv_info_order_service);
        iv_sphj = (ImageView) V.f(view, R.id.iv_sphj);

        // Both execute buttons lead to the same branch in onClick.
        btnPayfor.setOnClickListener(this);
        btnPayfor1.setOnClickListener(this);
        iv_sphj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d("sub","callfriends="+callfriends.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With several callees a dialog lets the user pick one. With exactly one, the call
                // starts at once, after a flag is put in the host global map under the serivcecall
                // key. An empty list does nothing.
                if (callfriends != null && callfriends.size() > 0) {
                    if (callfriends.size() > 1) {
                        OrderCallDialog dlg = new OrderCallDialog(getOwner(), callfriends);
                        dlg.show();
                    } else {
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("serivcecall", "true");
                    PhoneStartCallFragmentHelper.INSTANCE.startCallFragmentForPhone(callfriends.get(0));
                    }
                }
            }
        });
        // The back arrow goes through onClick, which returns to the previous screen via the
        // controller.
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_goods_name = (TextView) V.f(view, R.id.tv_goods_name);

        tv_title.setText(StringsValue
                .getStringByID(R.string.workorder_info));

        // Reset each time the view is built, so a refresh on destroy only follows a
        // setCompleteBtnVisiable call made after this view was built.
        isRevOrder = false;

        // The picker must exist before the modify-time listener can show it and before setData
        // sets seltimer.
        initDatePicker();
        btn_modify_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // seltimer is converted from sdf1's pattern to the picker's pattern, so the
                    // picker opens on the current planned time. A parse failure is caught and only
                    // printed.
                    if (!seltimer.equals(""))
                        customDatePicker.show(sdf.format(sdf1.parse(seltimer)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Parses res again on each click and stores the order id and the person id in the host
        // global map, where the next screen can read them, then switches to
        // RevisedWorkOrderFragment.
        btn_gp_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("OrderBasicInfoWeb", res);

                OrderBasicInfoWeb orderBasicInfoWeb = JsonUtils.jsonToBean(res, OrderBasicInfoWeb.class);
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("nurseOrderId", orderBasicInfoWeb.getId());
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("peopId", orderBasicInfoWeb.getPpl_id());
                MasterFragmentController.getInstance().chgFragment(
                        RevisedWorkOrderFragment.class.getName());
            }
        });

        // Runs after every view is bound and the picker exists, because it fills those views and
        // sets seltimer.
        setData();
        tvTelephone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用获取到的手机号拨打电话。
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvTelephone.getText().toString().trim()));
                // ACTION_CALL dials straight away instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Builds the picker once per view. Its range runs from the current minute to the same moment
     * one year later: the year in the formatted now string is replaced, so year Y becomes Y+1 and
     * the month, day, hour and minute stay the same.
     */
    private void initDatePicker() {
        Date date = new Date();
        String now = sdf.format(date);
        // In sdf's pattern the text before the first dash is the four-digit year.
        int iy = Integer.valueOf(now.split("-")[0]);
        customDatePicker = new CustomDatePicker(getOwner(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(final String time) {
                OrderInfo orderInfo = new OrderInfo();

                Bundle bundle = new Bundle();
                bundle.putString("OrderBasicInfoWeb", res);
                OrderBasicInfoWeb orderBasicInfoWeb = JsonUtils.jsonToBean(res, OrderBasicInfoWeb.class);

                orderInfo.setOrder_id(String.valueOf(orderBasicInfoWeb.getId()));
                orderInfo.setService_plan_time(time + ":00");

                // The screen only changes once the server answers. On success, the visible time
                // and seltimer follow the choice, so the picker next opens on it. On error only a
                // toast shows, and seltimer keeps its old value.
                SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/updateorder", "encodeInfo", orderInfo, new ResultCallback() {
                    @Override
                    public void processMessage(String responChars) {
                        ToastManager.showApplicationToast("修改服务时间成功");
                        try {
                            tvServiceTime.setText(sdf2.format(sdf.parse(time)));
                            seltimer=time+":00";
                        } catch (ParseException e) {
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        ToastManager.showApplicationToast("修改服务时间失败");
                    }
                });
            }
        }, now, now.replace("" + iy, "" + (iy + 1))); // 起止时间格式：yyyy-MM-dd HH:mm
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

    }

    /**
     * Reads the order JSON from the arguments, keeps it in res and info, starts the callee request
     * and fills every field from info. With no arguments or no key, res stays "1" and no view is
     * filled. Risky steps have their own try blocks, so one bad field does not stop the rest.
     */
    private void setData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            try {
                // The default "1" is the no-order marker that both setData and the execute handler
                // test for.
                res = bundle.getString("OrderBasicInfoWeb", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(!res.equals("1")) {

                try {
                    info = JsonUtils.jsonToBean(res, OrderBasicInfoWeb.class);

                    OrderIdBean orderIdBean = new OrderIdBean();
                    orderIdBean.setOrder_id("" + info.getId());

                    // Asynchronous: the fields below are filled at once, while callfriends and the
                    // call icon are only updated when the response arrives.
                    SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getuserlistbyorderno", "order", orderIdBean, new ResultCallback() {

                        @Override
                        public void processMessage(String responseChars) {
                            Logger.debug("order user info list response chars="
                                    + (responseChars == null ? 0 : responseChars.length()));

                            // A TypeToken keeps the List element type, which Gson would otherwise
                            // lose to erasure.
                            Type userlistType = new TypeToken<List<UserInfo>>() {
                            }.getType();

                            List<UserInfo> userInfos = new Gson().fromJson(responseChars, userlistType);

                            if(callfriends == null) {
                                callfriends = new ArrayList<>();
                            }
                            // Clearing first makes a repeated response replace the list instead of
                            // adding duplicate callees.
                            callfriends.clear();
                            if(userInfos != null && userInfos.size() != 0) {
                                for(UserInfo userInfo : userInfos) {
                                    UserInfo loginUser = userInfo;
                                    // Only users with a non-empty topic_tome become callees. If
                                    // none qualify, or the response list is null or empty, the
                                    // call icon is hidden.
                                    if (loginUser.getTopic_tome() != null && !loginUser.getTopic_tome().equals("")) {
                                        FriendInfo friend = new FriendInfo();
                                        friend.setFriend_id(loginUser.getId());
                                        friend.setUser_name(loginUser.getUser_name());
                                        friend.setDevice_serial_num(loginUser.getDevice_serial_num());
                                        friend.setTopic_tome(loginUser.getTopic_tome());
                                        friend.setUser_online(loginUser.getUser_online());
                                        callfriends.add(friend);
                                    }
                                }
                                if(callfriends.size() == 0) {
                                    iv_sphj.setVisibility(View.GONE);
                                } else {
                                    iv_sphj.setVisibility(View.VISIBLE);
                                }
                            } else {
                                iv_sphj.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int error_code) {
                            // On error, callfriends is left unchanged and the icon keeps whatever
                            // visibility it had.
                            Logger.debug("order user info list error code="+error_code);
                        }
                    });

                    tvOrderNo.setText(getText(info.getOrder_no()));

                    // Only for status 2 does tapping the price label toggle the price-change
                    // fields.
                    if (info.getOrder_status() == 2) {
                        tvOrderP.setOnClickListener(this);
                    }

                    // Both action buttons start visible and the type-4 rows start hidden. The
                    // status switch below then hides or shows them.
                    btn_gp_order.setVisibility(View.VISIBLE);
                    btn_modify_time.setVisibility(View.VISIBLE);

                    ll_info_order_start_time.setVisibility(View.GONE);
                    ll_info_order_duration_time.setVisibility(View.GONE);
                    ll_info_order_service.setVisibility(View.GONE);

                    try {
                        // Status 1 only sets the label. Status 2 marks the status and the service
                        // time red. Statuses 3 and 4 grey them out and hide both execute buttons,
                        // the revise button and the modify-time button. Any other code leaves the
                        // layout as it is.
                        switch (info.getOrder_status()) {
                            case 1:
                                tvOrderStatus.setText("未派单");
                                break;
                            case 2:
                                tvOrderStatus.setText("已派单");
                                tvOrderStatus.setTextColor(getResources().getColor(R.color.red));
                                tvServiceTime.setTextColor(getResources().getColor(R.color.red));
                                break;
                            case 3:
                                tvOrderStatus.setText("已完成");
                                tvOrderStatus.setTextColor(getResources().getColor(R.color.black54));
                                btnPayfor.setVisibility(View.GONE);
                                btnPayfor1.setVisibility(View.GONE);
                                tvServiceTime.setTextColor(getResources().getColor(R.color.black54));
                                // The price-change row appears only when a reason exists. A null
                                // changed amount shows as 0.
                                if (!TextUtils.isEmpty(info.getChange_amount_reason())) {
                                    rl.setVisibility(View.VISIBLE);
                                    tvPrice.setText(info.getChanged_amount() == null ? "0" : ("" + info.getChanged_amount()));
                                    tvReason.setText(info.getChange_amount_reason());
                                }

                                btn_gp_order.setVisibility(View.GONE);
                                btn_modify_time.setVisibility(View.GONE);
                                // Type-4 orders also show the start time, the effective duration
                                // in hours and the joined item names.
                                if (info.getOrder_type() == 4) {
                                    ll_info_order_start_time.setVisibility(View.VISIBLE);
                                    ll_info_order_duration_time.setVisibility(View.VISIBLE);
                                    ll_info_order_service.setVisibility(View.VISIBLE);

                                    try {
                                        // An empty or unparsable start time throws ParseException,
                                        // which is caught, so the row keeps its previous text.
                                        tv_info_order_start_date.setText(sdf2.format(sdf1.parse(getText(getText(info.getService_start_time_str())))));
                                    } catch (ParseException e) {

                                    }
                                    tv_info_order_duration_date.setText(info.getEffective_service_duration() + "小时");

                                    String item_name = "";
                                    // Joins the item names with commas and no leading comma: items
                                    // A and B give "A,B", and an empty list leaves the text empty.
                                    for (int i = 0; i < info.getItemList().size(); i++) {
                                        if (i == 0) {
                                            item_name = item_name + info.getItemList().get(i).getItem_name();
                                        } else {
                                            item_name = item_name + "," + info.getItemList().get(i).getItem_name();
                                        }
                                    }
                                    tv_info_order_service.setText(item_name);
                                }
                                break;
                            case 4:
                                tvOrderStatus.setText("已撤销");
                                tvOrderStatus.setTextColor(getResources().getColor(R.color.black54));
                                btnPayfor.setVisibility(View.GONE);
                                btnPayfor1.setVisibility(View.GONE);
                                tvServiceTime.setTextColor(getResources().getColor(R.color.black54));

                                btn_gp_order.setVisibility(View.GONE);
                                btn_modify_time.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sets the completion, evaluation and undo rows by status: 2 hides all three,
                    // 3 shows completion and evaluation, and 4 shows only undo. Status 1 and other
                    // codes leave the layout's visibility unchanged.
                    if (info.getOrder_status() == 2) {
                        llCompeteOrder.setVisibility(View.GONE);
                        llEvaluate.setVisibility(View.GONE);
                        llUndo.setVisibility(View.GONE);
                    } else if (info.getOrder_status() == 3) {
                        llCompeteOrder.setVisibility(View.VISIBLE);
                        llEvaluate.setVisibility(View.VISIBLE);
                        llUndo.setVisibility(View.GONE);
                    } else if (info.getOrder_status() == 4) {
                        llCompeteOrder.setVisibility(View.GONE);
                        llEvaluate.setVisibility(View.GONE);
                        llUndo.setVisibility(View.VISIBLE);
                    }

                    tv_goods_name.setText(getText(info.getProduct_name()));

                    try {
                        // seltimer keeps the raw sdf1 string so the picker can parse it later. If
                        // parsing fails, the display keeps its old text, but seltimer is already
                        // set.
                        seltimer = getText(info.getService_plan_time_str());
                        tvServiceTime.setText(sdf2.format(sdf1.parse(getText(info.getService_plan_time_str()))));
                    } catch (ParseException e) {

                    }
                    tvServiceCustomer.setText(getText(info.getPpl_name()));
                    tvTelephone.setText(getText(info.getContact_phone()));
                    StringBuilder sb = new StringBuilder();
                    // The address is built from the three address levels, then the street,
                    // community and detail address, joined with no separators; null parts are
                    // skipped.
                    sb.append(info.getPpl_address_l1() == null ? ""
                            : info.getPpl_address_l1())
                            .append(info.getPpl_address_l2() == null ? ""
                                    : info.getPpl_address_l2())
                            .append(info.getPpl_address_l3() == null ? ""
                                    : info.getPpl_address_l3())
                            .append(info.getDistribution_street() == null ? ""
                                    : info.getDistribution_street())
                            .append(info.getDistribution_community() == null ? ""
                                    : info.getDistribution_community())
                            .append(info.getDistribution_address() == null ? ""
                                    : info.getDistribution_address());
                    tvAdress.setText(sb.toString());
                    try {
                        // The try keeps any exception here from stopping the fields that follow.
                        setLevelText(info.getOrder_level());
                    } catch (Exception e) {
                    }
                    try {
                        tvCreateMan.setText(getText(info
                                .getCreate_operator_name()));
                    } catch (Exception e) {
                    }

                    try {
                        tvProductCount.setText(getText(String.valueOf(info.getProduct_num())));
                    } catch (Exception e) {
                    }

                    // A null product price leaves the field empty, whereas a null order amount
                    // below still shows the ¥ sign on its own.
                    Double d = info.getProduct_price();
                    tvProductPrice.setText(d == null ? "" : ("¥" + df
                            .format(d)));

                    try {
                        tvCreateTime.setText(sdf2.format(sdf1.parse(getText(info.getCreate_time_str()))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvOrderPrice.setText("¥"
                            + (info.getAmount() == null ? "" : ("" + df
                            .format(info.getAmount()))));
                    try {
                        tvCompleteTime.setText(sdf2.format(sdf1.parse(getText(getText(info.getService_completion_time_str())))));
                    } catch (ParseException e) {

                    }
                    tvProductNote.setText(getText(info.getOrder_note()));
                    // Evaluations 1, 2 and 3 map to good, neutral and bad. Null and other values
                    // leave the field unchanged.
                    if (info.getService_evaluation() != null) {
                        switch (info.getService_evaluation()) {
                            case 1:
                                tvEvaluate.setText("好评");
                                break;
                            case 2:
                                tvEvaluate.setText("中评");
                                break;
                            case 3:
                                tvEvaluate.setText("差评");
                                break;
                        }
                    }
                    tvUndo.setText(getText(info.getUndo_reason()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Raw order JSON from the arguments, or "1" when none was given. The click handlers parse this
     * string again rather than reading info.
     */
    String res = "1";
    /**
     * Parsed from res in setData; the complete-order branch reads its id.
     */
    private OrderBasicInfoWeb info;

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Hides both execute buttons and marks that leaving this screen should make WorkOrderFragment
     * refresh.
     */
    public void setCompleteBtnVisiable(String prompt) {
        isRevOrder = true;
        btnPayfor.setVisibility(View.GONE);
        btnPayfor1.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Refreshes only when the controller's current tag is WorkOrderFragment. The cast relies
        // on the fragment stored under that tag being a WorkOrderFragment.
        if (isRevOrder
                && MasterFragmentController.getInstance().currentTag.equals(WorkOrderFragment.class.getName())) {
            ((WorkOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(WorkOrderFragment.class.getName())).showOrder(1);
        }
    }

    private boolean isRev(OrderBasicInfoWeb info) {
        return info.getOrder_status() == 2;
    }

    /**
     * Level 1 shows the normal label in grey; any other value shows the urgent label in red. The
     * span covers the whole string, so the entire label takes the color.
     */
    private void setLevelText(int level) {
        StringBuilder sb = new StringBuilder();
        ForegroundColorSpan fcs = null;
        if (level == 1) {
            fcs = new ForegroundColorSpan(getOwner().getResources()
                    .getColor(R.color.black54));
            sb.append(StringsValue
                    .getStringByID(R.string.comment));
        } else {
            fcs = new ForegroundColorSpan(getOwner().getResources().getColor(
                    R.color.level_red));
            sb.append(StringsValue
                    .getStringByID(R.string.urgent));
        }

        String s = sb.toString();
        SpannableStringBuilder span = new SpannableStringBuilder(s);
        // With exclusive ends, text inserted later at either edge would not take the color.
        span.setSpan(fcs, 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOrderLevel.setText(span);
    }

    /**
     * After any branch, including unmatched ids, the soft keyboard is hidden using the clicked
     * view's window token.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 完成订单
             */
            case R.id.btn_order_complete:
                // Completion is sent only when the right-hand button is pressed; the left-hand
                // button only closes the dialog.
                final CommenDialog comDialog=new CommenDialog(getOwner());
                comDialog.setOnCommenDialogListener(new CommenDialog.OnCommenDialogListener() {
                    @Override
                    public void onClickLeft() {
                        comDialog.dismiss();
                    }

                    @Override
                    public void onClickRight() {
                        C2SMethod.operateOrder("" + info.getId(), "/app/user/completeorder","");
                        comDialog.dismiss();
                    }
                });
                comDialog.show();
                break;

            case R.id.iv_back:
                MasterFragmentController.getInstance().chgFragmentBack();
                break;

            /**
             * 执行订单
             **/
            case R.id.btn_info_order_pay_for:
            case R.id.btn_info_order_pay_1:

                // Nothing happens when no order JSON was passed in.
                if(!res.equals("1")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("OrderBasicInfoWeb", res);

                    OrderBasicInfoWeb orderBasicInfoWeb = JsonUtils.jsonToBean(res, OrderBasicInfoWeb.class);

                    // Order type 3 stores the order id, person id and name in the host global map
                    // and opens ExecuteSpecialOrderFragment. Type 4 first asks the server for the
                    // current status. Every other type opens ExecuteOrderFragment with the order
                    // JSON.
                    if (orderBasicInfoWeb.getOrder_type() == 3) {
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("nurseOrderId", orderBasicInfoWeb.getId());
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("peopId", orderBasicInfoWeb.getPpl_id());
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("peopName", orderBasicInfoWeb.getPpl_name());
                        MasterFragmentController.getInstance().chgFragment(
                                ExecuteSpecialOrderFragment.class.getName(), bundle);
                    } else if (orderBasicInfoWeb.getOrder_type() == 4) {

                        QueryOrderCurrentStatusParam queryOrderCurrentStatusParam = new QueryOrderCurrentStatusParam();
                        queryOrderCurrentStatusParam.setId(orderBasicInfoWeb.getId());

                        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/queryeordercurrentstatus", "encodeInfo", queryOrderCurrentStatusParam, new ResultCallback() {
                            @Override
                            public void processMessage(String responseChars) {
                                Logger.debug("order current status response chars="
                                        + (responseChars == null ? 0 : responseChars.length()));

                                StaffUpdateOrderResult staffUpdateOrderResult = new Gson().fromJson(responseChars, StaffUpdateOrderResult.class);

                                // If the status response has an empty service start time,
                                // SelOldMenProjectFragment opens with only the order JSON.
                                // Otherwise the status JSON is added to the bundle and
                                // ExecuteOrderFragment opens.
                                if(responseChars == null || staffUpdateOrderResult.getService_start_time().equals(""))
                                {
                                    MasterFragmentController.getInstance()
                                            .chgFragment(
                                                    SelOldMenProjectFragment.class.getName(), bundle);
                                }else{
                                    bundle.putString("StaffUpdateOrderResult", responseChars);
                                    MasterFragmentController.getInstance().chgFragment(
                                            ExecuteOrderFragment.class.getName(), bundle);
                                }
                            }

                            // On error no screen opens and no message is shown.
                            @Override
                            public void onError(int error_code) {

                            }
                        });
                    }else {
                        MasterFragmentController.getInstance().chgFragment(
                                ExecuteOrderFragment.class.getName(), bundle);
                    }
                }


                break;

            /**
             * 改变订单价格
             **/
            case R.id.tv_order_p:
                // Toggles the reason row and the reason-price row together, and shows btnPayfor1
                // only while they are hidden, so the button and the rows never show at once. If
                // rlReason is INVISIBLE, nothing changes.
                if (rlReason.getVisibility() == View.GONE) {
                    rlReasonPrice.setVisibility(View.VISIBLE);
                    rlReason.setVisibility(View.VISIBLE);
                    btnPayfor1.setVisibility(View.GONE);
                } else if (rlReason.getVisibility() == View.VISIBLE) {
                    rlReasonPrice.setVisibility(View.GONE);
                    rlReason.setVisibility(View.GONE);
                    btnPayfor1.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
        hideSoft(view);
    }

    /**
     * Maps null and empty text to the empty string so setText never receives null; other text
     * passes through unchanged. Because it takes a String, calls with String arguments resolve
     * here rather than to Fragment.getText(int).
     */
    private String getText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public String getRealName() {
        return "WorkOrderInfo";
    }

    /**
     * Hides the soft keyboard for the window that holds v. The system service is looked up through
     * getOwner(), so the fragment must still have its owner when this runs.
     */
    private void hideSoft(View v) {
        InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
