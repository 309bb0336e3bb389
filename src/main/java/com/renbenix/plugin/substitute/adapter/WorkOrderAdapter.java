/*
 * Shows a list of work orders inside a ViewPager. The page count comes from the size of flags, and
 * each page's ListView gets the single CommonAdapter built in the constructor, so every page lists
 * the same orders. setData swaps in a new order list and invalidates that adapter. Each row shows
 * name, price, status and two times, colors itself by status, and loads a product image with
 * Picasso. A click on a row passes the order as JSON to WorkOrderInfoFragment through
 * MasterFragmentController.
 */
package com.renbenix.plugin.substitute.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.fragment.master.WorkOrderInfoFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.ServerAddressConf;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WorkOrderAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> flags;
    private CommonAdapter<OrderBasicInfoWeb> commonAdapter;
    /**
     * Starts empty and is handed to the CommonAdapter at construction. setData later replaces this
     * reference, and the row binder checks this field before filling a row.
     */
    private List<OrderBasicInfoWeb> listOrder = new ArrayList<>();
    private List<Integer> deleteMsg = new ArrayList<>();
    private boolean isEditting;

    /**
     * sdf1 parses time strings in the yyyy-MM-dd HH:mm:ss form and sdf2 reformats them as month,
     * day, hour and minute. df gives two decimals, so an amount of 5 shows as ¥5.00 and 0.5 as
     * ¥0.50.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");
    DecimalFormat df = new DecimalFormat("#0.00");

    public WorkOrderAdapter(Context context, List<String> flags){
        this.flags = flags;
        this.mContext = context;
        commonAdapter = new CommonAdapter<OrderBasicInfoWeb>(context, listOrder, R.layout.item_work_order_style_circle) {
            @Override
            public void convert(ViewHolder holder, final OrderBasicInfoWeb item) {
                // Rows are filled only while listOrder holds at least one order; with a null or
                // empty list the row view is left as it was.
                if(listOrder != null && listOrder.size() > 0 ){
                    View convertView = holder.getConvertView();
                    TextView tv_item_order_name = (TextView) convertView.findViewById(R.id.tv_item_order_name);
                    TextView tv_item_order_price = (TextView) convertView.findViewById(R.id.tv_item_order_price);
                    TextView tv_item_order_state = (TextView) convertView.findViewById(R.id.tv_item_order_state);
                    TextView tv_item_order_create_time = (TextView) convertView.findViewById(R.id.tv_item_order_create_time);
                    TextView tv_item_service_time = (TextView) convertView.findViewById(R.id.tv_item_service_time);
                    TextView tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
                    TextView tv_item_order_price_title = (TextView) convertView.findViewById(R.id.tv_item_order_price_title);
                    CircleImageView iv_item_order_icon = (CircleImageView) convertView.findViewById(R.id.iv_item_order_icon);
                    //产品名
                    tv_item_order_name.setText(getText(item.getProduct_name()));
                    //价格
                    tv_item_order_price.setText("¥" + (item.getAmount() == null ? "" : df.format(item.getAmount())));
                    //订单状态
                    tv_item_order_state.setText(""+getOrderStatus(item.getOrder_status()));
                    //下单时间
                    try {
                        // getText turns null into "", which parse rejects. The ParseException is
                        // caught, and the label shows only its prefix.
                        tv_item_order_create_time.setText("下单时间:" + sdf2.format(sdf1.parse(getText(item.getCreate_time_str()))));
                    }catch (ParseException e){
                        tv_item_order_create_time.setText("下单时间:");
                    }
                    //预约服务时间
                    try {
                        tv_item_service_time.setText(sdf2.format(sdf1.parse(getText(item.getService_plan_time_str()))));
                    }catch (ParseException e){
                        tv_item_service_time.setText("");
                    }
                    // Status 2, shown as had_send_order, turns the service time, time label, price
                    // title and price red. The else branch sets them back to black54, so a row
                    // view reused from a status-2 order does not stay red.
                    if(item.getOrder_status() == 2){
                        tv_item_service_time.setTextColor(mContext.getResources().getColor(R.color.red));
                        tv_item_time.setTextColor(mContext.getResources().getColor(R.color.red));
                        tv_item_order_price_title.setTextColor(mContext.getResources().getColor(R.color.red));
                        tv_item_order_price.setTextColor(mContext.getResources().getColor(R.color.red));
                    }else{
                        tv_item_service_time.setTextColor(mContext.getResources().getColor(R.color.black54));
                        tv_item_time.setTextColor(mContext.getResources().getColor(R.color.black54));
                        tv_item_order_price_title.setTextColor(mContext.getResources().getColor(R.color.black54));
                        tv_item_order_price.setTextColor(mContext.getResources().getColor(R.color.black54));
                    }
                    //产品图标
                    String url = ServerAddressConf.getInstance().getHttpShopImgServerUrl()+item.getProduct_picture();
                    Log.d("sub","url=" + url);
                    // The URL is the shop image server base plus the product picture, so a null
                    // picture appends the text null. If loading fails, the work_order_balck
                    // drawable is shown.
                    Picasso.get()
                            .load(url)
                            .error(R.drawable.work_order_balck)
                            .into(iv_item_order_icon);
                    // A new listener is set on each bind and captures this row's item, so a click
                    // opens the order the row currently shows.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderBasicInfoWeb", JsonUtils.objectToJson(item));
                            MasterFragmentController.getInstance().chgFragment(WorkOrderInfoFragment.class.getName(), bundle);

                        }
                    });
                }
            }
        };

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent and then added to the container by hand. The view itself is
        // returned as the page key, which isViewFromObject compares by identity and destroyItem
        // removes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.viewpage_item_multimedia, null);
        fillcontact(view,position);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page's ListView is bound to the same commonAdapter, so all pages show the same orders.
     */
    private void fillcontact(View view,int position){
        ListView listview = (ListView) view.findViewById(R.id.lv_multi);

        listview.setAdapter(commonAdapter);
    }

    /**
     * Replaces the order list and invalidates commonAdapter, which notifies each page's ListView.
     * After a null list, the guard in convert fills no row.
     */
    public void setData(List<OrderBasicInfoWeb> list){
        listOrder = list;
        commonAdapter.setData(listOrder);
        commonAdapter.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // Only the size of flags is read; a null flags gives zero pages.
        if(flags != null){
            return flags.size();
        }
        return 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    private String getText(String s){
        // TextUtils.isEmpty covers both null and "", so this never returns null. The date parsers
        // then reject "" with a ParseException.
        if(TextUtils.isEmpty(s)){
            return "";
        }
        return s;
    }

    private String getOrderStatus(int status) {
        // Codes 1 to 4 map to string resources, for example 3 to the complete string. Any other
        // code yields "", leaving the status label empty.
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
                break;
        }
        return "";
    }

}
