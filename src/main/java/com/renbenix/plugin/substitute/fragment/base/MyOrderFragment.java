/*
 * Shows the signed-in user's orders from the server as a list, with per-row refund, complaint and
 * evaluate actions. Each time the fragment resumes, initData shows a progress indicator and
 * requests "/app/user/getselforderlist". The callback parses the JSON reply into orderList, hands
 * it to the adapter and redraws. The adapter's convert sets each row's status text and buttons
 * from the order's status, refund, complaint and after-sale fields. Refund and complaint taps open
 * H5OrderFragment, and a row tap opens MyOrderDetailFragment, both through
 * MasterFragmentController, which also handles every back action.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.dialog.EvaluateDialog;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.fragment.master.H5OrderFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends LegacyBaseFragment {
    private View _layout;
    private ListView my_listview;
    private ImageView iv_back;
    private LinearLayout lv_noorder;
    private CommonAdapter<OrderBasicInfoWeb> mAdapter;
    /**
     * Starts empty and is the list the adapter is built with. initData replaces it with each
     * parsed reply and passes the new list to the adapter. A null parse result is swapped for an
     * empty list, so the field is never left null.
     */
    private List<OrderBasicInfoWeb> orderList = new ArrayList<>();
    /**
     * The pattern has no grouping and always gives two decimals, e.g. 0.5 -> "0.50" and 1234.5 ->
     * "1234.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _layout = inflater.inflate(
                R.layout.fragment_my_order, container, false);
        iv_back = (ImageView) V.f(_layout, R.id.iv_back);
        lv_noorder = (LinearLayout) V.f(_layout, R.id.lv_noorder);
        my_listview = (ListView) V.f(_layout, R.id.my_listview);
        // Both the back arrow and the back text pop the controller's fragment stack in the same
        // way.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        TextView tv_back = (TextView) V.f(_layout, R.id.tv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        //清除最后点击订单缓存
        SdkPreferenceUtil.getInstance().setString(SdkInterfaceManager.getHostApplicationItf().get_me().getId()+"","");

        // convert runs for each row the ListView binds. Rows are recycled, so each of the four
        // status cases sets the visibility of both line_layout and btm_layout. Any other status
        // code leaves tv_state and those layouts as the reused row had them.
        mAdapter = new CommonAdapter<OrderBasicInfoWeb>(getOwner(), orderList, R.layout.item_list_myorder) {
            @Override
            public void convert(ViewHolder helper, final OrderBasicInfoWeb item) {
                helper.setText(R.id.tv_name, item.getOrder_no());
                // A null amount shows only the currency sign; 8.5 shows as "¥8.50".
                helper.setText(R.id.tv_price, "¥" + (item.getAmount() == null ? "" : df.format(item.getAmount())));

                LinearLayout tuikuan_layout = (LinearLayout) helper.getView(R.id.tuikuan_layout);
                LinearLayout tousu_layout = (LinearLayout) helper.getView(R.id.tousu_layout);
                LinearLayout pingjia_layout = (LinearLayout) helper.getView(R.id.pingjia_layout);

                TextView tv_tk = helper.getView(R.id.tv_tk);
                TextView tv_tk_state = helper.getView(R.id.tv_tk_state);
                TextView tv_ts = helper.getView(R.id.tv_ts);
                TextView tv_ts_state = helper.getView(R.id.tv_yts);

                TextView tv_state = helper.getView(R.id.tv_state);

                switch (item.getOrder_status()) {
                    case 1://未接单
                        tv_state.setText(StringsValue.getStringByID(R.string.receive_no_order));
                        tv_state.setTextColor(getOwner().getResources().getColor(R.color.level_red));
                        helper.getView(R.id.line_layout).setVisibility(View.GONE);
                        helper.getView(R.id.btm_layout).setVisibility(View.GONE);
                        break;
                    case 2://已接单
                        tv_state.setText(StringsValue.getStringByID(R.string.receive_order));
                        tv_state.setTextColor(getOwner().getResources().getColor(R.color.green));
                        helper.getView(R.id.line_layout).setVisibility(View.GONE);
                        helper.getView(R.id.btm_layout).setVisibility(View.GONE);
                        break;
                    case 3://已完成
                        tv_state.setText(StringsValue.getStringByID(R.string.complete));
                        tv_state.setTextColor(Color.parseColor("#222222"));
                        helper.getView(R.id.line_layout).setVisibility(View.VISIBLE);
                        helper.getView(R.id.btm_layout).setVisibility(View.VISIBLE);
                        // Both a null evaluation and 0 count as not yet evaluated. These show the
                        // evaluate button tv_pj instead of the evaluated label tv_ypj.
                        if (item.getService_evaluation() == null
                                || item.getService_evaluation() == 0) {
                            helper.getView(R.id.tv_pj).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_ypj).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.tv_pj).setVisibility(View.GONE);
                            helper.getView(R.id.tv_ypj).setVisibility(View.VISIBLE);
                        }
                        tuikuan_layout.setVisibility(View.VISIBLE);
                        // A positive refund_id means a refund exists, so the label shows its
                        // status instead of the refund button. A refund_status outside 1..3 keeps
                        // whatever text the recycled label had.
                        if (item.getRefund_id() != null && item.getRefund_id() > 0) {
                            //已退款
                            tv_tk.setVisibility(View.GONE);
                            tv_tk_state.setVisibility(View.VISIBLE);
                            switch (item.getRefund_status()) {
                                case 1://待平台审核
                                    tv_tk_state.setText(StringsValue.getStringByID(R.string.had_tuikuan));
                                    break;
                                case 2://平台审核通过
                                    tv_tk_state.setText(StringsValue.getStringByID(R.string.tuikuan_suc));
                                    break;
                                case 3://平台审核不通过
                                    tv_tk_state.setText(StringsValue.getStringByID(R.string.tuikuan_fail));
                                    break;
                            }
                        } else {
                            tv_tk_state.setVisibility(View.GONE);
                            tv_tk.setVisibility(View.VISIBLE);
                            // Even without a refund, the refund button is hidden once after-sale
                            // service has expired. A null expiry flag counts as not expired.
                            if (item.getAfterSaleServiceExpired() != null
                                    && item.getAfterSaleServiceExpired()) {
                                tv_tk.setVisibility(View.GONE);
                            }
                        }
                        // The complaint side works like the refund side: a positive complain_id
                        // shows the fixed complained label, otherwise the button shows unless
                        // after-sale service has expired.
                        if (item.getComplain_id() != null && item.getComplain_id() > 0) {
                            //已投诉
                            tv_ts.setVisibility(View.GONE);
                            tv_ts_state.setVisibility(View.VISIBLE);
                            tv_ts_state.setText(StringsValue.getStringByID(R.string.had_tousu));
                        } else {
                            tv_ts_state.setVisibility(View.GONE);
                            tv_ts.setVisibility(View.VISIBLE);
                            if (item.getAfterSaleServiceExpired() != null
                                    && item.getAfterSaleServiceExpired()) {
                                tv_ts.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 4://已撤销
                        tv_state.setText(StringsValue.getStringByID(R.string.had_revocation));
                        tv_state.setTextColor(getOwner().getResources().getColor(R.color.level_red));
                        helper.getView(R.id.line_layout).setVisibility(View.GONE);
                        helper.getView(R.id.btm_layout).setVisibility(View.GONE);
                        break;
                }
                //退款点击事件
                tv_tk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("type", "0");
                        args.putString("orderId", item.getId() + "");
                        MasterFragmentController.getInstance().chgFragment(H5OrderFragment.class.getName(), args);
                    }
                });
                //投诉点击事件
                tv_ts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("type", "1");
                        args.putString("orderId", item.getId() + "");
                        MasterFragmentController.getInstance().chgFragment(H5OrderFragment.class.getName(), args);
                    }
                });
                //评价按钮点击事件
                helper.getView(R.id.tv_pj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is built with the full order object of the tapped row.
                        EvaluateDialog dialog = new EvaluateDialog(getOwner(), item);
                        dialog.show();
                    }
                });

                // This runs after the status switch, so when the check passes it overrides any
                // visibility set there and hides the action area for every row.
                if (CommonUtils.judgeFunction("tvdev")) {
                    helper.getView(R.id.line_layout).setVisibility(View.GONE);
                    helper.getView(R.id.btm_layout).setVisibility(View.GONE);
                }
            }
        };
        my_listview.setAdapter(mAdapter);
        // The no-order layout shows whenever the adapter is empty. That covers the time before the
        // first reply, an empty or null reply, and a reply that failed to parse on the first load.
        my_listview.setEmptyView(lv_noorder);
        initEvent();
        return _layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the detail, refund, complaint or evaluate
        // screens shows fresh server state.
        initData();
    }

    @Override
    public String getRealName() {
        return "MyOrder";
    }

    private void initEvent() {
        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order is taken from the adapter at the tapped position. It is placed in the
                // host's global map under "orderdetail" before switching, and the switch itself
                // passes no arguments.
                OrderBasicInfoWeb item = (OrderBasicInfoWeb) parent.getItemAtPosition(position);
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("orderdetail", item);
                MasterFragmentController.getInstance().chgFragment(MyOrderDetailFragment.class.getName());
            }
        });
    }

    /**
     * 获取托管订单列表
     */
    public void initData() {
        // Both callback paths close the progress indicator shown just before the request, so it
        // never stays up after a reply or an error.
        ResultCallback cb = new ResultCallback() {
            @Override
            public void processMessage(String payload) {
                ProcessShow.close();
                // Only the reply's length is logged, with 0 for a null payload, not its content.
                Logger.debug("order list response chars=" + (payload == null ? 0 : payload.length()));
                try {
                    Gson gson = new Gson();
                    Type entityType = new TypeToken<List<OrderBasicInfoWeb>>(){}.getType();
                    // The reply is read as a JSON array of orders. A null payload makes Gson
                    // return null, which the next check replaces with an empty list.
                    orderList = gson.fromJson(payload, entityType);
                    if (orderList == null) {
                        orderList = new ArrayList<>();
                    }
                    mAdapter.setData(orderList);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // On malformed JSON or any other exception, only the message is logged. The
                    // adapter keeps its previous data and is not redrawn.
                    Logger.info(e.toString());
                }
            }

            @Override
            public void onError(int desc) {
                // On a request error only the code is logged, and the list shown stays as it was.
                Log.d("sub", "error=" + desc);
                ProcessShow.close();
            }
        };
        // The indicator is shown before sending, so the callback's close always follows a matching
        // show.
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
        // The two null arguments are passed as they stand. The reply arrives in cb.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getselforderlist", null, null, cb);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toastMsg("back--->");
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                toastMsg("enter--->");
                break;
            case KeyEvent.KEYCODE_INFO:
                toastMsg("info--->");
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                toastMsg("voice up--->");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                toastMsg("voice down--->");
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                toastMsg("page up--->");
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                toastMsg("page down--->");
                break;
            case KeyEvent.KEYCODE_SETTINGS:
                toastMsg("setting--->");
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                toastMsg("up--->");
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DPAD_DOWN only reacts to the press (ACTION_DOWN), not the release.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    toastMsg("down--->");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                toastMsg("left--->");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                toastMsg("right--->");
                break;
            case KeyEvent.KEYCODE_0:
                toastMsg("0--->");
                MasterFragmentController.getInstance().chgFragmentBack();
                break;
            case KeyEvent.KEYCODE_1:
                toastMsg("1--->");
                break;
            case KeyEvent.KEYCODE_2:
                toastMsg("2--->");
                break;
            case KeyEvent.KEYCODE_3:
                toastMsg("3--->");
                break;
            case KeyEvent.KEYCODE_4:
                toastMsg("4--->");
                break;
            case KeyEvent.KEYCODE_5:
                toastMsg("5--->");
                break;
            case KeyEvent.KEYCODE_6:
                toastMsg("6--->");
                break;
            case KeyEvent.KEYCODE_7:
                toastMsg("7--->");
                break;
            case KeyEvent.KEYCODE_8:
                toastMsg("8--->");
                break;
            case KeyEvent.KEYCODE_9:
                toastMsg("9--->");
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void toastMsg(String msg) {
    }
}
