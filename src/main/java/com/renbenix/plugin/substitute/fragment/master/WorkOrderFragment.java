package com.renbenix.plugin.substitute.fragment.master;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.L;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.entity.OrderInfo;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 工单列表: four tabs, one per order status (1 未派单, 2 已派单, 3 已完成, 4 已撤销). showOrder(status)
 * switches to that tab and reloads its list from /app/user/getorderlist, as ServiceStaffFragment
 * does. A row opens WorkOrderInfoFragment with the order as JSON under "OrderBasicInfoWeb".
 */
public class WorkOrderFragment extends LegacyBaseFragment implements View.OnClickListener {

    private TextView tvPlaceAnOrder;
    private TextView tvHadSendOrder;
    private TextView tvHadComplete;
    private TextView tvHadUndo;
    private ListView lvWorkOrder;
    private LinearLayout lvNoorder;

    // 当前页签对应的工单状态
    private int currentStatus = 2;
    private final List<OrderBasicInfoWeb> listOrder = new ArrayList<OrderBasicInfoWeb>();
    private CommonAdapter<OrderBasicInfoWeb> commAdapter;
    private final DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order1, container, false);
        tvPlaceAnOrder = (TextView) view.findViewById(R.id.tv_place_an_order);
        tvHadSendOrder = (TextView) view.findViewById(R.id.tv_had_send_order);
        tvHadComplete = (TextView) view.findViewById(R.id.tv_had_complete);
        tvHadUndo = (TextView) view.findViewById(R.id.tv_had_undo);
        lvWorkOrder = (ListView) view.findViewById(R.id.lv_work_order);
        lvNoorder = (LinearLayout) view.findViewById(R.id.lv_noorder);

        tvPlaceAnOrder.setText(StringsValue.getStringByID(R.string.no_send_order));
        tvHadSendOrder.setText(StringsValue.getStringByID(R.string.had_send_order));
        tvHadComplete.setText(StringsValue.getStringByID(R.string.complete));
        tvHadUndo.setText(StringsValue.getStringByID(R.string.had_revocation));

        tvPlaceAnOrder.setOnClickListener(this);
        tvHadSendOrder.setOnClickListener(this);
        tvHadComplete.setOnClickListener(this);
        tvHadUndo.setOnClickListener(this);

        commAdapter = new CommonAdapter<OrderBasicInfoWeb>(getOwner(), listOrder, R.layout.item_work_order) {
            @Override
            public void convert(ViewHolder holder, final OrderBasicInfoWeb item) {
                View cView = holder.getConvertView();
                ((TextView) cView.findViewById(R.id.tv_item_order_name)).setText(getText(item.getProduct_name()));
                ((TextView) cView.findViewById(R.id.tv_item_order_price)).setText(
                        "¥" + (item.getAmount() != null ? df.format(item.getAmount()) : ""));
                ((TextView) cView.findViewById(R.id.tv_item_order_state)).setText(getOrderStatus(item.getOrder_status()));
                ((TextView) cView.findViewById(R.id.tv_item_order_service_customer)).setText(getText(item.getPpl_name()));
                ((TextView) cView.findViewById(R.id.tv_item_order_create_time)).setText(getText(item.getCreate_time_str()));
                ((TextView) cView.findViewById(R.id.tv_item_service_time)).setText(getText(item.getService_plan_time_str()));
                cView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("OrderBasicInfoWeb", JsonUtils.objectToJson(item));
                        MasterFragmentController.getInstance().chgFragment(WorkOrderInfoFragment.class.getName(), bundle);
                    }
                });
            }
        };
        lvWorkOrder.setAdapter(commAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_place_an_order) {
            showOrder(1);
        } else if (id == R.id.tv_had_send_order) {
            showOrder(2);
        } else if (id == R.id.tv_had_complete) {
            showOrder(3);
        } else if (id == R.id.tv_had_undo) {
            showOrder(4);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        showOrder(currentStatus);
    }

    /**
     * Switches to the tab of the given order status (1 to 4) and reloads its list.
     */
    public void showOrder(int status) {
        currentStatus = status;
        TextView[] tvs = {tvPlaceAnOrder, tvHadSendOrder, tvHadComplete, tvHadUndo};
        for (int i = 0; i < tvs.length; i++) {
            // 当前页签红色, 其余黑色
            tvs[i].setTextColor(Color.parseColor(i + 1 == status ? "#e62a29" : "#000000"));
        }
        getWorkOrder(status);
    }

    /*
     * 获取工单列表
     */
    private void getWorkOrder(final int status) {
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
        OrderInfo oinfo = new OrderInfo();
        oinfo.setOrder_status(status);
        oinfo.setPageNo(1);
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getorderlist", "orderInfo", oinfo, new ResultCallback() {
            @Override
            public void processMessage(String responseStr) {
                ProcessShow.close();
                // A reply for a tab no longer shown is dropped.
                if (status != currentStatus) {
                    return;
                }
                listOrder.clear();
                if (!TextUtils.isEmpty(responseStr) && !responseStr.equals("[]") && !responseStr.equals("{}")) {
                    try {
                        JSONObject result = new JSONObject(responseStr);
                        List<OrderBasicInfoWeb> list = JsonUtils.jsonToList(result.getString("result"),
                                new TypeToken<List<OrderBasicInfoWeb>>() {
                                }.getType());
                        if (list != null) {
                            listOrder.addAll(list);
                        }
                    } catch (Exception e) {
                        L.e(e.toString());
                    }
                }
                showList();
            }

            @Override
            public void onError(int i) {
                L.e("error i=" + i);
                ProcessShow.close();
                if (status == currentStatus) {
                    listOrder.clear();
                    showList();
                }
            }
        });
    }

    private void showList() {
        commAdapter.setData(listOrder);
        commAdapter.notifyDataSetChanged();
        // 无工单时显示空白提示
        lvNoorder.setVisibility(listOrder.isEmpty() ? View.VISIBLE : View.GONE);
        lvWorkOrder.setVisibility(listOrder.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private String getText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    private String getOrderStatus(int status) {
        switch (status) {
            case 1:
                return StringsValue.getStringByID(R.string.no_send_order);
            case 2:
                return StringsValue.getStringByID(R.string.had_send_order);
            case 3:
                return StringsValue.getStringByID(R.string.complete);
            case 4:
                return StringsValue.getStringByID(R.string.had_revocation);
            default:
                return "";
        }
    }

    @Override
    public String getRealName() {
        return "WorkOrder";
    }
}
