/*
 * Lets the user pick a care worker for the elder whose id is stored in the host's global map under
 * "peopId". When the view is built, it requests the worker list from the server, parses the JSON
 * with Gson into careWorkerListBean, and copies the staff list into mlist, which backs the list
 * adapter. The keyboard search action either fetches the full list again (empty box) or filters
 * the cached response by name. Tapping a row opens a detail panel; confirming puts the worker into
 * the global map under "selperson" and navigates back, and the back arrow removes that key before
 * navigating back.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.entity.CareWorkerInfo;
import com.renbenix.plugin.substitute.entity.CareWorkerListBean;
import com.renbenix.plugin.substitute.entity.OldMenBean;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.network.util.ServerUrlHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务人员
 */
public class SelServicePersonalFragment extends LegacyBaseFragment implements View.OnClickListener {

    private EditText searchBox;

    /**
     * Set in beforeTextChanged to the trimmed, upper-cased text as it was before each edit.
     * SearchPerson takes the raw box text through its own parameter of the same name and does not
     * read this field.
     */
    String searchString = "";

    /**
     * Background and hint of the search box, switched by afterTextChanged according to whether the
     * box holds any text.
     */
    private FrameLayout chang_bg;
    private TextView hint_txt;

    private TextView tv_title; //标题
    private ImageView iv_back; //返回按钮
    /**
     * Detail panel for the tapped worker; a row tap shows it, and either button hides it again.
     */
    private LinearLayout ll_info_detail;
    private TextView tv_name;
    private TextView tv_level;
    private TextView tv_info;
    private TextView btn_cancel;
    private TextView btn_ok;
    private ImageView tv_pic;

    private ListView my_list_view;
    private CommonAdapter<CareWorkerInfo> mAdapter;

    /**
     * The adapter displays this list. The fetch callbacks and SearchPerson clear and refill it in
     * place, then hand it back to the adapter.
     */
    private List<CareWorkerInfo> mlist = new ArrayList<>();

    /**
     * Last full server response. SearchPerson filters this staff list, not mlist, so each search
     * starts from the complete list rather than the previous results. It stays null until the
     * first response arrives.
     */
    private CareWorkerListBean careWorkerListBean;

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflater does not attach the layout to the container; it is returned to the base
        // class instead.
        View view = layoutInflater.inflate(R.layout.fragment_sel_sperson, viewGroup, false);

        searchBox = (EditText) view.findViewById(R.id.input_search_query);
        chang_bg = (FrameLayout) view.findViewById(R.id.chang_bg);
        hint_txt = (TextView) view.findViewById(R.id.hint_txt);

        tv_title = (TextView) V.f(view, R.id.tv_title);
        iv_back = (ImageView) V.f(view, R.id.iv_back);

        ll_info_detail = (LinearLayout) V.f(view, R.id.ll_info_detail);
        tv_name = (TextView) V.f(view, R.id.tv_name);
        tv_level = (TextView) V.f(view, R.id.tv_level);
        tv_info = (TextView) V.f(view, R.id.tv_info);
        btn_cancel = (TextView) V.f(view, R.id.btn_cancel);
        btn_ok = (TextView) V.f(view, R.id.btn_ok);
        my_list_view = (ListView) V.f(view, R.id.my_list_view);
        tv_pic = (ImageView) V.f(view, R.id.tv_pic);

        //初始化布局数据
        tv_title.setText("选择服务人员");

        //返回按钮被点击
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空所选中服务人员
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("selperson");
                // The key is removed before navigating, so leaving by the back arrow drops any
                // worker chosen earlier.
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        //搜索框输入事件
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Takes the text as it stands before the change, not after.
                searchString = searchBox.getText().toString().trim().toUpperCase();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String content = s.toString();
                try {
                    // The check uses the untrimmed text, so a box holding only spaces counts as
                    // non-empty and hides the hint.
                    if (content.equals("")) {
                        chang_bg.setBackgroundResource(R.drawable.search_puin);
                        hint_txt.setVisibility(View.VISIBLE);
                    } else {
                        chang_bg.setBackgroundResource(R.drawable.shuru);
                        hint_txt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false below lets the
                // default editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box reloads the full list from the server with the same request as
                    // the first load. Any other text, including only spaces, is filtered locally.
                    if (searchBox.getText().toString().equals("")) {
                        //查询服务人员列表
                        OldMenBean mBean = new OldMenBean();
                        //老人id
                        Object obj_peopId = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("peopId");
                        if (obj_peopId != null) {
                            // The stored value must be a Long for this cast to succeed. Without a
                            // stored id, the request is sent with an unset id.
                            mBean.setId((Long) obj_peopId);
                        }
                        //服务人员
                        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/longcare/getcareworkerlist", "encodeInfo",
                                mBean, new ResultCallback() {
                                    @Override
                                    public void processMessage(String result) {
                                        Gson gson = new Gson();
                                        // Replaces the cached response, so later searches filter
                                        // the fresh list. The null check below protects against a
                                        // response that parses to nothing or has no staff list; in
                                        // that case the list shows as empty.
                                        careWorkerListBean = gson.fromJson(result, CareWorkerListBean.class);
                                        mlist.clear();
                                        if(careWorkerListBean!=null&&careWorkerListBean.getStaffList()!=null)
                                            mlist.addAll(careWorkerListBean.getStaffList());
                                        mAdapter.setData(mlist);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(int error) {
                                        ToastManager.showApplicationToast("获取服务人员失败,请稍候重试");
                                    }
                                });
                    } else {
                        SearchPerson(searchBox.getText().toString());
                    }
                    // The keyboard is hidden after either branch.
                    InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                }
                return false;
            }
        });

        // Assigned before the first request below is sent, so that request's callback finds the
        // adapter set. The search listener above reads it only when the search action fires.
        mAdapter = new CommonAdapter<CareWorkerInfo>(getOwner(), mlist, R.layout.item_carework) {

            @Override
            public void convert(ViewHolder helper, CareWorkerInfo item) {
                helper.setText(R.id.tv_friend_name, item.getPpl_name());
                CircleImageView imageView = (CircleImageView) helper.getView(R.id.civ_newfriend_photo);
                // The default photo is set first so a reused row does not keep the previous
                // worker's picture when this worker has none.
                imageView.setImageResource(R.drawable.pic_default_photo);
                if (item.getPpl_photo() != null && !item.getPpl_photo().equals("")) {
                    ServerUrlHelper serverUrlHelper = new ServerUrlHelper();
                    // The stored photo path is turned into a full image URL; if Glide fails to
                    // load it, the default photo is shown.
                    String imgUrl = serverUrlHelper.getFullImageResourceUrlWrapper(item.getPpl_photo());
                    Glide.with(getOwner())
                            .load(imgUrl)
                            .error(R.drawable.pic_default_photo)
                            .into(imageView);
                }
            }
        };
        my_list_view.setAdapter(mAdapter);
        my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Final so the button listeners created below can capture this worker.
                final CareWorkerInfo item = (CareWorkerInfo) parent.getItemAtPosition(position);
                //显示
                ll_info_detail.setVisibility(View.VISIBLE);
                //服务人员名字
                tv_name.setText(item.getPpl_name());
                //服务人员技能等级
                tv_level.setText(item.getStaff_skill_level() + "级");
                //服务人员信息
                tv_info.setText(item.getPpl_note());
                //获取服务人员图片
                tv_pic.setImageResource(R.drawable.pic_default_photo);
                if (item.getPpl_photo() != null && !item.getPpl_photo().equals("")) {
                    ServerUrlHelper serverUrlHelper = new ServerUrlHelper();
                    String imgUrl = serverUrlHelper.getFullImageResourceUrlWrapper(item.getPpl_photo());
                    Glide.with(getOwner())
                            .load(imgUrl)
                            .error(R.drawable.pic_default_photo)
                            .into(tv_pic);
                }
                //关闭信息详情
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_info_detail.setVisibility(View.GONE);
                    }
                });
                //选取该服务人员
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    // Each row tap replaces both button listeners, so OK always selects the most
                    // recently shown worker.
                    @Override
                    public void onClick(View view) {
                        ll_info_detail.setVisibility(View.GONE);
                        //放置到全局中
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("selperson", item);
                        // Navigation happens before the check, so currentTag names the fragment
                        // that is now showing. The refresh is called only when that fragment is
                        // ExecuteSpecialOrderFragment, after "selperson" has been written.
                        MasterFragmentController.getInstance().chgFragmentBack();
                        //判断是否返回到"执行特殊服务订单"页面
                        if (MasterFragmentController.getInstance().currentTag != null
                                && MasterFragmentController.getInstance().currentTag.equals(ExecuteSpecialOrderFragment.class.getName())) {
                            // The tag check above ensures that the fragment found under this tag
                            // is cast only when it is the one showing.
                            ExecuteSpecialOrderFragment fragment = (ExecuteSpecialOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(ExecuteSpecialOrderFragment.class.getName());
                            fragment.refreshXZFFRY();
                        }
                    }
                });
            }
        });

        //查询服务人员列表
        OldMenBean mBean = new OldMenBean();
        //老人id
        Object obj_peopId = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("peopId");
        // Same request and callback as the empty-box search, run once when the view is built so
        // the list fills without any user action.
        if (obj_peopId != null) {
            mBean.setId((Long) obj_peopId);
        }
        //服务人员
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/longcare/getcareworkerlist", "encodeInfo",
                mBean, new ResultCallback() {
                    @Override
                    public void processMessage(String result) {
                        Gson gson = new Gson();
                        careWorkerListBean = gson.fromJson(result, CareWorkerListBean.class);
                        mlist.clear();
                        if(careWorkerListBean!=null&&careWorkerListBean.getStaffList()!=null)
                            mlist.addAll(careWorkerListBean.getStaffList());
                        mAdapter.setData(mlist);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int error) {
                        ToastManager.showApplicationToast("获取服务人员失败,请稍候重试");
                    }
                });
        return view;
    }

    /**
     * 搜索服务人员
     *
     * @param searchString 搜索词
     */
    private void SearchPerson(String searchString) {
        try {
            // Cleared first, so if nothing is cached yet the search shows an empty list.
            this.mlist.clear();
            if (careWorkerListBean != null && careWorkerListBean.getStaffList() != null
                    && careWorkerListBean.getStaffList().size() > 0) {
                for (CareWorkerInfo item : careWorkerListBean.getStaffList()) {
                    // Case-sensitive substring match on the raw search text, and the equals test
                    // is already covered by contains. For example, "Li" matches "Li Wei" and "Wang
                    // Li" but not "li".
                    if (item.getPpl_name().equals(searchString) || item.getPpl_name().contains(searchString)) {
                        this.mlist.add(item);
                    }
                }
            }
            // The filtered list goes through the same adapter calls the fetch callbacks use.
            mAdapter.setData(mlist);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRealName() {
        // Fixed name given to the base class for this screen.
        return "SelServicePersonal";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops, so it does not stay open after leaving this
        // screen.
        InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }
}
