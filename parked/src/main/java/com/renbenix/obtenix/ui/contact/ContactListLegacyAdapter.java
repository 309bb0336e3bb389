package com.renbenix.obtenix.ui.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.entity.NewContactBean;
import com.renbenix.plugin.substitute.fragment.master.AddNewFriendFragment;
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment;
import com.renbenix.plugin.substitute.fragment.master.HistoryMoreFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.VideoHistory;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.entity.UnReadMsgBean;
import com.renbenix.obtenix.qmsdk.QMCoreApi;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.history.ChatHistoryManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.userrelation.UIFriendManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通讯录列表adapter
 *
 */
@Deprecated
public class ContactListLegacyAdapter extends CommonAdapter<NewContactBean> {

	private ClickCallbackBuilder  callClickCallbackBuilder;

	/**
	 * Binds every row to item_list_new_contact; convert() fills one recycled row at a time.
	 */
	public ContactListLegacyAdapter(Context context, List<NewContactBean> datas) {
		super(context, datas, R.layout.item_list_new_contact);
	}

	public void setCallClickCallbackBuilder(ClickCallbackBuilder  callClickCallbackBuilder){
		this.callClickCallbackBuilder = callClickCallbackBuilder;
	}

	@Override
	public void convert(ViewHolder helper, final NewContactBean bean) {

		final NewContactBean item = bean;

		View llAllView = helper.getView(R.id.ll_all_view);

		LinearLayout ll_title = (LinearLayout) helper.getView(R.id.ll_title);
		TextView tv_title = (TextView) helper.getView(R.id.tv_title);
		ImageView iv_contact = (ImageView) helper.getView(R.id.iv_contact);
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);
		TextView tv_content = (TextView) helper.getView(R.id.tv_content);
		ImageView iv_call = (ImageView) helper.getView(R.id.iv_call);
		TextView tv_time = (TextView) helper.getView(R.id.tv_time);//时间
		TextView tv_unread_num = (TextView) helper.getView(R.id.tv_unread_num);//未读消息数
		LinearLayout ll_layout = (LinearLayout) helper.getView(R.id.ll_layout);
		// Cleared first because the time is only set again when a chat history entry exists and
		// its time parses.
		tv_time.setText("");

		// Sort -1 marks a section header row. It shows only while the unread record keyed -3L has
		// a nonzero count.
		if(bean.getSort()==-1){
			UnReadMsgBean unReadMsgBean =UnreadMsgManager.getInstance().getUnReadMsgBean(-3L);
			if(unReadMsgBean!=null&&unReadMsgBean.getNum()!=0){
				ll_title.setVisibility(View.VISIBLE);
			}else{
				ll_title.setVisibility(View.GONE);
			}

			// With the "nocustomerserviceforphone" function on, the type 1 header text is empty.
			if (bean.getType() == 1){
				String titleString ="";
				if(!QMCoreApi.judgeFunction("nocustomerserviceforphone")){
					titleString += ApplicationContext.getContext().getResources().getText(R.string.devicename_xiaoguanjia);
					titleString += "养老机构";
				}
				tv_title.setText(titleString);
			}else if(bean.getType() == 2){
				tv_title.setText("亲友");
			}
			ll_layout.setVisibility(View.GONE);

			// Header rows consume every touch, so they never react as list items.
			helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}else{
			ll_layout.setVisibility(View.VISIBLE);
			ll_title.setVisibility(View.GONE);
			// Returning false lets normal list handling run. The friend-request and -2 rows below
			// replace this listener.
			helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			switch (bean.getType()){
				case 0://好友申请
					llAllView.setVisibility(View.VISIBLE);
					// This needs a non-null FriendInfo; the call sits outside the try below. With
					// no unread count, the whole friend-request row is hidden.
					UnReadMsgBean unReadMsgBean = UnreadMsgManager.getInstance().getUnReadMsgBean(item.getFriendInfo().getFriend_id());
					if(unReadMsgBean!=null&&unReadMsgBean.getNum()!=0){
						ll_title.setVisibility(View.GONE);
						iv_contact.setImageResource(R.drawable.newfriend_icon);
						tv_name.setText(StringsValue.getStringByID(R.string.new_friend));
						tv_content.setVisibility(View.GONE);
						iv_call.setVisibility(View.GONE);
						helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_UP) {
									MasterFragmentController.getInstance().chgFragment(AddNewFriendFragment.class.getName());
								}
								return true;
							}
						});
					}else{
						llAllView.setVisibility(View.GONE);
					}

					break;
				case 1://设备
					iv_call.setVisibility(View.VISIBLE);
					// Friend id -2 gets a fixed icon and a name from the global "servicename"
					// entry, falling back to a built-in label.
					if(item.getFriendInfo().getFriend_id()==Long.valueOf("-2").longValue()){
						iv_contact.setImageResource(R.drawable.jgkf);
						Object serviceNameStr = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("servicename");
						if(serviceNameStr != null){
							tv_name.setText((String) serviceNameStr);
						}else{
							tv_name.setText("机构客服");
						}
						tv_content.setVisibility(View.GONE);
						iv_call.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CommonUtils.callKefu();
							}
						});

						helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// "curfriend" is written before the fragment switch, so it is in
								// place when the switch happens.
								SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curfriend",item.getFriendInfo().getFriend_id());
								MasterFragmentController.getInstance().chgFragment(HistoryFragment.class.getName());
								return true;
							}
						});

					}else{
						HeadPhotoLoader.loadAlwaysOnline(iv_contact, item.getFriendInfo(), R.drawable.kftouxiang);
						tv_name.setText(UIFriendManager.getInstance().getFriendDisplayName(item.getFriendInfo()));
						tv_content.setVisibility(View.GONE);
						if(callClickCallbackBuilder!=null) {
							// The builder gets the row's own type here, which is always 1 in this
							// branch.
							iv_call.setOnClickListener(callClickCallbackBuilder.build(item, item.getType()));
						}
					}

					break;
				case 2://亲友
					iv_call.setVisibility(View.VISIBLE);
					tv_content.setVisibility(View.GONE);

					// The avatar click opens more history for any friend except id -2, and only
					// when FriendInfo is non-null.
					HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineCircle(iv_contact, item.getFriendInfo());
					tv_name.setText(UIFriendManager.getInstance().getFriendDisplayName(item.getFriendInfo()));
					iv_contact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (item.getFriendInfo()!=null&&item.getFriendInfo().getFriend_id()!=-2L) {
								SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curfriend",item.getFriendInfo().getFriend_id());
								MasterFragmentController.getInstance().chgFragment(HistoryMoreFragment.class.getName());
							}

						}
					});

					if(callClickCallbackBuilder!=null) {
						// Relatives pass 1, not their own type 2, so the builder treats their call
						// button like a device call.
						iv_call.setOnClickListener(callClickCallbackBuilder.build(item, 1));
					}
					break;
				default:
					break;
			}

			// Catches a null FriendInfo here, leaving the badge as it was. The voice-preview color
			// below reads this badge's visibility, so this step must come first.
			try {
				UnReadMsgBean unReadMsgBean =UnreadMsgManager.getInstance().getUnReadMsgBean(item.getFriendInfo().getFriend_id());
				if(unReadMsgBean!=null&&unReadMsgBean.getNum()!=0){
					tv_unread_num.setText(unReadMsgBean.getNum()+"");
					tv_unread_num.setVisibility(View.VISIBLE);
				}else{
					tv_unread_num.setVisibility(View.GONE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// A last-message preview is shown only for types 1 and 2. This turns tv_content
			// visible again after the GONE set above.
			if(item.getType()==1||item.getType()==2) {
				VideoHistory filterChatHistory = getHistoryById(item.getFriendInfo());
				if(filterChatHistory!=null) {
					tv_content.setTextColor(Color.parseColor("#999999"));
					// Message types not listed keep whatever text tv_content already had.
					switch (filterChatHistory.getMsg_type()) {
						case 5:
						case 6:
							tv_content.setText(filterChatHistory.getMsg_content());
							break;
						case 9:
						case 10:
							tv_content.setText("[图片]");
							// For friend id -2, image messages show their raw content instead of
							// the image label.
							if(item.getFriendInfo().getFriend_id()==Long.valueOf("-2").longValue()) {
								tv_content.setText(filterChatHistory.getMsg_content());
							}
							break;
						case 0:
						case 1:
						case 13:
						case 14:
							tv_content.setText("[视频]");
							break;
						case 7:
						case 8:
							if(tv_unread_num.getVisibility()==View.VISIBLE){
								tv_content.setTextColor(ApplicationContext.getContext().getResources().getColor(R.color.viewfinder_laser));
							}else{
								tv_content.setTextColor(Color.parseColor("#999999"));
							}
							tv_content.setText("[语音]");
							break;
						case 3:
						case 4:
							tv_content.setText("[未接通]");
							break;
					}
					tv_content.setVisibility(View.VISIBLE);
					// The stored time must match this pattern. Yesterday shows "昨天", today shows
					// "HH:mm" (e.g. "09:05"), and older times show "MM-dd".
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					try {
						java.util.Date date = sdf.parse(filterChatHistory.getTime());
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
						java.util.Date currentdate = new java.util.Date();//当前日期
						Calendar calstart = Calendar.getInstance();
						calstart.setTime(currentdate);
						// The lenient Calendar rolls back across months: on the 1st, day 0 becomes
						// the last day of the previous month.
						calstart.set(Calendar.DATE,calstart.get(Calendar.DATE)-1);

						Date dqdate = sdf2.parse(sdf2.format(calstart.getTime()));


						java.util.Date currentdate1 = new Date();

						if (sdf2.format(date).equalsIgnoreCase(sdf2.format(dqdate))) {
							tv_time.setText("昨天");
						} else if (sdf2.format(date).equalsIgnoreCase(sdf2.format(currentdate1))) {
							date = sdf.parse(filterChatHistory.getTime());
							SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
							tv_time.setText(sdf1.format(date));
						} else {
							SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
							date = sdf.parse(filterChatHistory.getTime());
							tv_time.setText(sdf1.format(date));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

	}
	/**
	 * 获取最后一条数据
	 */
	private VideoHistory getHistoryById(FriendInfo friendInfo){
		// Reads from the database named "<identity>.db" and returns the first entry. Returns null
		// when the list is null or empty.
		List<VideoHistory> filterChatHistories = ChatHistoryManager.getInstance().getHistoryById(ApplicationContext.getContext(), SdkPreferenceUtil.getInstance().getIdentity()+".db", friendInfo.getFriend_id()+"");
		if(filterChatHistories!=null&&filterChatHistories.size()>0){
			return filterChatHistories.get(0);
		}else{
			return null;
		}
	}
}
