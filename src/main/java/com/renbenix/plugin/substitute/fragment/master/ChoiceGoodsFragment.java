/*
 * Shows a grid of products fetched through the host network interface, lets the user highlight
 * one, and on confirm appends it to the shared "SelGoods" list in the host's global map. onShow
 * builds the adapter over mlist and requests the full list. The search button sends a new request
 * with the typed name. The choice is kept in selGoods, which both row binding and the confirm
 * handler read. After confirming, the fragment goes back and asks ServiceStaffFragment or
 * NewPhoneMainFragment to refresh, if that one is now current.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.L;
import com.renbenix.plugin.substitute.entity.Product;
import com.renbenix.plugin.substitute.entity.ProductReq;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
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
 * 选择商品fragment
 */
public class ChoiceGoodsFragment extends LegacyBaseFragment implements View.OnClickListener  {
    /**
     * A new adapter is built on every onShow. The network callback writes through this field, so a
     * request must not complete before onShow has set it.
     */
    CommonAdapter<Product> mAdapter;
    /**
     * Rows currently shown. Each response replaces this reference with a newly parsed list instead
     * of filling the old one.
     */
    List<Product> mlist = new ArrayList<>();
    private EditText et_search;
    private ImageView btn_search;
    private GridView my_grid_view;
    private TextView tv_title;
    private ImageView iv_back;
    private Button btn_ok;
    /**
     * The one chosen product, null until a row is tapped. It survives new searches, so it stays
     * highlighted if it appears again in the results, and confirm does not clear it.
     */
    Product selGoods;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the back and confirm buttons are wired here; the search button and the adapter are
        // set up in onShow.
        View view = inflater.inflate(R.layout.fragment_choice_goods, container, false);
        et_search = (EditText) V.f(view, R.id.et_search);
        btn_search =  (ImageView) V.f(view, R.id.btn_search);
        my_grid_view =  (GridView) V.f(view, R.id.my_grid_view);
        tv_title =  (TextView) V.f(view, R.id.tv_title);
        iv_back =  (ImageView) V.f(view, R.id.iv_back);
        btn_ok =  (Button) V.f(view, R.id.btn_ok);

        tv_title.setText("选择商品");
        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Built over the current mlist, so rows from an earlier load show until the new response
        // arrives.
        mAdapter = new CommonAdapter<Product>(getOwner(), mlist, R.layout.item_choice_goods) {
            @Override
            public void convert(ViewHolder holder, final Product item) {
                LinearLayout ll_layout = (LinearLayout)holder.getView(R.id.ll_layout);
                // Rows are matched by id, not by object, so a product re-fetched by a later search
                // still matches. Non-matching rows are set back to white because recycled row
                // views may still carry the border from another item.
                if ( selGoods != null  && item.getId() == selGoods.getId()  ) {
                    ll_layout.setBackground( getResources().getDrawable( R.drawable.border_index7));
                }else {
                    ll_layout.setBackgroundColor(getResources().getColor(R.color.white));
                }

                TextView tv_name =  (TextView) holder.getView(R.id.name);
                TextView tv_price =  (TextView) holder.getView(R.id.price);


                tv_name.setText(item.getName());

                tv_price.setText("单价:  ￥" +item.getNowPrice());

                // The listener is set on each bind and captures that row's item. A tap replaces
                // the selection and repaints every row, so the previous row loses its border.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selGoods = item;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        my_grid_view.setAdapter(mAdapter);
        // An empty key sends no name filter, so the first load lists all products.
        getProductPackage("");
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box sends "", which leaves the request unfiltered. For example, typing
                // "tea" sends a request whose name is "tea".
                if(et_search.getText().toString().equals("")) {
                    getProductPackage("");
                }else {
                    getProductPackage(et_search.getText().toString());
                }
                hideKeyBoard(btn_search);
            }
        });
    }


    /**
     *    查询商品列表
     */
    public void  getProductPackage(String key) {
        ResultCallback back = new ResultCallback() {
            @Override
            public void processMessage(final String s) {

                final Type type = new TypeToken<ArrayList<Product>>() {
                }.getType();

                L.e("s=" + s);
                Gson gson = new Gson();
                // Empties the list object the adapter still holds before the field is pointed at
                // the newly parsed list.
                mlist.clear();
                mlist = gson.fromJson(s, type);
                // If parsing yields null, for example from a null body, an empty list is used so
                // the adapter never receives null and the grid simply clears.
                if(mlist==null) {
                    mlist = new ArrayList<>();
                }
                mAdapter.setData( mlist);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i) {
                // On failure the current rows stay as they are, and only a toast is shown.
                L.e("error i=" + i);
                ToastManager.showApplicationToast("获取商品列表失败");
            }
        };
        ProductReq ri = new ProductReq();

        // The name is set only for a non-empty key; otherwise the request carries no name.
        if(!key.equals("")) {
            ri.setName( key );
        }
        ri.setPageSize(0);
        // Sends the request with the "productInfo" label. The reply body arrives in processMessage
        // as a JSON array of products.
        SdkInterfaceManager.getHostNetItf().c2s_cmd(
                "/app/user/getProductList",
                "productInfo", ri, back);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                MasterFragmentController.getInstance().chgFragmentBack();
                break;
            case R.id.btn_ok:
                // Confirming with nothing chosen stores nothing and keeps the fragment open.
                if(selGoods == null) {
                    ToastManager.showApplicationToast("您还没有选择商品");
                    return;
                }
                // The stored list is copied, the choice is appended and the copy is put back. For
                // example, stored [A] with B chosen becomes [A, B]. Duplicates are not filtered,
                // so confirming A again gives [A, A].
                Object o = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get( "SelGoods" );
                List<Product> myList = new ArrayList<>();
                if(o != null) {
                    // Assumes that whatever is stored under "SelGoods" is an ArrayList of Product.
                    ArrayList<Product> saved = (ArrayList<Product> )o;
                    myList.addAll( saved  );
                }
                myList.add(selGoods);
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put( "SelGoods" , myList);

                // Going back first makes currentTag name the fragment now on screen, and the two
                // checks below rely on that order.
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
        return "ChoiceGoods";
    }

    private void hideKeyBoard(View view) {
        // Gets the input method service from the owner, then hides the keyboard using the view's
        // window token, so the keyboard ends up hidden after the call.
        InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }
}
