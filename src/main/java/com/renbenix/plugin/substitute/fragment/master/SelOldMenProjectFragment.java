/*
 * Lets the user pick two to four long-term care items for one elderly person and then moves on to
 * the order step with them. initView reads the order's basic-info JSON from the arguments and uses
 * its person id to request that person's care plan items. Those items are shown as rows with
 * checkboxes. Picks live in selmap, keyed by the item id as a string, which both row binding and
 * row taps read. The OK button checks the count, packs the picks as JSON next to the untouched
 * order JSON, pops this screen and opens NFCStartFragment with both.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.entity.LongCareItem;
import com.renbenix.plugin.substitute.entity.OldMenBean;
import com.renbenix.plugin.substitute.entity.OldMenProject;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelOldMenProjectFragment extends LegacyBaseFragment implements View.OnClickListener {

    private CommonAdapter<LongCareItem> mAdapter;
    private ListView my_list_view;
    private TextView tv_title;
    private ImageView iv_back;
    private Button btn_cancel,btn_ok;
    /**
     * Raw order JSON, passed on unchanged; it is "1" when a bundle lacks the key and null when
     * there is no bundle.
     */
    String res;

    /**
     * Keyed by ""+id, so an item can be held only once; its size is what the 2-to-4 limit counts.
     */
    private Map<String ,LongCareItem> selmap=new HashMap<String ,LongCareItem>();
    /**
     * Shared with the adapter and refilled in place when the reply arrives.
     */
    private List<LongCareItem> itemList=new ArrayList<>();
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sel_oldmenporject, container, false);
        tv_title = V.f(view, R.id.tv_title);
        iv_back = V.f(view, R.id.iv_back);
        btn_cancel=V.f(view,R.id.btn_cancel);
        btn_ok=V.f(view,R.id.btn_ok);
        my_list_view=V.f(view,R.id.my_list_view);

        // Cancel pops the screen without touching the global map.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked again on confirm: one pick or none shows the at-least-two
                // toast, and only two, three or four picks go through.
                if(selmap.size()<2){
                    ToastManager.showApplicationToast("选择2项以及2项以上项目");
                }else if(selmap.size()>4){
                    ToastManager.showApplicationToast("选择不能超过4项");
                }else{
                    //跳转订单
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderBasicInfoWeb", res);

                    OldMenProject longCareItem=new OldMenProject();
                    List<LongCareItem> selitemList=new ArrayList<>();
                    // Entries are copied in HashMap iteration order, so the list sent on need not
                    // follow the on-screen order.
                    Iterator iterator = selmap.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry item = (Map.Entry) iterator.next();
                        LongCareItem value = (LongCareItem) item.getValue();
                        selitemList.add(value);
                    }
                    longCareItem.setItemList(selitemList);
                    Gson gs=new Gson();
                    // The picks travel as an OldMenProject JSON with only itemList set.
                    bundle.putString("OrderLongCareItem", gs.toJson(longCareItem));

                    // This screen is popped before NFCStartFragment is opened with the bundle.
                    MasterFragmentController.getInstance().chgFragmentBack();
                    MasterFragmentController.getInstance().chgFragment(NFCStartFragment.class.getName(), bundle);
                }
            }
        });

        tv_title.setText("选择服务项目");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back also removes the "selmap" key from the host's global map, which cancel does
                // not do.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("selmap");
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });


        //填充adapter

        mAdapter=new CommonAdapter<LongCareItem>(getOwner(),itemList,R.layout.product_item) {
            @Override
            public void convert(ViewHolder h, LongCareItem o) {
                h.setText(R.id.name,o.getItem_name());
                CheckBox ck_fwxn=h.getView(R.id.ck_fwxn);
                // The box state is set again from selmap on every bind because row views are
                // reused while scrolling.
                ck_fwxn.setChecked(selmap.containsKey(""+o.getId()));
                // The tap listener is attached again on each bind, so it always refers to the item
                // and box now shown in the row.
                ll(ck_fwxn,h,o);

            }
        };

        my_list_view.setAdapter(mAdapter);



        Bundle bundle=getArguments();
        OrderBasicInfoWeb detailInfo=null;
        if(bundle!=null){
            // The default "1" marks a missing argument, and only other values are parsed as order
            // info.
            res = bundle.getString("OrderBasicInfoWeb", "1");
            if(!res.equals("1")) {
                detailInfo = JsonUtils.jsonToBean(res,OrderBasicInfoWeb.class);
            }
        }


        OldMenBean bean = new OldMenBean();
        // Without order info, the request goes out with no person id.
        if (detailInfo!=null)
            bean.setId(detailInfo.getPpl_id());

        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/longcare/getpeoplelongcareplaninfot", "encodeInfo", bean, new ResultCallback() {
            @Override
            public void processMessage(String result) {
                Logger.debug("old men project response chars="
                        + (result == null ? 0 : result.length()));

                Gson gson = new Gson();
                OldMenProject obj = gson.fromJson(result,
                        OldMenProject.class);

                itemList.clear();
                // The previous rows are dropped and the new items shown in their place.
                itemList.addAll(obj.getItemList());
                mAdapter.setData(itemList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code) {
                // On failure the list keeps whatever rows it had.
                ToastManager.showApplicationToast("获取老人服务项目失败,请稍候重试");
            }
        });

        return view;
    }

    @Override
    public String getRealName() {
        return "SelOldMenProject";
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Makes a tap on the whole name row toggle the item, changing the box and selmap together so
     * the two stay in step.
     */
    private void ll(CheckBox ck_fwxn,ViewHolder h,LongCareItem o){
        h.getView(R.id.name_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While four items are held, a tap that would add a fifth is refused and leaves
                // this row's box unchecked; taps on checked rows still deselect them.
                if(!ck_fwxn.isChecked() && selmap.size()>=4) {
                    ck_fwxn.setChecked(false);
                    ToastManager.showApplicationToast("选择不能超过4项");
                    return;
                }
                // The current box state decides whether to add or remove; for example, with three
                // held, tapping an unchecked row adds a fourth, which OK then accepts.
                if(ck_fwxn.isChecked()){
                    selmap.remove(""+o.getId());
                    ck_fwxn.setChecked(false);
                }else{
                    selmap.put(""+o.getId(),o);
                    ck_fwxn.setChecked(true);
                }
            }
        });
    }
}
