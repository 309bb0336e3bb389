/*
 * Runs a four-tab order screen in a NoPreloadViewPager. Tabs 0 to 2 list orders of status 2, 3 and
 * 4, and tab 3 is a form that turns goods and services picked elsewhere into an addOrder request.
 * onShow builds a fresh MyFragmentPagerAdapter, whose instantiateItem inflates either the form or
 * a paged XListView and fills it through getMsgData and getWorkOrder. The label colours and a
 * bottom indicator follow the selected tab through the page-change listener; setAnimation slides
 * the indicator using offsets that initWidth computes. Selections, a ppid and a finishPay flag are
 * shared with other fragments through the host's global map, and a header badge shows the server's
 * total for status 2.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.L;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.entity.OrderAccpetOrderAddReqInfo;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.entity.OrderInfo;
import com.renbenix.plugin.substitute.entity.OrderServicePackageInfo;
import com.renbenix.plugin.substitute.entity.Product;
import com.renbenix.plugin.substitute.entity.UpdateOrderStatus;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.plugin.substitute.view.NoPreloadViewPager;
import com.renbenix.plugin.substitute.view.XListView;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment whose pages are built by the inner MyFragmentPagerAdapter. The outer fields hold the
 * header views, the indicator geometry, and the goods and service selections that the order form
 * page edits.
 */
@Deprecated
public class ServiceStaffFragment extends LegacyBaseFragment implements View.OnClickListener {


    /**
     * Several methods read this pager's current item to decide what a page shows, so a page
     * depends on the selection at the moment it is built.
     */
    private NoPreloadViewPager my_view_pager;
    //顶部文字

    private TextView tvHadSend;
    private TextView tvHadComplete;
    private TextView tvHadUndo;
    /**
     * Badge showing the server's totalCount for status-2 orders; it is hidden when that count is
     * zero or below.
     */
    private TextView tvOrderHadSendCount;

    private CircleImageView civMyInfo;
    /**
     * Clicking it reloads the pages and resets the indicator and label colours to tab 0.
     */
    private ImageView ivOrderTip;

    /**
     * Fourth tab label; its click selects page 3, the order form.
     */
    private TextView tv_addOrder;


    //底部图片

    private ImageView iv_bottom_line;

    //标题栏

    private LinearLayout ll_title;
    private RelativeLayout rl_title;


    //底部图片参数
    private int position_one;//第1个标签的位置
    private int position_two;//第2个标签的位置
    private int position_three;//第3个标签的位置
    private int position_four;//第4个标签的位置
    /**
     * Indicator width in pixels as set by initWidth, one quarter of the screen width.
     */
    private int bottomLineWidth;
    /**
     * Tab the indicator was last animated to. setAnimation starts from here and skips the move
     * when asked for this same tab.
     */
    private int currIndex;
    // 当前PagerIndex
    private int currentPagerIndex = 0;
    //动画
    private Animation animation = null;

    private TextView tv_master_service_app;

    /**
     * Recreated on every onShow by initViewPager. Click handlers and callbacks reattach this same
     * instance to force its pages to be built again.
     */
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * Last page view built by instantiateItem; each new page overwrites it.
     */
    private View view1;

    /**
     * List views of the order form page, assigned when that page is built; refreshSel gives them
     * adapters.
     */
    MyListView goods_listview;
    MyListView service_listview;

    /**
     * Goods selected for the order form, copied from the SelGoods entry of the global map. The
     * order button turns each one into an order line.
     */
    List<Product> plist=new ArrayList<Product>();

    /**
     * Service packages selected for the order form, copied from SelService. Only their ids go into
     * the accept list of the request.
     */
    List<OrderServicePackageInfo> slist=new ArrayList<OrderServicePackageInfo>();


    /**
     * 初始化视图
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout, wires the clicks and shows the linear title bar instead of the
        // relative one. The pager adapter is not attached here; that happens in onShow through
        // initViewPager.
        View view = inflater.inflate(R.layout.fragment_master_service_staff, container, false);
        my_view_pager = (NoPreloadViewPager) view.findViewById(R.id.my_view_pager);

        tvHadSend = (TextView) view.findViewById(R.id.tv_order_had_send);
        tvHadComplete = (TextView) view.findViewById(R.id.tv_order_had_complete);
        tvHadUndo = (TextView) view.findViewById(R.id.tv_order_had_undo);

        tv_master_service_app=(TextView) view.findViewById(R.id.tv_master_service_app);
        tvOrderHadSendCount = (TextView) view.findViewById(R.id.tv_master_order_count);
        iv_bottom_line = (ImageView) view.findViewById(R.id.iv_bottom_line);

        civMyInfo = (CircleImageView) view.findViewById(R.id.civ_master_contact_myphoto);
        ivOrderTip = (ImageView) view.findViewById(R.id.iv_master_order_tip);

        tv_addOrder=(TextView) view.findViewById(R.id.tv_addOrder);

        civMyInfo.setOnClickListener(this);
        ivOrderTip.setOnClickListener(this);


        // Label indices match pager pages and the argument order of setTvOrderColor: 0 is the
        // status-2 list, 1 status 3, 2 status 4, and 3 the form.
        tvHadSend.setOnClickListener(new MyOnClickListener(0));
        tvHadComplete.setOnClickListener(new MyOnClickListener(1));
        tvHadUndo.setOnClickListener(new MyOnClickListener(2));

        tv_addOrder.setOnClickListener(new MyOnClickListener(3));

        rl_title = (RelativeLayout) V.f(view, R.id.rl_title);
        ll_title = (LinearLayout) V.f(view, R.id.ll_title);

        /**
         * 主页面标题
         */
        rl_title.setVisibility(View.GONE);
        ll_title.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Created lazily in refreshSel on the thread that first calls it. The delete buttons in the
     * selection rows post 1101 or 1102 to it to refresh the matching adapter.
     */
    Handler orderhandler;

    /**
     * 获取状态为2 的数量。未确认.
     *
     */
    public void getNumMethod() {
        // Requests page 1 of status-2 orders only to read totalCount for the badge. Empty, "[]"
        // and "{}" responses are ignored and errors are dropped. Example: a totalCount of 7 shows
        // "7", while 0 hides the badge.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_status(2);
        orderInfo.setPageNo(1);

        SdkInterfaceManager.getHostNetItf().c2s_cmd(
                "/app/user/getorderlist", "orderInfo",
                orderInfo, new ResultCallback() {

                    @Override
                    public void processMessage(String responseStr) {
                        if (!TextUtils.isEmpty(responseStr) && !responseStr.equals("[]") && !responseStr.equals("{}")) {
                            try {

                                JSONObject result = new JSONObject(responseStr);
                                try {
                                    int count = 0;
                                    // JSONObject.get throws on a missing key rather than returning
                                    // null, so the surrounding catches handle a response without
                                    // totalCount and the badge stays as it was.
                                    if (result.get("totalCount") == null) {
                                        return;
                                    }
                                    count = Integer
                                            .valueOf(result.get("totalCount").toString());

                                    if (count > 0) {
                                        tvOrderHadSendCount.setVisibility(View.VISIBLE);
                                        tvOrderHadSendCount.setText(count + "");
                                    } else {
                                        tvOrderHadSendCount.setVisibility(View.GONE);
                                        tvOrderHadSendCount.setText("");
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                L.e(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(int i) {
                    }
                });
    }


    /**
     * Attaches a new adapter and page-change listener, then computes the indicator geometry. An
     * exception here is caught and ignored, so the indicator offsets keep their previous values.
     */
    private void initViewPager() {
        try {
            List<String> list = new ArrayList<String>();
            list.add("0");
            list.add("1");
            list.add("2");
            list.add("3");
            myFragmentPagerAdapter = new MyFragmentPagerAdapter();
            my_view_pager.setAdapter(myFragmentPagerAdapter);

            my_view_pager
                    .setOnPageChangeListener(new MyOnPageChangeListener());
            initWidth();
        } catch (Exception e) {
        }
    }

    /**
     * Sizes the indicator to a quarter of the screen width and 4 px high, pads it by a quarter of
     * that width on each side, and stores each tab's left offset. Example: a 1080 px screen gives
     * width 270, padding 67 per side, and offsets 270, 540, 810 and 1080 for tabs 1 to 4; tab 0
     * sits at 0.
     */
    private void initWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getOwner().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int width = (int) (screenW / 4.0);
        LinearLayout.LayoutParams cursor_Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        cursor_Params.width = width;
        cursor_Params.height = 4;
        iv_bottom_line.setLayoutParams(cursor_Params);
        //尺寸
        int width1 = iv_bottom_line.getLayoutParams().width;
        this.bottomLineWidth = width1;
        int offset = width1 / 4;
        iv_bottom_line.setPadding(offset, 0, offset, 0);
        //移到的下标识的位置
        position_one = width;
        position_two = position_one * 2;
        position_three = position_one * 3;
        position_four = position_one * 4;
    }


    /**
     * Only the order tip icon does real work. It detaches the current page views and reattaches
     * the same adapter so the pages are instantiated again, then moves the indicator and label
     * colours to tab 0. The photo branch only logs.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_master_order_tip:  		//订单提醒
                my_view_pager.removeAllViews();
                my_view_pager.setAdapter(myFragmentPagerAdapter);
                setAnimation(0);
                setTvOrderColor(0, tvHadSend, tvHadComplete, tvHadUndo,tv_addOrder);
                myFragmentPagerAdapter.notifyDataSetChanged();
                break;

            case R.id.civ_master_contact_myphoto:    //用户信息
                Logger.error("NOT implemented");
                break;
            default:
                break;
        }

    }


    /**
     * Does nothing unless page 0 is current. Otherwise it rebuilds the page views, records tab 0
     * and repaints the indicator and labels.
     */
    public void refreshNewOrders() {
        // 当前在第一页时重新加载该页的订单列表
        if (my_view_pager.getCurrentItem() == 0) {
            my_view_pager.removeAllViews();
            my_view_pager.setAdapter(myFragmentPagerAdapter);
            currentPagerIndex = 0;
            setAnimation(currentPagerIndex);
            setTvOrderColor(currentPagerIndex, tvHadSend, tvHadComplete,
                    tvHadUndo,tv_addOrder);
            myFragmentPagerAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Rebuilds the pages and resets the indicator and colours to tab 0, then selects page 1, the
     * status-3 list. onShow calls this when the finishPay flag is "1".
     */
    public void refreshOrders() {
        my_view_pager.removeAllViews();
        my_view_pager.setAdapter(myFragmentPagerAdapter);
        setAnimation(0);
        setTvOrderColor(0, tvHadSend, tvHadComplete, tvHadUndo,tv_addOrder);
        myFragmentPagerAdapter.notifyDataSetChanged();

        // 跳转至已送达
        currentPagerIndex = 1;
        my_view_pager.setCurrentItem(currentPagerIndex);

    }


    /**
     * ============下标签动画================
     */
    private void setAnimation(int idx) {
        // Drops the reference to the last animation, then returns early when idx equals currIndex,
        // so a repeated call for the same tab leaves the indicator where it is.
        animation = null;
        if (idx == currIndex) {
            return;
        }

        // The start x comes from currIndex and the end x from idx, using the offsets from
        // initWidth. Example: on a 1080 px screen, moving from tab 1 to tab 3 slides from 270 to
        // 810, and any move to tab 0 ends at 0.
        int x1 = 0;
        int x2 = 0;

        switch (idx) {

            case 0:

                break;
            case 1:
                x2 = position_one;
                break;
            case 2:
                x2 = position_two;
                break;
            case 3:
                x2 = position_three;
                break;
            case 4:
            	x2 = position_four;
            	break;
        }

        switch (currIndex) {
            case 0:

                break;
            case 1:
                x1 = position_one;
                break;
            case 2:
                x1 = position_two;
                break;
            case 3:
                x1 = position_three;
                break;
            default:
                if (idx == 4) {
                    x1 = position_four;
                }
                break;
        }

        // currIndex is updated here, so the next call treats this end position as its start.
        animation = new TranslateAnimation(x1, x2, 0, 0);
        currIndex = idx;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        iv_bottom_line.startAnimation(animation);
    }

    /**
     * Click handler bound to one page index. Tapping a tab label selects that page, and the
     * page-change listener then updates the indicator and colours.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            my_view_pager.setCurrentItem(index);
        }
    }

    /**
     * Keeps the indicator, label colours and currentPagerIndex in step with the selected page;
     * onShow restores the page from currentPagerIndex. Scroll callbacks are ignored.
     */
    public class MyOnPageChangeListener implements
            NoPreloadViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            setAnimation(arg0);
            setTvOrderColor(arg0, tvHadSend, tvHadComplete, tvHadUndo,tv_addOrder);
            currentPagerIndex = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

    }


    /**
     * Adapter for the four pages. All pages share pageNum, the date and number formats, and
     * totalNums, the per-status totals used for load-more and the badge.
     */
    public class MyFragmentPagerAdapter extends PagerAdapter {
        private List<View> viewContainter = new ArrayList<View>();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        /**
         * Two decimals with at least one integer digit: 12.5 becomes "12.50" and 0.3 becomes
         * "0.30".
         */
        DecimalFormat df = new DecimalFormat("#0.00");
        /**
         * Page number for the list being paged. It is shared by every list page of this adapter
         * and reset to 1 on refresh and whenever a list page is built.
         */
        private int pageNum = 1;

        /**
         * Empties the list of built page views without removing them from the pager.
         */
        public void setData() {
            this.viewContainter.clear();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // The view handed in is removed from the pager and dropped from the list.
                viewContainter.remove(object);
                container.removeView((View) object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Which layout is built depends on the pager's current item when this runs, not on
         * position: current item 3 yields the order form, and anything else yields an order list.
         * The list's first query also uses the current item, while load-more uses position to pick
         * the total.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
			if (my_view_pager.getCurrentItem()==3) {
          	  view1 = LayoutInflater.from(getOwner()).inflate(
          			  R.layout.layout_place_an_order, null);  
          	  
          	LinearLayout step1=(LinearLayout)V.f(view1, R.id.step1);
          	step1.setVisibility(View.VISIBLE);
          	
              SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("ppid","");//防止取上一次的值
          	    
          	    TextView tv_name=(TextView)V.f(view1, R.id.tv_name);
         	    TextView tv_card_number=(TextView)V.f(view1, R.id.tv_card_number);
         	    TextView tv_balance=(TextView)V.f(view1, R.id.tv_balance);
         	    
         	    // Both buttons switch to another fragment through MasterFragmentController.
         	    // refreshSel below reads the selections from the SelGoods and SelService entries.
         	    TextView add_service=(TextView)V.f(view1, R.id.add_service);
         	    TextView add_goods=(TextView)V.f(view1, R.id.add_goods);
         	    
         	    add_service.setOnClickListener(new View.OnClickListener() {
			
     				@Override
     				public void onClick(View v) {
     					MasterFragmentController.getInstance().chgFragment(ChoiceServiceFragment.class.getName());
			
     				}
         	    	
         	    });
         	    add_goods.setOnClickListener(new View.OnClickListener() {
			
     				@Override
     				public void onClick(View v) {
     					MasterFragmentController.getInstance().chgFragment(ChoiceGoodsFragment.class.getName());
     				}
			
         	    	
         	    });

              goods_listview=(MyListView)V.f(view1, R.id.goods_listview);
          		service_listview=(MyListView)V.f(view1, R.id.service_listview);
          		
          		// goods_listview and service_listview must be assigned before this call, because
          		// refreshSel sets their adapters.
          		refreshSel();
                
              Button btn_addOrder=(Button)V.f(view1, R.id.btn_addOrder);
              
              btn_addOrder.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Result handler for addOrder. Success and code 120 both clear the
						// selections in the global map and rebuild the pages at tab 0, and only
						// success also sets currentPagerIndex to 0. Any other error code is only
						// logged, and the selections stay.
						ResultCallback rc=new ResultCallback() {
							
							@Override
							public void onError(int arg0) {
								
								L.e("error i="+arg0);
								//code对应120时部分纪录添加成功.
								if(arg0==120) {
									ToastManager.showApplicationToast("部分记录操作失败");
					  				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("SelGoods",new ArrayList());
					  				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("SelService",new ArrayList());
					  				my_view_pager.removeAllViews();
									my_view_pager.setAdapter(myFragmentPagerAdapter);
									setAnimation(0);
									setTvOrderColor(0, tvHadSend, tvHadComplete, tvHadUndo,tv_addOrder);
									myFragmentPagerAdapter.notifyDataSetChanged();
								}
							}
							
							@Override
							public void processMessage(String s) {
								ToastManager.showApplicationToast("下单成功");
				  				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("SelGoods",new ArrayList());
				  				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("SelService",new ArrayList());
				  				my_view_pager.removeAllViews();
								my_view_pager.setAdapter(myFragmentPagerAdapter);
								currentPagerIndex = 0;
								setAnimation(currentPagerIndex);
								setTvOrderColor(currentPagerIndex, tvHadSend, tvHadComplete,
				                        tvHadUndo,tv_addOrder);
								myFragmentPagerAdapter.notifyDataSetChanged();
							}
						};
                		OrderAccpetOrderAddReqInfo orderAddReq=new OrderAccpetOrderAddReqInfo();
                		List<OrderBasicInfoWeb> orderList = new ArrayList<OrderBasicInfoWeb>();

                		List<OrderBasicInfoWeb> acceptList = new ArrayList<OrderBasicInfoWeb>();
                		//根据选择的商品列表和服务列表生成下单所需的参数
                		Object oPPID=SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("ppid");
                		
                		if(plist!=null&&plist.size()>0)
                			for(Product p:plist){
                				OrderBasicInfoWeb oinfo = new OrderBasicInfoWeb();
                				oinfo.setProduct_id(Long.valueOf(p.getId()));
                				// ppid is attached only when the global map holds a non-empty value for it.
                				if(oPPID!=null&&!TextUtils.isEmpty((String)oPPID)) {
                					
                					oinfo.setPpl_id(Long.valueOf((String)oPPID) );
                				}
                				oinfo.setService_item_name(p.getParentCatalogName());
                				oinfo.setService_type_name(p.getCatalogName());
								
								// A missing price counts as 0 and a "￥" sign is stripped, so
								// "￥12.50" sends 12.5 as both the amount and the product price.
								// Each product becomes one line with quantity 1 and pay_way 3.
								String amountInfo=p.getNowPrice();
								if(amountInfo==null||amountInfo.equals("")) {
									amountInfo="0";
								}
								if(amountInfo.contains("￥")) {
									amountInfo = amountInfo.replace("￥", "");
								}
								oinfo.setAmount(Double.valueOf(amountInfo));
								oinfo.setPay_way(3);
								oinfo.setProduct_num(1);
								
								oinfo.setProduct_name(p.getName());
								oinfo.setProduct_price(Double.valueOf(amountInfo));
								orderList.add(oinfo);
                				
                			}
                		
                		// Service packages go to the accept list carrying only their id.
                		if(slist!=null&&slist.size()>0)
                			for(OrderServicePackageInfo op:slist){
                				OrderBasicInfoWeb oinfo = new OrderBasicInfoWeb();
                				oinfo.setId(op.getId());
               
                				acceptList.add(oinfo);
                				
                			}
                		
                		// With nothing selected in either list, a toast is shown and no request is
                		// sent.
                		if(acceptList.size()==0&&orderList.size()==0) {
                			ToastManager.showApplicationToast("请您至少选择一种商品或服务!");
                			return;
                		}
          			orderAddReq.setAccpetList(acceptList);
          			orderAddReq.setOrderList(orderList);
						SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/addOrder",
			          					"orderInfo",	orderAddReq,rc );
				}});
			} else {
				

              // List page: an XListView with pull-to-refresh and load-more, backed by listOrder,
              // which the row adapter, the listener and getWorkOrder all share.
              view1 = LayoutInflater.from(getOwner()).inflate(
              R.layout.viewpage_item_multimedia, null);
            
          		XListView lvWorkOrder = (XListView) V.f(view1, R.id.lv_multi);
          		
          		final List<OrderBasicInfoWeb> listOrder = new ArrayList<OrderBasicInfoWeb>();
          		final CommonAdapter<OrderBasicInfoWeb> commAdapter = new CommonAdapter<OrderBasicInfoWeb>(getOwner(), listOrder, R.layout.item_work_order_style_circle) {
          			
          			
          			@Override
          			public void convert(ViewHolder holder, final OrderBasicInfoWeb item) {
          				// listOrder is the list the adapter is built on and later rebound to, so
          				// an empty list means there are no rows to bind.
          				if (listOrder==null||listOrder.size() <= 0) {
          					return;
          				}
          				
          				final OrderBasicInfoWeb orderBasicInfo = item;

          				final View cView = holder.getConvertView();

          				TextView tv_item_order_name = (TextView) cView.findViewById(R.id.tv_item_order_name);
          				TextView tv_item_order_price = (TextView) cView.findViewById(R.id.tv_item_order_price);
          				TextView tv_item_order_state = (TextView) cView.findViewById(R.id.tv_item_order_state);
          				TextView tv_item_order_create_time = (TextView) cView.findViewById(R.id.tv_item_order_create_time);
          				TextView tv_item_service_time = (TextView) cView.findViewById(R.id.tv_item_service_time);
          				TextView tv_item_time = (TextView) cView.findViewById(R.id.tv_item_time);
          				TextView tv_item_order_price_title = (TextView) cView.findViewById(R.id.tv_item_order_price_title);
          				TextView tv_item_order_price_num = (TextView) cView.findViewById(R.id.tv_item_order_price_num);
          				TextView tvOldMan = (TextView) cView.findViewById(R.id.tv_item_oldman);
                      tvOldMan.setText("服务对象:" + item.getPpl_name());
          				CircleImageView civ_workOr = (CircleImageView) cView.findViewById(R.id.iv_item_order_icon);
          				//添加确认和派单按钮
          				RelativeLayout rlQr = (RelativeLayout) cView.findViewById(R.id.rl_qr);
          				ImageView ivqr = (ImageView) cView.findViewById(R.id.iv_qr);
          				ImageView ivyqr = (ImageView) cView.findViewById(R.id.iv_yqr);
          				ImageView pic_point = (ImageView) cView.findViewById(R.id.pic_point);
          				/***
          				 * 订单状态为已撤销或已完成时不显示确认按钮
          				 */
          				if (orderBasicInfo.getOrder_status()!=3&&orderBasicInfo.getOrder_status()!=4) {
          					// Besides the status check, the confirm area needs
          					// orderDispatchAcceptEnableConfig to be 1. When the area is shown the
          					// status text is hidden; in every other case the status text shows
          					// instead.
          					if (orderBasicInfo.getOrderDispatchAcceptEnableConfig()==1){//确认按钮控制
          						rlQr.setVisibility(View.VISIBLE);
          						tv_item_order_state.setVisibility(View.GONE);
          						// dispatch_accept_status 0 shows the confirm icon and the point
          						// marker; any other value shows the confirmed icon.
          						if(orderBasicInfo.getDispatch_accept_status()==0){
          							ivqr.setVisibility(View.VISIBLE);
          							pic_point.setVisibility(View.VISIBLE);
          							ivyqr.setVisibility(View.GONE);
          							ivqr.setOnClickListener(new View.OnClickListener() {
          							
          							@Override
          							public void onClick(View arg0) {
          								//在此处添加确认派单的接口调用 
          								UpdateOrderStatus orderStatus = new UpdateOrderStatus();
          								// Sends update type 2 for this order. On success the local
          								// item is marked accepted and the rows rebind, so the
          								// confirmed icon appears without refetching. Errors are
          								// only logged.
          								orderStatus.setUpdateType(2);
          								orderStatus.setOrder_id(orderBasicInfo.getId());
          								SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/updateorder",
          				      					"encodeInfo",	orderStatus, new ResultCallback() {
          									
          									@Override
          									public void onError(int i) {
          										Logger.debug("service staff update order error code=" + i);
          									}
          									
          									@Override
          									public void processMessage(String responseStr) {
          										orderBasicInfo.setDispatch_accept_status(1);
          										notifyDataSetChanged();
          										
          									}
          								});
          							}
          						});
          						}else {
          							ivqr.setVisibility(View.GONE);
          							pic_point.setVisibility(View.GONE);
          							ivyqr.setVisibility(View.VISIBLE);
          						}
          					}else {
          						rlQr.setVisibility(View.GONE);
          						pic_point.setVisibility(View.GONE);
          						tv_item_order_state.setVisibility(View.VISIBLE);
          					}
          				}else {
          					rlQr.setVisibility(View.GONE);
          					pic_point.setVisibility(View.GONE);
          					tv_item_order_state.setVisibility(View.VISIBLE);
          				}
          				

          				tv_item_order_name.setText(getText(orderBasicInfo.getProduct_name()));
          				Double productPriceD = orderBasicInfo.getProduct_price();
          				// A null price shows as empty text. Example: product_num 2 with price 12.5
          				// shows quantity 2 and unit price ¥12.50.
          				String price = productPriceD!=null?"¥"+df.format(productPriceD):"";
          				
          				
          				tv_item_order_price_num.setText("数量:"+getText(String.valueOf(orderBasicInfo.getProduct_num()))+"        单价:"+price);
          				tv_item_order_price.setText("¥" + (orderBasicInfo.getAmount() !=null?df.format(orderBasicInfo.getAmount()) :""));
          				tv_item_order_state.setText("" + getOrderStatus(orderBasicInfo.getOrder_status()));
          				try {
          					// Times arrive with seconds and are shown to the minute. An empty or
          					// unparsable time shows no value.
          					tv_item_order_create_time.setText("下单时间:"+dateFormat2.format(dateFormat1.parse(getText(orderBasicInfo.getCreate_time_str()))));
          				} catch (ParseException e) {
          					tv_item_order_create_time.setText("下单时间:");

          				}
          				try {
          					tv_item_service_time.setText(dateFormat2.format(dateFormat1.parse(getText(orderBasicInfo.getService_plan_time_str()))));
          				} catch (ParseException e) {
          					tv_item_service_time.setText("");

          				}
          				
          				/***
          				 * 待接单状态时服务时间等改为红色 
          				 */
          				if(orderBasicInfo.getOrder_status()==2){
          					tv_item_service_time.setTextColor(mContext.getResources().getColor(R.color.red));
          					tv_item_time.setTextColor(mContext.getResources().getColor(R.color.red));
          					tv_item_order_price_title.setTextColor(mContext.getResources().getColor(R.color.red));
          					tv_item_order_price.setTextColor(mContext.getResources().getColor(R.color.red));
          				}else {
          					tv_item_service_time.setTextColor(mContext.getResources().getColor(R.color.black54));
          					tv_item_time.setTextColor(mContext.getResources().getColor(R.color.black54));
          					tv_item_order_price_title.setTextColor(mContext.getResources().getColor(R.color.black54));
          					tv_item_order_price.setTextColor(mContext.getResources().getColor(R.color.black54));
          				}
          				
          				/***
          				 * 已完成状态订单状态为绿色 
          				 */
          				if(orderBasicInfo.getOrder_status()==3){
          					tv_item_order_state.setTextColor(mContext.getResources().getColor(R.color.green_h));
          				}
          					
          				// The image URL is the shop image server prefix joined to product_picture.
          				// A failed load shows the default order drawable.
          				String imagePrefix = ServerAddressStorage.getInstance().getHttpShopImgServerUrl();
          				String imageUrl = imagePrefix + orderBasicInfo.getProduct_picture();
          				Glide.with(mContext).load(imageUrl).error(R.drawable.work_order_balck).into(civ_workOr);
          				


          				// Tapping a row opens WorkOrderInfoFragment with the order serialized to
          				// JSON under the key OrderBasicInfoWeb.
          				cView.setOnClickListener(new View.OnClickListener() {

          					@Override
          					public void onClick(View v) {
          						Bundle bundle = new Bundle();
          						bundle.putString("OrderBasicInfoWeb", JsonUtils.objectToJson(orderBasicInfo));
          						MasterFragmentController.getInstance().chgFragment(WorkOrderInfoFragment.class.getName(),bundle);

          					}
          				});


          			}
          		};
          		lvWorkOrder.setAdapter(commAdapter);
          		// Both pull-down refresh and pull-up load-more go through mIWorkOrderListener
          		// below.
          		lvWorkOrder.setPullLoadEnable(true);
          		lvWorkOrder.setPullRefreshEnable(true);

          		final XListView lv_multi = lvWorkOrder;

          		XListView.IXListViewListener mIWorkOrderListener = new XListView.IXListViewListener() {

          			@Override
          			public void onRefresh() {
          				// Refresh restarts at page 1, and getWorkOrder then clears listOrder
          				// before adding the response.
          				pageNum = 1;
          				getMsgData(listOrder, lv_multi, commAdapter,my_view_pager.getCurrentItem(),pageNum);
          			}

          			@Override
          			public void onLoadMore() {
          				// Load-more fetches another page only while pageNum times 5 is below the
          				// stored total for this tab's status. Example: a total of 12 at pageNum 2
          				// gives 10 < 12, so page 3 is requested; a total of 10 stops. A missing
          				// total makes the unboxing throw, and the catch stops the load-more
          				// spinner.
          				try {
          					// 页签对应的订单状态
          					int totalCout = 0;
          					switch (position) {
          					case 0:
          						totalCout = 2;
          						break;
          					case 1:
          						totalCout = 3;
          						break;
          					case 2:
          						totalCout = 4;
          						break;
          					}

          					// For a position outside 0 to 2 the key is 0. getWorkOrder stores
          					// totals only under its status argument, and getMsgData passes only 2,
          					// 3 or 4, so that case also ends in the catch.
          					if (pageNum*5 < totalNums.get(totalCout)) {
          						pageNum++;
          						getMsgData(listOrder, lv_multi, commAdapter,my_view_pager.getCurrentItem(),pageNum);
          					} else {
          						lv_multi.stopLoadMore();
          					}
          				} catch (Exception e) {
          					e.printStackTrace();
          					lv_multi.stopLoadMore();
          				}

          			}
          		};
          		lvWorkOrder.setXListViewListener(mIWorkOrderListener);
              
              // Each list page starts at page 1 and loads as soon as it is built.
              pageNum = 1;
              Log.d("sub","postion="+position+",my_view_pager.getCurrentItem()="+my_view_pager.getCurrentItem());
              getMsgData(listOrder, lv_multi, commAdapter,my_view_pager.getCurrentItem(),pageNum);
			}
              

			// Every instantiated view is appended here. destroyItem drops the view it is handed
			// from this list, and setData empties it.
			viewContainter.add(view1);
			((NoPreloadViewPager) container).addView(view1);

			return view1;
		}

		/**
		 * Maps null or empty text to "", so setText shows nothing and date parsing gets a non-null
		 * string.
		 */
		private String getText(String text){
            if(TextUtils.isEmpty(text)) {
                return "";
            } else {
                return text;
            }
		}
		
		/**
		 * Maps status codes 1 to 4 to their labels and any other code to an empty string.
		 */
		private String getOrderStatus(int status){
			String result = "";
			switch (status) {
			case 1:
				result = StringsValue.getStringByID(R.string.no_send_order);
				break;
			case 2:
				result = StringsValue.getStringByID(R.string.had_send_order);
				break;
			case 3:
				result = StringsValue.getStringByID(R.string.complete);
				break;
			case 4:
				result = StringsValue.getStringByID(R.string.had_revocation);
				break;

			default:
				break;
			}
			return result;
		}

        /**
         * Four pages: three order lists and the form.
         */
        @Override
        public int getCount() {

            return 4;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // Pages are their own keys, since instantiateItem returns the view itself.
            return (arg0 == arg1);
        }


        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result, POSITION_UNCHANGED, means notifyDataSetChanged
            // alone does not rebuild existing pages, so callers detach the views and reset the
            // adapter to force it.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Matches getOrderStatus case for case, so position 0 gets an empty title.
            String title = "";
            switch (position) {
                case 1:
                    title = StringsValue.getStringByID(R.string.no_send_order);
                    break;
                case 2:
                    title = StringsValue.getStringByID(R.string.had_send_order);
                    break;
                case 3:
                    title = StringsValue.getStringByID(R.string.complete);
                    break;
                case 4:
                    title = StringsValue.getStringByID(R.string.had_revocation);
                    break;

                default:
                    break;
            }
            return title;
        }

        /*
         * 按当前页签查询工单列表
         */

        private void getMsgData(List<OrderBasicInfoWeb> listOrder, XListView lvWorkOrder,
                                CommonAdapter<OrderBasicInfoWeb> commAdapter, int curPosition, int pageNum
        ) {

            // Shows the progress dialog only for page 1, and getWorkOrder's callback closes it.
            // Tabs 0, 1 and 2 query statuses 2, 3 and 4; any other position sends nothing.
            if (pageNum == 1)
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));

            switch (curPosition) {
                case 0:// 已派单
                    getWorkOrder(listOrder, commAdapter, "/app/user/getorderlist", 2,
                            pageNum, lvWorkOrder);
                    break;
                case 1://已送达
                    getWorkOrder(listOrder, commAdapter, "/app/user/getorderlist", 3,
                            pageNum, lvWorkOrder);
                    break;
                case 2://已撤销
                    getWorkOrder(listOrder, commAdapter, "/app/user/getorderlist", 4,
                            pageNum, lvWorkOrder);
                    break;

                default:
                    break;
            }
        }

        /**
         * Server totalCount per order status, filled by getWorkOrder. Key 2 also drives the header
         * badge, and load-more compares pageNum against these values.
         */
        Map<Integer, Integer> totalNums = new HashMap<Integer, Integer>();

        /*
         * 获取工单列表
         */
        public void getWorkOrder(final List<OrderBasicInfoWeb> listOrder, final CommonAdapter<OrderBasicInfoWeb> tempAdapter, String url,
                                 final int status, final int pageNum, final XListView lv_multi) {
            // Both callback paths close the progress dialog, rebind listOrder and stop the refresh
            // or load-more indicator. The choice between those two uses the pageNum parameter, not
            // the adapter field.
            L.e("发送获取工单列表请求");
            ResultCallback callback = new ResultCallback() {

                @Override
                public void processMessage(String responseStr) {
                    Logger.debug("work order list response chars="+ (responseStr == null ? 0 : responseStr.length()));
                    ProcessShow.close();
                    // Empty, "[]" and "{}" responses skip parsing and leave listOrder as it was,
                    // but the list is still rebound below.
                    if (!TextUtils.isEmpty(responseStr) && !responseStr.equals("[]") && !responseStr.equals("{}")) {
                        try {

                            JSONObject result = new JSONObject(responseStr);
                            String resultList = result.getString("result");
                            List<OrderBasicInfoWeb> list = JsonUtils.jsonToList(resultList,
                                    new TypeToken<List<OrderBasicInfoWeb>>() {
                                    }.getType());
                            // Page 1 replaces the list; later pages append to it.
                            if (pageNum ==1 )
                                listOrder.clear();
                            listOrder.addAll(list);
                            try {
                                // totalCount is stored under the requested status. The badge is
                                // then recomputed from the status-2 entry, which may come from an
                                // earlier request made by another tab.
                                totalNums.put(status, Integer.valueOf(result.get("totalCount").toString()));
                                if (totalNums.get(2)!=null&&totalNums.get(2)>0) {
                                    tvOrderHadSendCount.setVisibility(View.VISIBLE);
                                    tvOrderHadSendCount.setText(totalNums.get(2)+"");
                                } else {
                                    tvOrderHadSendCount.setVisibility(View.GONE);
                                    tvOrderHadSendCount.setText("");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            L.e(e.toString());
                        }
                    }

                    tempAdapter.setData(listOrder);
                    tempAdapter.notifyDataSetChanged();

                    if (pageNum == 1)
                        lv_multi.stopRefresh();
                    else
                        lv_multi.stopLoadMore();
                }

                @Override
                public void onError(int i) {
                    L.e("error i="+i);
                    ProcessShow.close();
                    tempAdapter.setData(listOrder);
                    tempAdapter.notifyDataSetChanged();

                    if (pageNum == 1)
                        lv_multi.stopRefresh();
                    else
                        lv_multi.stopLoadMore();
                }
            };
            // The request body carries only the status and the page number.
            OrderInfo oinfo = new OrderInfo();
            oinfo.setOrder_status(status);
            oinfo.setPageNo(pageNum);
            SdkInterfaceManager.getHostNetItf().c2s_cmd(url, "orderInfo", oinfo, callback);
        }

    }


    @Override
    public void onShow() {
        super.onShow();
        // Each show builds a new adapter, so every page is rebuilt and reloaded, and the last
        // tab is selected again.
        initViewPager();
        my_view_pager.setCurrentItem(currentPagerIndex);
        // 刷新状态及界面
        refreshData();
        // A failure while loading the head photo is ignored.
        try {
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(civMyInfo,SdkInterfaceManager.getHostApplicationItf().get_me());
        } catch (Exception e) {
        }
        
        // Title text is the service_app string by default, replaced by ppl_name when present, with
        // "-" and the merchant's ppl_name appended when that name is non-empty. Example: ppl_name
        // A and merchant B show "A-B". On a request error the title view is only made visible.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getselfpeopleinfo",
				null,null, new com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback(){

			@Override
			public void onError(int arg0) {
				tv_master_service_app.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void processMessage(String resultString) {
				try {
					
					Logger.debug("self people info response chars="+ (resultString == null ? 0 : resultString.length()));
					PeopleInfoApp pinfo=JsonUtils.jsonToBean(resultString, PeopleInfoApp.class);
					String v=StringsValue.getStringByID(R.string.service_app);
					if(pinfo.getPpl_name()!=null)
					v=pinfo.getPpl_name();
					if(pinfo.getPpl_merchant_info()!=null&&!pinfo.getPpl_merchant_info().equals("")
							)
					if(pinfo.getPpl_merchant_info().getPpl_name()!=null)
					if(!pinfo.getPpl_merchant_info().getPpl_name().equals(""))
					v=v+"-"+pinfo.getPpl_merchant_info().getPpl_name();
					
					tv_master_service_app.setText(v);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}});
        // A finishPay value of "1" is consumed once: the entry is removed, and refreshOrders
        // selects page 1.
        Object c=SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("finishPay");
        if(c!=null&&(((String)c).equals("1"))){
        	
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("finishPay");

        	refreshOrders();
        }
    }

    public void initCurIndex() {
        // Lets the next setAnimation start from tab 0. For example, after this call
        // setAnimation(2) slides from 0 to position_two, while setAnimation(0) does nothing.
        currIndex = 0;
    }

    // 刷新数据
    public void refreshData() {
        // 刷新底部动画
        setAnimation(currentPagerIndex);
        // 刷新文字颜色
        setTvOrderColor(currentPagerIndex, tvHadSend, tvHadComplete,
                tvHadUndo,tv_addOrder);
    }

    @Override
    public String getRealName() {

        return "ServiceStaff";
    }


    // 修改tv字体颜色
    private void setTvOrderColor(int curIdx, TextView... tvs) {
        // The index in tvs is the tab number: the label at curIdx gets #e62a29 and the others
        // black, and null labels are skipped. Callers pass the four labels in tab order.
        if (tvs == null)
            return;

        try {
            for (int i = 0; i < tvs.length; i++) {
                TextView tv = tvs[i];
                if (tv == null)
                    continue;
                if (curIdx == i)
                    tv.setTextColor(Color.parseColor("#e62a29"));
                else
                    tv.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Adapters of the order form lists, replaced on every refreshSel; the handler notifies
	 * whichever ones are current.
	 */
	CommonAdapter<Product> pAdapter;
	CommonAdapter<OrderServicePackageInfo> sAdapter;

	/**
	 * Fills the order form lists from the global map, and only when page 3 is current.
	 */
	public void refreshSel() {
       
		Log.d("sub", "getCurrentItem="+my_view_pager.getCurrentItem());
		if(my_view_pager.getCurrentItem()==3) {

			// The map's list is copied before plist is cleared, because the delete buttons store
			// plist itself in the map. Clearing first would empty the very list being read.
			Object pl=SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("SelGoods");
			if(pl!=null) {
				pl=new ArrayList<Product>((ArrayList<Product>)pl);
			}
			plist.clear();
			if(pl!=null) {
				plist.addAll((ArrayList<Product>)pl);
			}
			// Services follow the same copy-then-clear order as goods.
			Object sl=SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("SelService");
			if(sl!=null) {
				sl=new ArrayList<OrderServicePackageInfo>((ArrayList<OrderServicePackageInfo>)sl);
			}
			slist.clear();
			if(sl!=null) {
				slist.addAll((ArrayList<OrderServicePackageInfo>)sl);
			}
			// Both adapters bind the same row layout directly over plist and slist, so edits to
			// those lists show after notifyDataSetChanged.
			pAdapter=new CommonAdapter<Product>(getOwner(),plist,R.layout.item_addordr_choice) {

				@Override
				public void convert(ViewHolder holder, final Product s) {
					

			final TextView tv_cid = (TextView) holder.getView(R.id.tv_cid);
			final TextView tv_name=(TextView) holder.getView(R.id.tv_name);
			final TextView tv_price=(TextView) holder.getView(R.id.tv_price);
			
			final ImageView iv_del=(ImageView) holder.getView(R.id.iv_del);
			iv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing a row updates plist, writes it back as SelGoods and posts 1101 so the
				// handler refreshes pAdapter.
				plist.remove(s);
				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("SelGoods",plist);
				orderhandler.sendEmptyMessage(1101);
			
			}});
		    
			// Goods rows show the id, the name and the price prefixed with ￥.
			tv_cid.setText(""+s.getId());
			tv_name.setText(s.getName());
			tv_price.setText("￥"+s.getNowPrice());

				}};
			goods_listview.setAdapter(pAdapter);

			sAdapter=new CommonAdapter<OrderServicePackageInfo>(getOwner(),slist,R.layout.item_addordr_choice) {
	
					@Override
					public void convert(ViewHolder holder, final OrderServicePackageInfo s) {				
	
		  	final TextView tv_cid = (TextView) holder.getView(R.id.tv_cid);
			final TextView tv_name=(TextView) holder.getView(R.id.tv_name);
			final TextView tv_price=(TextView) holder.getView(R.id.tv_price);
			
			final ImageView iv_del=(ImageView) holder.getView(R.id.iv_del);
			iv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as for goods: slist is written back as SelService, and 1102 makes the
				// handler refresh sAdapter.
				slist.remove(s);
				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("SelService",slist);
				orderhandler.sendEmptyMessage(1102);
			
			}});
		    
			// Service rows reuse the goods layout for the order number, the product name and the
			// package name.
			tv_cid.setText(""+s.getOrder_no());
			tv_name.setText(s.getProduct_name());
			tv_price.setText(""+s.getService_package_name());
					}};
					service_listview.setAdapter(sAdapter);
					
					// The handler is made only once, on the thread that first runs refreshSel.
					// Later calls reuse it, and it notifies the current pAdapter or sAdapter field
					// when that field is non-null.
					if(orderhandler==null) {
						orderhandler=new Handler(new Handler.Callback() {

							@Override
							public boolean handleMessage(Message arg0) {

					switch (arg0.what) {
					case 1101://商品
						if(pAdapter!=null)
						pAdapter.notifyDataSetChanged();
						break;
					case 1102://服务
						if(sAdapter!=null)
							sAdapter.notifyDataSetChanged();
						break;
					}
					// Returning false lets Handler.handleMessage run after the callback, and that
					// method does nothing in a plain Handler.
					return false;
				}

				});
			}
		}
	}
}
