/*
 * Shows one order's details in a fixed layout and lets the user open an evaluation dialog for it.
 * initView reads the order stored in the host application's global map under "orderdetail", binds
 * the views, and then calls initData to fill them and initEvent to wire the evaluate button. The
 * back icon, and on device-like apps a text back button, both go back through
 * MasterFragmentController.chgFragmentBack. onKeyDown handles remote-style keys, consuming BACK
 * and using the 0 key as another way back.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.dialog.EvaluateDialog;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

import java.text.DecimalFormat;

public class MyOrderDetailFragment extends LegacyBaseFragment {
    /**
     * Rows holding the planned-start and completion times; initData hides each row when its time
     * string is null or empty.
     */
    private LinearLayout start_time_layout,end_time_layout;
    private View _layout;
    private ImageView iv_back;
    private TextView tv_order_oldman_name;
    private TextView tv_order_tel;
    private TextView tv_order_address;
    private TextView tv_order_no;
    private TextView tv_order_category;
    private TextView tv_order_project;
    private TextView tv_order_customer;
    private TextView tv_order_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_order_price;
    private TextView tv_order_name;
    private TextView tv_product_price;
    private TextView tv_product_count;
    private TextView tv_my_order_product_note;
    /**
     * Visible only for orders that initData finds eligible for evaluation; clicking it opens
     * EvaluateDialog.
     */
    private Button btn_order_complete;

    /**
     * The order shown by this screen, read again each time the view is built. initData
     * dereferences it, so the map must hold an OrderBasicInfoWeb under "orderdetail" before this
     * fragment is shown.
     */
    OrderBasicInfoWeb orderItem;

    /**
     * Two fixed decimals with at least one integer digit: 5 becomes 5.00 and 0.5 becomes 0.50.
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    public String getRealName() {
        return "MyOrderDetail";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _layout = inflater.inflate(R.layout.fragment_my_order_detail, container, false);
        // The cast throws ClassCastException if the map holds a different type under this key.
        orderItem = (OrderBasicInfoWeb)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("orderdetail");
        iv_back = (ImageView) V.f(_layout,R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation as the text back button and the 0 key.
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        TextView tvBack = (TextView) V.f(_layout,R.id.tv_back);
        //只在设备端类应用上显示返回按键
        if (AppInfoContextHelper.isAppEndDeviceLike())
        {
        	tvBack.setVisibility(View.VISIBLE);
        	tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MasterFragmentController.getInstance().chgFragmentBack();
                }
            });
        }else{
        	tvBack.setVisibility(View.GONE);
        }

        tv_order_oldman_name = (TextView) V.f(_layout,R.id.tv_order_oldman_name);
        tv_order_tel = (TextView) V.f(_layout,R.id.tv_order_tel);
        tv_order_address = (TextView) V.f(_layout,R.id.tv_order_address);
        tv_order_no = (TextView) V.f(_layout,R.id.tv_order_no);
        tv_order_category = (TextView) V.f(_layout,R.id.tv_order_category);
        tv_order_project = (TextView) V.f(_layout,R.id.tv_order_project);
        tv_order_customer = (TextView) V.f(_layout,R.id.tv_order_customer);
        tv_order_time = (TextView) V.f(_layout,R.id.tv_order_time);
        tv_start_time = (TextView) V.f(_layout,R.id.tv_start_time);
        tv_end_time = (TextView) V.f(_layout,R.id.tv_end_time);
        tv_order_price = (TextView) V.f(_layout,R.id.tv_order_price);
        btn_order_complete = (Button) V.f(_layout,R.id.btn_order_complete);
        start_time_layout = (LinearLayout) V.f(_layout,R.id.start_time_layout);
        end_time_layout = (LinearLayout) V.f(_layout,R.id.end_time_layout);
        tv_order_name = (TextView) V.f(_layout,R.id.tv_order_name);
        tv_product_price = (TextView) V.f(_layout,R.id.tv_my_order_product_price);
        tv_product_count = (TextView) V.f(_layout,R.id.tv_my_order_product_count);
        tv_my_order_product_note = (TextView) V.f(_layout,R.id.tv_my_order_product_note);

        // initData runs once on freshly inflated views, so each label's layout text is still the
        // bare prefix that it appends to. initEvent needs orderItem already set, because it passes
        // it to the dialog.
        initData();
        initEvent();
        return _layout;
    }

    private void initEvent(){
        btn_order_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is created on each click and is given the same orderItem that the
                // screen shows.
                new EvaluateDialog(getOwner(),orderItem).show();
            }
        });
    }

    private void initData(){
        // Null and empty are treated alike: either one hides the whole row rather than showing a
        // label with no value.
        if (orderItem.getService_plan_time_str() != null &&
                !orderItem.getService_plan_time_str().equals("")){
            start_time_layout.setVisibility(View.VISIBLE);
            // Keeps the layout's label text as a prefix and appends the time string after it.
            tv_start_time.setText(tv_start_time.getText().toString()+orderItem.getService_plan_time_str());
        }else{
            start_time_layout.setVisibility(View.GONE);
        }

        if (orderItem.getService_completion_time_str() != null &&
                !orderItem.getService_completion_time_str().equals("")){
            end_time_layout.setVisibility(View.VISIBLE);
            tv_end_time.setText(tv_end_time.getText().toString()+orderItem.getService_completion_time_str());
        }else{
            end_time_layout.setVisibility(View.GONE);
        }

        // getOrder_status returns an Integer, so the null check must come first; otherwise the ==
        // 3 comparison would unbox null.
        if (orderItem.getOrder_status() != null &&
                orderItem.getOrder_status() == 3){

            // The button shows only when the status is 3 and no evaluation value is set (null or
            // 0). Any other status, or a nonzero evaluation, hides it.
            if (orderItem.getService_evaluation() == null ||
                    orderItem.getService_evaluation() == 0){
                btn_order_complete.setVisibility(View.VISIBLE);
            }else {
                btn_order_complete.setVisibility(View.GONE);
            }

        }else{
            btn_order_complete.setVisibility(View.GONE);
        }

        // Each field below appends its value to the label prefix, using an empty string for null
        // so the label never ends in the text "null".
        String oldManName = "";
        if (orderItem.getPpl_name() != null){
            oldManName = orderItem.getPpl_name();
        }
        tv_order_oldman_name.setText(tv_order_oldman_name.getText().toString()+oldManName);

        String tel = "";
        if (orderItem.getContact_phone() != null){
            tel = orderItem.getContact_phone();
        }
        tv_order_tel.setText(tv_order_tel.getText().toString()+tel);

        String address = "";
        if (orderItem.getDistribution_address() != null){
            address = orderItem.getDistribution_address();
        }
        tv_order_address.setText(tv_order_address.getText().toString().toString()+address);

        String orderNo = "";
        if (orderItem.getOrder_no() != null){
            orderNo = orderItem.getOrder_no();
        }
        tv_order_no.setText(tv_order_no.getText().toString()+orderNo);

        String category = "";
        if (orderItem.getService_type_name() != null){
            category = orderItem.getService_type_name();
        }
        tv_order_category.setText(tv_order_category.getText().toString()+category);

        String project = "";
        if (orderItem.getService_item_name() != null){
            project = orderItem.getService_item_name();
        }
        tv_order_project.setText(tv_order_project.getText().toString()+project);

        String customer = "";
        if (orderItem.getCreate_operator_name() != null){
            customer = orderItem.getCreate_operator_name();
        }
        tv_order_customer.setText(tv_order_customer.getText().toString()+customer);

        String createTime = "";
        if (orderItem.getCreate_time_str() != null){
            createTime = orderItem.getCreate_time_str();
        }
        tv_order_time.setText(tv_order_time.getText().toString()+createTime);

        // A null amount shows as ¥0.00; otherwise df formats the amount, so 12.5 becomes 12.50.
        String price = "0.00";
        if (orderItem.getAmount() != null){
            price = "" + df.format(orderItem.getAmount());
        }

        tv_order_price.setText("¥"+price);

        // When the product name is null this label keeps its layout text, unlike the fields above,
        // which always append something.
        if(orderItem.getProduct_name() != null){
        	tv_order_name.setText(StringsValue.getStringByID(R.string.order_name)+ orderItem.getProduct_name());
        }
        
        // Unlike the fields above, the note replaces the view's text entirely, with no label
        // prefix. Null and empty both leave the view empty.
        tv_my_order_product_note.setText(TextUtils.isEmpty(orderItem.getOrder_note()) ? "" :orderItem.getOrder_note() );
        
        Integer count =  orderItem.getProduct_num();
        // A null count leaves the label as 数量： with nothing after it.
        tv_product_count.setText("数量："+(count != null?"" + count:""));
        
        Double  priceP =  orderItem.getProduct_price();
        // A null unit price shows no currency sign at all; a price of 3 shows as ¥3.00.
        String priceStr =  priceP != null ? "¥"+ df.format(priceP) :"";
        tv_product_price.setText("单价："+priceStr);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // BACK returns true without calling super, so the default back handling never sees it.
        // Going back is left to the back buttons and the 0 key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toastMsg("back--->");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
                keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            toastMsg("page up--->");
        }  else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
                keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            toastMsg("page down--->");
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            toastMsg("left--->");
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            toastMsg("right--->");
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            toastMsg("up--->");
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Only the press of DPAD_DOWN is acted on, not its release; the other branches react
            // to every event passed in.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                toastMsg("down--->");
            }
        } else if (keyCode == KeyEvent.KEYCODE_0){
            toastMsg("0--->");
            // Goes back and then still falls through to super.onKeyDown, unlike BACK.
            MasterFragmentController.getInstance().chgFragmentBack();
        } else if (keyCode == KeyEvent.KEYCODE_1){
            toastMsg("1--->");
        } else if (keyCode == KeyEvent.KEYCODE_2){
            toastMsg("2--->");
        } else if (keyCode == KeyEvent.KEYCODE_3){
            toastMsg("3--->");
        } else if (keyCode == KeyEvent.KEYCODE_4){
            toastMsg("4--->");
        } else if (keyCode == KeyEvent.KEYCODE_5){
            toastMsg("5--->");
        } else if (keyCode == KeyEvent.KEYCODE_6){
            toastMsg("6--->");
        } else if (keyCode == KeyEvent.KEYCODE_7){
            toastMsg("7--->");
        } else if (keyCode == KeyEvent.KEYCODE_8){
            toastMsg("8--->");
        } else if (keyCode == KeyEvent.KEYCODE_9){
            toastMsg("9--->");
        } else if (keyCode == KeyEvent.KEYCODE_INFO){
            toastMsg("info--->");
        } else if (keyCode == KeyEvent.KEYCODE_SETTINGS){
            toastMsg("setting--->");
        } else if (keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
            toastMsg("enter--->");
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            toastMsg("voice up--->");
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            toastMsg("voice down--->");
        }
        // Every key except BACK reaches the base class, including the keys matched above.
        return super.onKeyDown(keyCode, event);
    }

    private void toastMsg(String msg){
    }
}
