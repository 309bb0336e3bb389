/*
 * Lists service-package orders fetched through the host network interface and lets the user toggle
 * several rows. On confirm, all toggled rows are appended to the "SelService" list in the host's
 * global map. Requests are narrowed by an optional product name and by a "ppid" value read from
 * the same global map. selList is shared by row binding, which draws highlights, by the tap
 * handler, which toggles rows, and by confirm, which commits and clears it. After committing, the
 * fragment goes back and asks ServiceStaffFragment or NewPhoneMainFragment to refresh, if that one
 * is now current.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.L;
import com.renbenix.plugin.substitute.entity.OrderServicePackageInfo;
import com.renbenix.plugin.substitute.entity.OrderServicePackageReq;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务fragment
 */
public class ChoiceServiceFragment extends LegacyBaseFragment implements View.OnClickListener  {
    /**
     * Rebuilt on every onShow. The response callback writes through this field, so onShow must run
     * before a reply is handled.
     */
    CommonAdapter<OrderServicePackageInfo> mAdapter;
    /**
     * Every tapped row is added here. Tapping the same row again removes it. A confirm empties
     * the list.
     */
    List<OrderServicePackageInfo> selList = new ArrayList<>( );
    /**
     * Rows currently shown. Each response replaces the reference rather than filling the old list.
     */
    List<OrderServicePackageInfo> mlist = new ArrayList<>();
    private EditText et_search;
    private ImageView btn_search;
    private ListView my_list_view;
    private TextView tv_title;
    private ImageView iv_back;
    private Button btn_ok;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_service, container, false);
        et_search = (EditText) V.f(view, R.id.et_search);
        btn_search =  (ImageView) V.f(view, R.id.btn_search);
        my_list_view =  (ListView) V.f(view, R.id.my_list_view);
        tv_title =  (TextView) V.f(view, R.id.tv_title);
        iv_back =  (ImageView) V.f(view, R.id.iv_back);
        btn_ok =  (Button) V.f(view, R.id.btn_ok);

        tv_title.setText("选择服务");
        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Built over the current mlist, so rows from an earlier load show until the new response
        // arrives.
        mAdapter = new CommonAdapter<OrderServicePackageInfo>(getOwner(), mlist, R.layout.item_choice_service) {
            @Override
            public void convert(ViewHolder holder, final OrderServicePackageInfo item) {
                LinearLayout ll_layout = (LinearLayout)holder.getView(R.id.ll_layout);
                boolean sel = false;
                // Matches by id over the whole of selList. For example, with selected ids [3, 7],
                // the row with id 7 gets the border.
                for(OrderServicePackageInfo selected :selList) {
                    if(item.getId() == selected.getId()  ) {
                        sel = true;
                    }
                }
                if (sel) {
                    ll_layout.setBackground( getResources().getDrawable( R.drawable.border_index7));
                }else {
                    // Resets recycled row views that may still show the border from another item.
                    ll_layout.setBackgroundColor(getResources().getColor(R.color.white));
                }

                TextView tv_name =  (TextView) holder.getView(R.id.name);
                TextView tv_des =  (TextView) holder.getView(R.id.des);
                TextView tv_no =  (TextView) holder.getView(R.id.tv_no);


                tv_name.setText(item.getProduct_name());
                tv_des.setText("所属套餐:"+item.getService_package_name());

                tv_no.setText("编号:"+item.getOrder_no());
                // Unlike a single choice, each tap toggles the row in selList, so several rows can be
                // highlighted at once.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Looks up the stored entry with the same id and removes that object
                        // itself. This still works when the stored object and the rebound item
                        // differ, such as after a new search.
                        OrderServicePackageInfo found = null;
                        for (OrderServicePackageInfo selected : selList) {
                            if (item.getId() == selected.getId()) {
                                found = selected;
                            }
                        }
                        // Toggle example: selList [3], tapping row 3 gives [], and tapping row 5
                        // then gives [5].
                        if (found != null) {
                            selList.remove(found);
                        } else {
                            selList.add(item);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        my_list_view.setAdapter(mAdapter);
        // An empty key sends no product name, so the first load is filtered only by ppid.
        getServicePackage("");
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box sends "", which leaves the product name unset in the request.
                if(et_search.getText().toString().equals("")) {
                    getServicePackage("");
                }else {
                    getServicePackage(et_search.getText().toString());
                }
                hideKeyBoard(btn_search);
            }
        });
    }

    /**
     *    查询服务组包
     */
    public void  getServicePackage(String key) {
        ResultCallback back = new ResultCallback() {
            @Override
            public void processMessage(final String s) {

                final Type type = new TypeToken<ArrayList<OrderServicePackageInfo>>() {
                }.getType();

                // Logs only the length of the reply, with a null reply logged as 0.
                Logger.debug("service package response chars=" + (s == null ? 0 : s.length()));
                Gson gson = new Gson();
                // Empties the list object the adapter still holds before the field is pointed at
                // the parsed one.
                mlist.clear();
                mlist = gson.fromJson(s, type);
                // If parsing yields null, an empty list is used so the adapter never receives
                // null.
                if(mlist==null) {
                    mlist = new ArrayList<>();
                }
                mAdapter.setData( mlist);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i) {
                // On failure the shown rows and selList are left untouched.
                L.e("error i=" + i);
                ToastManager.showApplicationToast("获取服务列表失败");
            }
        };
        OrderServicePackageReq ri = new OrderServicePackageReq();

        // A stored "ppid" is cast to String and, if non-empty, parsed with Long.valueOf. A value
        // that isn't a decimal number throws NumberFormatException here, and no request is sent.
        Object o = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get( "ppid" );
        if(o != null) {
            String str = (String) o;
            if(!str.equals(""))
                ri.setPpl_id(Long.valueOf( str ));
        }

        // The product-name filter is set only for a non-empty key.
        if(!key.equals("")) {
            ri.setProduct_name( key );
        }
        ri.setPageSize(0);
        // Sends the request with the "servicePackageInfo" label. The reply arrives in
        // processMessage as a JSON array.
        SdkInterfaceManager.getHostNetItf().c2s_cmd(
                "/app/user/getServicePackageOrderList",
                "servicePackageInfo", ri, back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                MasterFragmentController.getInstance().chgFragmentBack();
                break;
            // There is no empty-selection check. With selList empty, the stored list is written
            // back unchanged, or as a new empty list if none existed, and the fragment still goes
            // back.
            case R.id.btn_ok:

                // Stored services are copied into a fresh ArrayList and all of selList is
                // appended. selList is then cleared, so a later confirm appends only new choices.
                Object o = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get( "SelService" );
                // Example: stored [S1] with selList [S2, S3] becomes [S1, S2, S3]. Ids are not
                // compared against entries already stored, so a service chosen again is stored
                // twice.
                List<OrderServicePackageInfo> myList = new ArrayList<>();
                if(o != null) {
                    // Assumes that whatever is stored under "SelService" is an ArrayList of
                    // OrderServicePackageInfo.
                    ArrayList<OrderServicePackageInfo> saved = (ArrayList<OrderServicePackageInfo> )o;
                    myList.addAll( saved  );
                }
                myList.addAll(selList);
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put( "SelService" , myList);
                selList.clear();

                // Going back first makes currentTag name the fragment now on screen, and the
                // checks below rely on that.
                MasterFragmentController.getInstance().chgFragmentBack();
                if (MasterFragmentController.getInstance().currentTag != null &&
                        MasterFragmentController.getInstance().currentTag.equals(ServiceStaffFragment.class.getName())) {
                    ServiceStaffFragment fragment = (ServiceStaffFragment) MasterFragmentController.getInstance().getFragmentByTag(ServiceStaffFragment.class.getName());
                    fragment.refreshSel();
                }
                if (MasterFragmentController.getInstance().currentTag != null &&
                        MasterFragmentController.getInstance().currentTag.equals(NewPhoneMainFragment.class.getName())) {
                    NewPhoneMainFragment fragment = (NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName());
                    fragment.refreshAGOList();
                }
                break;

        }
    }

    /**
     * Text数据转成String
     */
    private String getText(String s) {
        // Returns "" for null or empty input and the string unchanged otherwise.
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            return s;
        }
    }
    @Override
    public String getRealName() {
        return "ChoiceService";
    }

    private void hideKeyBoard(View view) {
        // Gets the input method service from the owner and hides the keyboard with the view's
        // window token, so it ends up hidden.
        InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }
}
