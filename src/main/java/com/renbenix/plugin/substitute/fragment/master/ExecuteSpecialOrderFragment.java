/*
 * Runs a work-order execution screen. It shows the service items, staff member and weekly times
 * found in the host's global map, lets the user attach photos, and sends all of it as a pay-order
 * request. initView wires each row to MasterFragmentController navigation and builds the submit
 * handler. refreshXZXM, refreshXZFFRY and refreshNfcCard re-read the global map keys "selmap",
 * "selperson" and "peopId" to update the labels, and refreshPic appends picked photos. The photo
 * grid and the submit handler share the img_uri list, which keeps a null entry as its last
 * element. After a successful submit the screen navigates back and refreshes whichever list screen
 * it lands on; onDestroy clears "selmap" from the global map.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.NFCCardInfo;
import com.renbenix.plugin.substitute.common.PayOrderInfo;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.dialog.SelectPictureDialog;
import com.renbenix.plugin.substitute.entity.CareWorkerInfo;
import com.renbenix.plugin.substitute.entity.LongCareItem;
import com.renbenix.plugin.substitute.entity.LongCareItemTreeNode;
import com.renbenix.plugin.substitute.entity.LongCarePlan;
import com.renbenix.plugin.substitute.common.NFCDetailBean;
import com.renbenix.plugin.substitute.entity.SelTimeBean;
import com.renbenix.plugin.substitute.entity.UploadGoodsBean;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.MyGridView;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.network.util.ServerUrlHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteSpecialOrderFragment extends LegacyBaseFragment implements View.OnClickListener {
    private LinearLayout ll_fwxm, ll_fwry;
    private View line2;
    private TextView sel_fw;
    private LinearLayout ll_fwtime;

    private TextView tv_no_card, tv_card_num;
    private Button btn_pay;
    private TextView tv_sel_num, tv_sel_sname;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * Last staff member read from the global map under "selperson". Both the submit handler and
     * refreshXZFFRY assign it.
     */
    CareWorkerInfo selCareWorkerInfo;

    /////////////////////////////////////////////上传图片/////////////////////////////////////////////

    private int screen_widthOffset;
    private MyGridView my_imgs_GV;
    /**
     * Photo list behind the grid. Its last element is always null, and the adapter draws that null
     * as the add-picture cell. Entries before it are uploaded images whose URLs include the image
     * server prefix.
     */
    private ArrayList<UploadGoodsBean> img_uri = new ArrayList<UploadGoodsBean>();
    GridImgAdapter gridImgsAdapter;
    /**
     * Created only when the add cell is tapped. onActivityResult forwards picker results to it.
     */
    private SelectPictureDialog selectPictureDialog;



    @Override

    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_execute_special_order
                , container, false);

        ll_fwxm = (LinearLayout) V.f(view, R.id.ll_fwxm);
        ll_fwry = (LinearLayout) V.f(view, R.id.ll_fwry);
        line2 = V.f(view, R.id.line2);
        sel_fw = (TextView) V.f(view, R.id.sel_fw);
        ll_fwry = (LinearLayout) V.f(view, R.id.ll_fwry);
        tv_no_card = (TextView) V.f(view, R.id.tv_no_card);
        tv_card_num = (TextView) V.f(view, R.id.tv_card_num);
        btn_pay = (Button) V.f(view, R.id.btn_pay);
        tv_sel_num = (TextView) V.f(view, R.id.tv_sel_num);
        tv_sel_sname = (TextView) V.f(view, R.id.tv_sel_sname);
        tv_title = (TextView) V.f(view, R.id.tv_title);
        iv_back = (ImageView) V.f(view, R.id.iv_back);
        ll_fwtime = (LinearLayout) V.f(view, R.id.ll_fwtime);
        // Side of one square grid cell: the display width minus three 2dp gaps, divided by three.
        // For example, at 1080px and density 3, dip2px gives 6, so (1080 - 18) / 3 = 354.
        screen_widthOffset = (getOwner().getWindowManager().getDefaultDisplay().getWidth() - dip2px(getOwner(), 2) * 3) / 3;
        my_imgs_GV = (MyGridView) V.f(view, R.id.my_goods_GV);
        gridImgsAdapter = new GridImgAdapter();
        my_imgs_GV.setAdapter(gridImgsAdapter);
        // Seeds the null placeholder so the grid starts with only the add button; refreshPic
        // depends on this entry being last.
        img_uri.add(null);
        gridImgsAdapter.notifyDataSetChanged();

        // Card status is fetched once, when the view is built.
        refreshNfcCard();


        ll_fwxm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(SelServiceProjectFragment.class.getName());
            }
        });

        ll_fwry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(SelServicePersonalFragment.class.getName());
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();


            }
        });
        tv_title.setText("工单执行");
        tv_no_card.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_no_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(AddCardForOldMenFragment.class.getName());

            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayOrderInfo info = new PayOrderInfo();
                // If present, the order ID must be stored as a Long or the cast throws. If it is
                // absent, the order ID is simply left unset.
                Object orderID = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("nurseOrderId");
                if (orderID != null) {
                    info.setOrderID((Long) orderID);

                }
                info.setIsChanged(0);

                // A service selection is required. Without a non-empty "selmap" the order is not
                // sent, and nothing below runs. The selmap field now points at the global map's own
                // instance.
                Object obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("selmap");
                if (obj != null && !((Map<Long, LongCareItemTreeNode>) obj).isEmpty()) {
                    selmap = (Map<Long, LongCareItemTreeNode>) obj;
                    // Each selected node is cast to LongCareItem, so every value in the map must
                    // actually be a LongCareItem.
                    List<LongCareItem> ss = new ArrayList<LongCareItem>();
                    for (Map.Entry<Long, LongCareItemTreeNode> entry : selmap.entrySet()) {
                        ss.add((LongCareItem) entry.getValue());
                    }
                    info.setItemList(ss);
                } else {
                    ToastManager.showApplicationToast("请您选择服务项目");
                    return;
                }
                // The staff member is optional; without "selperson" the staff ID is not set.
                obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("selperson");
                if (obj != null) {
                    selCareWorkerInfo = (CareWorkerInfo) obj;
                    info.setStaffId(selCareWorkerInfo.getId());
                }


                obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("seltime");
                if (obj != null) {
                    // The stored value must be an ArrayList of SelTimeBean for this cast to
                    // succeed.
                    List<SelTimeBean> selTimeBeans = (ArrayList<SelTimeBean>) obj;
                    if (selTimeBeans != null) {
                        if (selTimeBeans.size() > 0) {
                            LongCarePlan longCarePlan = new LongCarePlan();
                            for (int i = 0; i < selTimeBeans.size(); i++) {
                                SelTimeBean selTimeBean = selTimeBeans.get(i);
                                // Weekdays 1 to 7 map to lcp_time_1 to lcp_time_7 as "start-end".
                                // For example, weeks 3 with 08:00 and 10:00 sets lcp_time_3 to
                                // "08:00-10:00". Other week values are ignored, and a later entry
                                // for the same day overwrites an earlier one.
                                switch (selTimeBean.getWeeks()) {
                                    case 1:
                                        longCarePlan.setLcp_time_1(selTimeBean.getStartTime() + "-" + selTimeBean.getEndTime());
                                        break;
                                    case 2:
                                        longCarePlan.setLcp_time_2(selTimeBean.getStartTime() + "-" + selTimeBean.getEndTime());
                                        break;
                                    case 3:
                                        longCarePlan.setLcp_time_3(selTimeBean.getStartTime() + "-" + selTimeBean.getEndTime());
                                        break;
                                    case 4:
                                        longCarePlan.setLcp_time_4(selTimeBean.getStartTime() + "-" + selTimeBean.getEndTime());
                                        break;
                                    case 5:
                                        longCarePlan.setLcp_time_5(selTimeBean.getStartTime() + "-" + selTimeBean.getEndTime());
                                        break;
                                    case 6:
                                        longCarePlan.setLcp_time_6(selTimeBean.getStartTime() + "-" + selTimeBean.getEndTime());
                                        break;
                                    case 7:
                                        longCarePlan.setLcp_time_7(selTimeBean.getStartTime() + "-" + selTimeBean.getEndTime());
                                        break;
                                }
                            }
                            // A plan is attached only when at least one time entry exists.
                            info.setLongCarePlan(longCarePlan);
                        }
                    }
                }



                UploadGoodsBean goodsBean;
                String file = "";
                // Joins the photo URLs with commas after stripping the image server prefix. With
                // prefix S and URLs S/a.jpg and S/b.jpg the result is "/a.jpg,/b.jpg". The null
                // placeholder and beans with empty URLs are skipped.
                for (int i = 0; i < img_uri.size(); i++) {
                    goodsBean = img_uri.get(i);
                    if (goodsBean != null && goodsBean.getUrl() != null && !goodsBean.getUrl().equals("")) {
                        // Because the placeholder is always last, index 0 holds the first real
                        // photo whenever any photos exist, so no leading comma is written.
                        if (i == 0) {
                            file = file + goodsBean.getUrl().replace(ServerAddressStorage.getInstance().getImageServerUrl(), "");
                        } else
                            file = file + "," + goodsBean.getUrl().replace(ServerAddressStorage.getInstance().getImageServerUrl(), "");
                    }
                }
                // With no photos the images field stays unset rather than being sent empty.
                if (!file.equals("")) info.setOrder_images_file(file);


                // The progress indicator is closed in both the success and the error callback.
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
                // The request object is passed to the host network interface under the key
                // "payInfo" for the "/app/user/payorder" command.
                SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/payorder", "payInfo", info, new ResultCallback() {
                    @Override
                    public void processMessage(String response) {
                        ProcessShow.close();
                        // Time choices are dropped only after success; "selmap" is cleared
                        // separately in onDestroy.
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("seltime");
                        // After stepping back, a second step back is taken if the new top screen
                        // is WorkOrderInfoFragment, so the user ends up on a list screen.
                        MasterFragmentController.getInstance().chgFragmentBack();
                        if (MasterFragmentController.getInstance().currentTag != null)
                            if (MasterFragmentController.getInstance().currentTag.equals(WorkOrderInfoFragment.class.getName())) {
                                MasterFragmentController.getInstance().chgFragmentBack();
                            }
                        // Whichever of these three screens is now current is refreshed.
                        // WorkOrderFragment is asked to show order list 3, and the other two
                        // reload their orders.
                        if (MasterFragmentController.getInstance().currentTag != null)
                            if (MasterFragmentController.getInstance().currentTag.equals(WorkOrderFragment.class.getName())) {
                                WorkOrderFragment workOrderFragment = (WorkOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(WorkOrderFragment.class.getName());
                                workOrderFragment.showOrder(3);
                            }
                        if (MasterFragmentController.getInstance().currentTag != null)
                            if (MasterFragmentController.getInstance().currentTag.equals(ServiceStaffFragment.class.getName())) {
                                ServiceStaffFragment serviceStaffFragment = (ServiceStaffFragment) MasterFragmentController.getInstance().getFragmentByTag(ServiceStaffFragment.class.getName());
                                serviceStaffFragment.refreshOrders();
                            }
                        if (MasterFragmentController.getInstance().currentTag != null)
                            if (MasterFragmentController.getInstance().currentTag.equals(NewPhoneMainFragment.class.getName())) {
                                NewPhoneMainFragment newPhoneMainFragment = (NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName());
                                newPhoneMainFragment.refreshOrders();
                            }
                        // Shown after navigation and refresh, using the owning activity as the
                        // toast context.
                        Toast.makeText(getOwner(), StringsValue.getStringByID(R.string.nfc_tip4), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(int errorcode_name) {
                        // On failure the screen and every global map entry stay in place, so the
                        // user can submit again.
                        ToastManager.showApplicationToast("工单完成失败");
                        ProcessShow.close();

                    }
                });
            }
        });

        ll_fwtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(SelServiceTimeFragment.class.getName());
            }
        });

        return view;
    }

    // 将dp转化为px
    public static int dip2px(Context context, float dip) {
        // Converts with rounding to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5 = 6.0,
        // truncated to 6.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public void refreshNfcCard() {
        // With no "peopId" in the map, no request is sent and the card labels keep their layout
        // defaults. The value must be a Long.
        Object obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("peopId");
        if (obj != null) {
            NFCCardInfo info = new NFCCardInfo();
            long peopId = (Long) obj;
            info.setPeople_id(peopId);
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getPeopleCard", "cardInfo", info, new ResultCallback() {
                @Override
                public void processMessage(String response) {
                    Gson gson = new Gson();

                    // The response is parsed with Gson into NFCDetailBean before the card number
                    // is checked.
                    NFCDetailBean peopleCard = gson.fromJson(response, NFCDetailBean.class);
                    // A card counts as issued only when the card object exists and its number is
                    // non-null and non-empty. Otherwise the underlined no-card link is shown,
                    // which opens AddCardForOldMenFragment.
                    if (peopleCard.getPpl_nfccard() != null && peopleCard.getPpl_nfccard().getNfc_card_number() != null && !peopleCard.getPpl_nfccard().getNfc_card_number().equals("")) {
                        tv_no_card.setVisibility(View.GONE);
                        tv_card_num.setVisibility(View.VISIBLE);
                        tv_card_num.setText("已开卡,卡号:" + peopleCard.getPpl_nfccard().getNfc_card_number());
                    } else {
                        tv_no_card.setVisibility(View.VISIBLE);
                        tv_card_num.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorcode_name) {
                    // A failed lookup is shown the same way as having no card.
                    tv_no_card.setVisibility(View.VISIBLE);
                    tv_card_num.setVisibility(View.GONE);

                }
            });
        }
    }

    @Override
    public String getRealName() {
        return "ExecuteSpecialOrder";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Selected service items keyed by Long ID. Both refreshXZXM and the submit handler replace it
     * with the global map's own "selmap" map.
     */
    Map<Long, LongCareItemTreeNode> selmap = new HashMap<Long, LongCareItemTreeNode>();

    public void refreshXZXM() {
        // If "selmap" is absent, the previous contents of the field are kept and displayed.
        Object obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("selmap");
        if (obj != null) {
            selmap = (Map<Long, LongCareItemTreeNode>) obj;
        }

        if (selmap != null && selmap.size() > 0) {
            // The count is wrapped in a red font tag and rendered through Html.fromHtml. For
            // example, 2 items gives the text with a red "2".
            String sel = "已选择<font color='#FF0000'>" + selmap.size() + "</font>项";
            tv_sel_num.setText(Html.fromHtml(sel));
            line2.setVisibility(View.VISIBLE);
            sel_fw.setVisibility(View.VISIBLE);
            String select = "";
            // Item names are joined with commas in the map's iteration order, for example "A,B"
            // for two items.
            for (Map.Entry<Long, LongCareItemTreeNode> entry : selmap.entrySet()) {
                if (select.equals("")) {
                    select = select + entry.getValue().getItem_name();

                } else
                    select = select + "," + entry.getValue().getItem_name();


            }

            sel_fw.setText(select);
        } else {
            // With no selection, the names line and its divider are hidden.
            tv_sel_num.setText("请选择服务项目");
            line2.setVisibility(View.GONE);
            sel_fw.setVisibility(View.GONE);
        }
    }

    public void refreshXZFFRY() {
        // If "selperson" is absent, the staff name label is left unchanged.
        Object obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("selperson");
        if (obj != null) {
            selCareWorkerInfo = (CareWorkerInfo) obj;
            tv_sel_sname.setText(selCareWorkerInfo.getPpl_name());

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the service selection when this screen is destroyed; the time selection is
        // removed only after a successful submit.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("selmap");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker results on to the dialog created from the add cell.
        selectPictureDialog.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片网格的适配器，最后一项为null时显示添加按钮
     */
    class GridImgAdapter extends BaseAdapter implements ListAdapter {

        @Override
        public int getCount() {
            // The count includes the trailing null placeholder, so an empty photo list still shows
            // one cell.
            return img_uri.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as item IDs.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View mView = LayoutInflater.from(getOwner()).inflate(
                    R.layout.activity_addstory_img_item, null);

            ViewHolder mHolder;
            if (mView != null) {
                mHolder = new ViewHolder();
                mView = LayoutInflater.from(getOwner()).inflate(
                        R.layout.activity_addstory_img_item, null);
                mView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) mView.getTag();
            }
            mHolder.add_IB = (ImageView) mView.findViewById(R.id.add_IB);
            // The image button is sized to a quarter of the display width, while the cell itself
            // is a square of screen_widthOffset.
            int width = ((WindowManager) getOwner().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
            ViewGroup.LayoutParams addLP = mHolder.add_IB.getLayoutParams();
            addLP.height = width;
            addLP.width = width;
            mHolder.add_IB.setLayoutParams(addLP);
            mHolder.delete_IV = (ImageView) mView.findViewById(R.id.delete_IV);
            mView.setLayoutParams(new AbsListView.LayoutParams(screen_widthOffset, screen_widthOffset));
            // The null entry becomes the add cell. Its delete icon is hidden, and tapping it opens
            // a new SelectPictureDialog.
            if (img_uri.get(position) == null) {
                mHolder.delete_IV.setVisibility(View.GONE);
                mHolder.add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加图片
                        selectPictureDialog = new SelectPictureDialog(getOwner());
                        selectPictureDialog.showDialog();
                    }
                });
            } else {
                // Glide loads the photo URL and shows the add-picture drawable if loading fails.
                Glide.with(getOwner()).load(img_uri.get(position).getUrl())
                        .error(R.drawable.iv_add_the_pic)
                        .into(mHolder.add_IB);
                mHolder.delete_IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first list element equal to the bean at this position, then
                        // redraws the grid; the placeholder stays at the end.
                        img_uri.remove(img_uri.get(position));
                        gridImgsAdapter.notifyDataSetChanged();
                    }
                });
                mHolder.add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            return mView;
        }

        class ViewHolder {
            ImageView add_IB;
            ImageView delete_IV;
        }
    }

    public void refreshPic(String path) {
        //最后一个为null（添加按钮），先移除，在末尾添加新图片后再补回null
        img_uri.remove(img_uri.size() - 1);
        // The placeholder removed just above is added back after the new photo, so the null entry
        // stays last. The stored path is expanded to a full image URL, which the submit handler
        // later strips back to a path.
        img_uri.add(new UploadGoodsBean(new ServerUrlHelper().getFullImageResourceUrlWrapper(path), true));
        img_uri.add(null);
        gridImgsAdapter.notifyDataSetChanged();

    }

}
