/*
 * Shows the staff available for a nursing order, lets the user filter them by name, and sends a
 * reassignment of the order to the one picked. initView loads the list at once through sendCmd.
 * The full server reply is kept in careWorkerListBean, while mlist holds the rows on screen.
 * SearchPerson refills mlist from that reply, and an empty search reloads it from the server
 * instead. Tapping a row fills a detail panel whose confirm button posts the reassignment with the
 * reason text, pops fragments through MasterFragmentController and refreshes the screen left on
 * top. Person and order ids come from the host's global map under "peopId" and "nurseOrderId".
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
import com.renbenix.plugin.substitute.entity.OrderInfo;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.log.Logger;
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

public class RevisedWorkOrderFragment extends LegacyBaseFragment implements View.OnClickListener {

    String searchString = "";
    private EditText searchBox;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<CareWorkerInfo> mlist = new ArrayList<>();
    private CommonAdapter<CareWorkerInfo> mAdapter;
    private ListView my_list_view;
    private TextView btn_cancel, btn_ok,tv_name,tv_level,tv_info,tv_title;
    /**
     * Latest reply from sendCmd, null until the first reply arrives; SearchPerson filters its
     * staff list, so each search starts from the full list rather than from the previous result.
     */
    private CareWorkerListBean careWorkerListBean;
    private ImageView tv_pic,iv_back;
    private EditText ed_reason;
    private FrameLayout chang_bg;
    private TextView hint_txt;
    /**
     * Detail panel for one tapped worker: a row tap shows it, and cancel or a successful
     * reassignment hides it.
     */
    private LinearLayout ll_info_detail;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sel_sperson, container, false);

        searchBox = view.findViewById(R.id.input_search_query);
        chang_bg=view.findViewById(R.id.chang_bg);
        hint_txt=view.findViewById(R.id.hint_txt);
        tv_title=V.f(view, R.id.tv_title);
        iv_back = V.f(view, R.id.iv_back);
        ll_info_detail=V.f(view, R.id.ll_info_detail);
        tv_name=V.f(view, R.id.tv_name);
        tv_level=V.f(view, R.id.tv_level);
        tv_info=V.f(view, R.id.tv_info);
        btn_cancel=V.f(view, R.id.btn_cancel);
        btn_ok=V.f(view, R.id.btn_ok);
        my_list_view=V.f(view, R.id.my_list_view);
        tv_pic=V.f(view, R.id.tv_pic);
        ed_reason=V.f(view, R.id.ed_reason);


        tv_title.setText("改派工单");

        // Going back pops this fragment without sending anything.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Records the trimmed, upper-cased text as it was before each edit.
                searchString = searchBox.getText().toString().trim().toUpperCase();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the placeholder background and hint, and any text switches to
                // the typing background; an exception here is only printed.
                try {
                    if(s.toString().equals("")){
                        chang_bg.setBackgroundResource(R.drawable.search_puin);
                        hint_txt.setVisibility(View.VISIBLE);
                    }else{
                        chang_bg.setBackgroundResource(R.drawable.shuru);
                        hint_txt.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only actionId 3 starts a search or reload; the listener returns false either
                // way, so the action is not marked as consumed.
                if (actionId == 3) {
                    // The check is not trimmed, so a lone space counts as text and is filtered on;
                    // a truly empty box reloads the full list with the same request built at the
                    // end of initView.
                    if(searchBox.getText().toString().equals("")){

                        OldMenBean bean = new OldMenBean();
                        Object peopId = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("peopId");
                        if(peopId!=null){
                            // The global map stores Object, so the value is unboxed as a long; a
                            // missing key leaves the id unset on the bean.
                            long people = (long) peopId;
                            bean.setId(people);
                        }
                        Object nurseOrderId = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("nurseOrderId");
                        if(nurseOrderId!=null) {
                            long nurseOrder =(long) nurseOrderId;
                            bean.setOrder_id(nurseOrder);
                        }
                        bean.setPpl_type_sub(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_sub_category());
                        sendCmd(bean);
                    }else{
                        // The raw, untrimmed text is passed to the filter.
                        SearchPerson(searchBox.getText().toString());
                    }

                    // The keyboard is hidden after either path, reload or filter.
                    InputMethodManager imm = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                }
                return false;
            }
        });
        mAdapter=new CommonAdapter<CareWorkerInfo>(getOwner(),mlist,R.layout.item_carework) {
            @Override
            public void convert(ViewHolder h, CareWorkerInfo o) {

                h.setText(R.id.tv_friend_name,o.getPpl_name());
                CircleImageView update_photo=h.getView(R.id.civ_newfriend_photo);
                // The default photo is set first because a reused row view may still hold the
                // previous worker's image; Glide replaces it only when a photo path is present.
                update_photo.setImageResource(R.drawable.pic_default_photo);

                if(o.getPpl_photo()!=null&&!o.getPpl_photo().equals("")){
                    // The stored photo value is turned into a full URL by ServerUrlHelper, and the
                    // default photo is shown if loading fails.
                    ServerUrlHelper helper=new ServerUrlHelper();

                    Glide
                            .with(getOwner())
                            .load(helper.getFullImageResourceUrlWrapper(o.getPpl_photo()))
                            .error(R.drawable.pic_default_photo)
                            .into(update_photo);
                }
            }
        };

        my_list_view.setAdapter(mAdapter);
        my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter at the tapped position, so after a search it
                // comes from the filtered rows.
                CareWorkerInfo careWorkerInfo= (CareWorkerInfo) parent.getItemAtPosition(position);

                ll_info_detail.setVisibility(View.VISIBLE);
                tv_name.setText(careWorkerInfo.getPpl_name());
                // The skill level gets a unit suffix, so level 3 shows as "3级".
                tv_level.setText(careWorkerInfo.getStaff_skill_level()+"级");
                tv_info.setText(careWorkerInfo.getPpl_note());

                tv_pic.setImageResource(R.drawable.pic_default_photo);
                if(careWorkerInfo.getPpl_photo()!=null&&!careWorkerInfo.getPpl_photo().equals("")){

                    ServerUrlHelper helper=new ServerUrlHelper();

                    Glide
                            .with(getOwner())
                            .load(helper.getFullImageResourceUrlWrapper(careWorkerInfo.getPpl_photo()))
                            .error(R.drawable.pic_default_photo)
                            .into(tv_pic);
                }

                // Both buttons get new listeners on every row tap, so confirm always acts on the
                // worker tapped most recently.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_info_detail.setVisibility(View.GONE);
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderInfo orderInfo=new OrderInfo();

                        Object nurseOrderId = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("nurseOrderId");
                        // Without "nurseOrderId" in the global map, the request goes out with no
                        // order id.
                        if(nurseOrderId!=null)
                            orderInfo.setOrder_id(String.valueOf((long) nurseOrderId));
                        orderInfo.setStaffId(careWorkerInfo.getId());
                        // A blank reason box leaves order_note unset.
                        if(ed_reason.getText().toString()!=null&&!ed_reason.getText().toString().equals(""))
                            orderInfo.setOrder_note(ed_reason.getText().toString());

                        // Posts the order id, staff id and reason to the redispatch endpoint; only
                        // the success or failure of the reply is used.
                        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/redispatchorder", "encodeInfo", orderInfo, new ResultCallback() {
                            @Override
                            public void processMessage(String result) {
                                // On success the panel closes and this fragment is popped; the tag
                                // checks that follow read currentTag after that pop, so they see
                                // the screen now on top.
                                ll_info_detail.setVisibility(View.GONE);
                                MasterFragmentController.getInstance().chgFragmentBack();
                                // If the reassignment was opened from WorkOrderInfoFragment, that
                                // screen is popped too, so the user lands on whatever was below
                                // it.
                                if(MasterFragmentController.getInstance().currentTag!=null&&MasterFragmentController.getInstance().currentTag.equals(WorkOrderInfoFragment.class.getName()))
                                    MasterFragmentController.getInstance().chgFragmentBack();

                                // Whichever of these two screens ends up on top is told to reload
                                // its orders; if neither is on top, nothing is refreshed.
                                if(MasterFragmentController.getInstance().currentTag!=null&&MasterFragmentController.getInstance().currentTag.equals(ServiceStaffFragment.class.getName())) {
                                    ((ServiceStaffFragment) MasterFragmentController.getInstance().getFragmentByTag(ServiceStaffFragment.class.getName())).refreshNewOrders();
                                }

                                if(MasterFragmentController.getInstance().currentTag!=null&&MasterFragmentController.getInstance().currentTag.equals(NewPhoneMainFragment.class.getName())) {
                                    ((NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName())).refreshNewOrders();
                                }


                            }

                            @Override
                            public void onError(int code) {
                                // On failure only a toast is shown; the panel and the reason text
                                // stay, so the user can confirm again.
                                ToastManager.showApplicationToast("改派失败,请稍候重试");
                            }
                        });

                    }
                });
            }
        });

        //获取请求参数
        OldMenBean bean = new OldMenBean();
        // The initial load sends the person id, the order id and the current user's sub-category,
        // the same fields as an empty-box search.
        Object peopId = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("peopId");
        if(peopId!=null){
            long people = (long) peopId;
            bean.setId(people);
        }
        Object nurseOrderId = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("nurseOrderId");
        if(nurseOrderId!=null) {
            long nurseOrder =(long) nurseOrderId;
            bean.setOrder_id(nurseOrder);
        }
        bean.setPpl_type_sub(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_sub_category());
        sendCmd(bean);

        return view;
    }

    /**
     * Requests the available-staff list for the bean and, on reply, replaces both the stored full
     * reply and the shown rows.
     */
    private void sendCmd(OldMenBean bean){

        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getavailablestafflist", "encodeInfo", bean, new ResultCallback() {
            @Override
            public void processMessage(String result) {
                // Only the reply length is logged, not its content.
                Logger.debug("available staff list response chars="
                        + (result == null ? 0 : result.length()));

                Gson gson = new Gson();
                careWorkerListBean = gson.fromJson(result,
                        CareWorkerListBean.class);


                // The list is cleared before the null checks, so a reply without a staff list
                // empties the screen.
                mlist.clear();
                if(careWorkerListBean!=null&&careWorkerListBean.getStaffList()!=null)
                    mlist.addAll(careWorkerListBean.getStaffList());
                mAdapter.setData(mlist);
                mAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(int code) {
                // On failure the rows already shown are left as they were.
                ToastManager.showApplicationToast("获取人员列表失败,请稍候重试");
            }
        });
    }

    /**
     * A worker matches when the name contains the search text anywhere, case-sensitive; for
     * example, "ab" matches "xaby" but not "XABY".
     */
    private void SearchPerson(String search){

        try {
            mlist.clear();

            // With no reply fetched yet, mlist stays cleared and the list shows empty.
            if(careWorkerListBean!=null) {

                if( careWorkerListBean.getStaffList()!=null
                        && careWorkerListBean.getStaffList().size() > 0){

                    for(CareWorkerInfo careWorkerInfo: careWorkerListBean.getStaffList()){
                        String name=careWorkerInfo.getPpl_name();
                        if(name.equals(search)||name.contains(search))
                            mlist.add(careWorkerInfo);
                    }
                }
            }

            mAdapter.setData(mlist);
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public String getRealName() {
        // Fixed name this fragment reports to its base class.
        return "RevisedWorkOrder";
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard so it does not stay open once the fragment stops.
        InputMethodManager imm = (InputMethodManager)getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }
}
