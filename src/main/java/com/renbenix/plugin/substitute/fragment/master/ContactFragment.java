/*
 * Runs the master contact screen: it shows the user's contacts either as swipeable cards in a
 * ViewPager or as a ListView, with a popup "more" menu and a message badge. initView builds the
 * views, reads the saved display mode and builds the popup; onShow then refreshes the head photo,
 * checks the plugin version and calls refreshMystatus. When the user is online, refreshMystatus
 * walks a request chain: the testconnect request, then the experience-account request, then the
 * friend list, ending in relationhandler. relationhandler filters and orders contacts into the
 * shared newlst, which feeds both the pager adapter and the list view. Flags shared with other
 * screens travel through the host's global map under string keys such as "needShowTip",
 * "bindTopic" and "showNewBindFriend".
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.c2c.CheckNotification;
import com.renbenix.common.c2s.FriendListResult;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.plugin.substitute.adapter.CostumViewPagerAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.plugin.substitute.common.C2SMethod;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.L;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.component.HeadPhotoLoader;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.obtenix.entity.MsgNotify;
import com.renbenix.plugin.substitute.fragment.base.NotifyFragment;
import com.renbenix.plugin.substitute.fragment.sub.SubShop;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.PagerContainer;
import com.renbenix.plugincommon.ContactListUIItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.i18n.LocaleHelper;
import com.renbenix.obtenix.location.AppLocationManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugincommon.HostInterfaceManager;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.phone.config.SettingQueryHelper;
import com.renbenix.obtenix.phone.picture.SelectSendPictureHelper;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager;
import com.renbenix.obtenix.phone.rtc.onlinestatus.OnlineStatusHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.FriendOnlineStatusHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in the host global map under "contactview" from initView until onDestroy, so other
 * code can reach this instance through that key while it lives.
 */
public class ContactFragment extends LegacyBaseFragment implements
		ContactListUIItf, View.OnClickListener {
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment base class adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_master_contact,
				container, false);
		mContainer = (PagerContainer) view.findViewById(R.id.pager_container);
		view_vp_bg=view.findViewById(R.id.view_vp_bg);
		lv_contact = (ListView) view.findViewById(R.id.lv_contact);
		rl_contact = (RelativeLayout) view.findViewById(R.id.viewPagerContainer);
		rl_lv_bg = (RelativeLayout) view.findViewById(R.id.rl_lv_bg);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		tv_master_service_app = (TextView) view.findViewById(R.id.tv_master_service_app);
		// Only the English locale gets the custom asset font, and only on the "more" button.
		if (LocaleHelper.isEnLanguage()) {
			// 设置字体样式
			Typeface typeFace = Typeface.createFromAsset(getOwner()
					.getAssets(), "fonts/SegoeUI-Regular.ttf");
			tv_more.setTypeface(typeFace);
		}
		tv_more.setOnClickListener(this);
		// Paired with the removal in onDestroy; the entry holds this fragment and not just the
		// view.
		SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
				.put("contactview", this);
		// Emptying the experience list makes the next updateListView go through the testconnect
		// chain, provided the "getexperiencexjb" preference is still "true".
		ExperienceXjbListManager.getInstance().clearExperienceList();

		civ_headphoto = (CircleImageView) view.findViewById(R.id.civ_master_contact_myphoto);
		civ_headphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MasterFragmentController.getInstance().chgFragment(MasterSettingFragment.class.getName());
			}
		});
		ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_master_contact_logo);
		iv_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hidden log upload. Taps one to three raise count to 3, each within 10 s of the
				// one before; the fourth tap then uploads, however long after the third it comes.
				// A gap of more than 10 s resets count to 1.
				if (count < 3) {
					long curr = System.currentTimeMillis();
					if (curr - timetick > 10 * 1000) {
						count = 1;
					} else {
						count++;
					}
					timetick = curr;
				} else {
					count = 0;
					timetick = 0;
					Logger.info(StringsValue.getStringByID(R.string.upload_logcat));
					HostInterfaceManager.getHostApplicationItf().uploadLog();
					ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.upload_logcat_started));
				}
			}
		});
		iv_messge = (ImageView) view.findViewById(R.id.iv_master_contact_message);
		iv_messge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MasterFragmentController.getInstance().chgFragment(NotifyFragment.class.getName());
			}
		});

		tv_newmessage = (TextView) view.findViewById(R.id.tv_master_contact_newmessage);

		// Sets the badge from stored preferences; newlst is still empty on a first creation, so
		// only the pending-order check can turn the badge on here.
		setRingStatus(0);

		vp = mContainer.getViewPager();
		vpAdapter = new CostumViewPagerAdapter(null, this);
		vp.setAdapter(vpAdapter);
		// The limit is set to the page count so every card stays attached; it is set again after
		// each list change, because the count changes with it.
		vp.setOffscreenPageLimit(vpAdapter.getCount());

		vp.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
		// Disabling clipping lets pages draw outside the ViewPager's bounds, so the page margin
		// shows neighbouring cards.
		vp.setClipChildren(false);

		// The "showMode" key in this private file is the one the popup's toggle item writes; the
		// default is card mode.
		modeCache = SdkInterfaceManager.getHostApplicationItf().getApplication().getSharedPreferences("ContactShowMode", Activity.MODE_PRIVATE);
		modeEditor = modeCache.edit();
		showMode = modeCache.getString("showMode", SHOW_CARD);
		// Must run before showCardContact or showListContact, because both set the background of
		// lv_more, which only initPopWindow assigns.
		initPopWindow();
		if (showMode.equals(SHOW_CARD)) {
			showCardContact();
		} else {
			showListContact();
		}
        return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Turns the badge on when any current contact has a stored message notification or when an
	 * order marker exists. For each contact in newlst it builds a MsgNotify with sender set to the
	 * friend id and receiver set to the user's own id, serializes it and looks for that text
	 * inside the stored "msgNotify" string. The loop stops at the first hit.
	 */
	public void setRingStatus(int option) {
		String LocalMsgNotify = SdkPreferenceUtil.getInstance().getString("msgNotify", "");
		boolean needShow = false;
		if (newlst != null && newlst.size() > 0 && !TextUtils.isEmpty(LocalMsgNotify)) {
			needShow = false;
			for (FriendInfo lst: newlst) {
				MsgNotify msgNotify = new MsgNotify();
				msgNotify.setSenderUID(String.valueOf(lst.getFriend_id()));
				msgNotify.setRevUID(String.valueOf(SdkInterfaceManager.getHostApplicationItf().get_me().getId()));
				// The match is textual, so it succeeds only when the stored string contains
				// exactly the same JSON serialization, including field order and format.
				if (LocalMsgNotify.contains(JsonUtils.objectToJson(msgNotify))) {
					needShow = true;
					break;
				}
			}
		}

		// The order marker is a preference keyed by the user's own id as a decimal string; any
		// non-empty value counts as a pending order.
		if (!TextUtils.isEmpty(SdkPreferenceUtil.getInstance().getString("" + SdkInterfaceManager.getHostApplicationItf().get_me().getId(), ""))) {
			hasOrder = true;
		} else {
			hasOrder =  false;
		}
		needShowTip(needShow || hasOrder);
	}

	/**
	 * Stores the flag in the global map so onShow can read it later. The badge text and the
	 * message icon are always shown or hidden together. The visibility guard makes repeated calls
	 * with the same value do nothing to the views.
	 */
	private void needShowTip(boolean needShow) {
		SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("needShowTip", needShow);
		if (needShow) {
			if (iv_messge.getVisibility() != View.VISIBLE) {
				tv_newmessage.setVisibility(View.VISIBLE);
				iv_messge.setVisibility(View.VISIBLE);
				iv_messge.setClickable(true);
			}
		} else {
			if (iv_messge.getVisibility() != View.GONE) {
				tv_newmessage.setVisibility(View.GONE);
				iv_messge.setVisibility(View.GONE);
				iv_messge.setClickable(false);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
				.remove("contactview");
	}

	/**
	 * l_refreshtime holds the time of the last accepted updateListView call; 0 forces the next
	 * refresh past both the gate in refreshMystatus and the 200 ms throttle.
	 */
	long l_refreshtime = 0;
	/**
	 * count and timetick hold the logo tap sequence that triggers the log upload.
	 */
	int count = 0;
	/**
	 * Shared filtered contact list. It is cleared and refilled by the offline path of
	 * refreshMystatus, by changeListOnly and by relationhandler, and read by setRingStatus; every
	 * refill happens before the adapters are handed the list.
	 */
	List<FriendInfo> newlst = new ArrayList<FriendInfo>();
	long timetick = 0;

	@Override
	public void onShow() {
		super.onShow();
		HeadPhotoLoader.loadPhotoCircleGreyMode(civ_headphoto, SdkInterfaceManager.getHostApplicationItf().get_me());
		// The stored flag can only hide the badge here; a stored true leaves the current badge
		// state unchanged.
		Object needShowTipObject = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("needShowTip");
		if (null != needShowTipObject) {
			boolean needShowTipBoolean = (boolean) needShowTipObject;
			if (!needShowTipBoolean) {
				needShowTip(needShowTipBoolean);
			}
		}

		refreshMystatus();
		// The version check runs only while "update_canceled" is absent from the global map; the
		// host answers through updateHandler.
		if (SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("update_canceled") == null) {
			Logger.info(StringsValue.getStringByID(R.string.phone_version_detection));
			SdkInterfaceManager.getHostApplicationItf().hostMethod("check_plugin_version", null, updateHandler);
			SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iCheckPlugin", false);
		}
		// 插件版本不一致时上报当前插件版本
		ResultCallback updatePlugin_version = new ResultCallback() {
			@Override
			public void processMessage(String result) {
				Logger.info("Update Plugin_version Suc");
				ProcessShow.close();
			}

			@Override
			public void onError(int errorCode) {
				ProcessShow.close();
			}
		};
		UserInfo userInfo = (UserInfo) SdkInterfaceManager.getHostApplicationItf().get_me();
		if (userInfo!=null) {
			Log.d("sub", "maintopic=" + userInfo.getTopic_tome());
			Log.i("sub","userInfo.getPlugin_version()="+userInfo.getPlugin_version());
			// Reports the version to the server only when the stored plugin version is missing or
			// differs from the constant; the local object is updated before the request is sent.
			if (userInfo.getPlugin_version()==null||!userInfo.getPlugin_version().equals( "1.2.2006237")) {
				userInfo.setPlugin_version("1.2.2006237");
				SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/update", "userinfo", userInfo, updatePlugin_version );
			}
		}

	}

	CircleImageView civ_headphoto;
	ImageView iv_messge;
	TextView tv_newmessage;
	ViewPager vp;
	CostumViewPagerAdapter vpAdapter;
	private ListView lv_contact;
	private boolean hasOrder;
	private RelativeLayout rl_lv_bg;
	private RelativeLayout rl_contact;
	private View view_vp_bg;
	private TextView tv_master_service_app;

	/**
	 * Since && binds tighter than ||, the body runs when l_refreshtime is 0, or when this fragment
	 * is the controller's current tag.
	 */
	@Override
	public void refreshMystatus() {
		if (l_refreshtime == 0
				|| MasterFragmentController.getInstance().currentTag != null
				&& MasterFragmentController.getInstance().currentTag
						.equals(ContactFragment.class.getName())) {
			try {
				// A Handler built this way is bound to the calling thread's Looper. The location
				// arrives in msg.obj as "latitude;longitude" and is split on ';'. A missing part
				// or a number that fails to parse is caught and only printed.
				AppLocationManager.getInstance().getLocation(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 11111) {
                            try {
                                String Latitude = ((String) msg.obj).split(";")[0];
                                String Longitude = ((String) msg.obj).split(";")[1];
								Log.d("sub","Latitude="+Latitude+",Longitude="+Longitude);
                                C2SMethod.uploadLocation(Double.valueOf(Latitude), Double.valueOf(Longitude));
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        // Returning false lets the Handler's own handleMessage run as well; it is
                        // not overridden here, so nothing more happens.
                        return false;
                    }
                }));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Offline path: marks every friend offline and rebuilds newlst from the cached friend
			// list on the UI thread without a network request. It keeps the cache order and does
			// not move entries to the front as the online paths do.
			if (!OnlineStatusManager.getInstance().isMyselfOnline()) {
				Log.d("sub","（离线）");
				OnlineStatusManager.getInstance().setAllFriendOffline();
				this.getOwner().runOnUiThread(new Runnable() {
					public void run() {
						List<FriendInfo> friendlst = ContactListManager
								.getInstance().getFriendListClone();
						newlst.clear();
						for (FriendInfo lst : friendlst) {
							// Only the low six bits of the flag are compared. For example, a flag
							// of 0x4A (74) gives 74 & 0x3F = 10, so the entry passes.
							if ((lst.getFriend_flag() & 0x3F) == 10
									&& lst.getUser_type() != 1) {
								newlst.add(lst);
							}
						}

						vpAdapter.setList(newlst);
						vpAdapter.notifyDataSetChanged();
						vpAdapter.setAndNotifyAdapter(lv_contact);

						vp.setOffscreenPageLimit(vpAdapter.getCount());
					}
				});
			} else {
				Log.d("sub", "（在线）");
				// isOnline starts true and is never set back, so the head photo is reloaded only
				// on the first online refresh of this instance.
				if (isOnline) {
					isOnline = false;
					HeadPhotoLoader.loadPhotoCircleGreyMode(civ_headphoto, SdkInterfaceManager.getHostApplicationItf().get_me());
				}
				// Throttled inside updateListView, so the calls before this point still run even
				// when the list request is skipped.
				updateListView();
				CommonUtils.showOrHideNetTips(false);
				UserInfo info = (UserInfo) SdkInterfaceManager.getHostApplicationItf().get_me();
				// For categories 3 and 4, the label shows the provider name with a dash and the
				// merchant name when one is present.
				if (info.getUser_category() == 3|| info.getUser_category() == 4)  //显示服务商名称
				{
					SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getselfpeopleinfo",
							null, null, new ResultCallback() {



								@Override
								public void processMessage(String result) {
									PeopleInfoApp info = JsonUtils.jsonToBean(result, PeopleInfoApp.class);
									String str = StringsValue.getStringByID(R.string.service_app);
									if (info.getPpl_name() != null)
										str = info.getPpl_name();
									// Example: a ppl_name of "A" and a merchant name of "B" give
									// "A-B". A null ppl_name keeps the default service_app string,
									// and a null or empty merchant name adds nothing.
									if (info.getPpl_merchant_info() != null && !info.getPpl_merchant_info().equals("") && info.getPpl_merchant_info().getPpl_name() != null && !info.getPpl_merchant_info().getPpl_name().equals(""))
										str = str + "-" + info.getPpl_merchant_info().getPpl_name();
									tv_master_service_app.setText(str);
									tv_master_service_app.setVisibility(View.VISIBLE);
								}

								@Override
								public void onError(int errorno) {
									// On error the label is still made visible, with whatever text
									// it already had.
									tv_master_service_app.setVisibility(View.VISIBLE);
								}
							});
				}
			}
		}
	}

	/**
	 * Sets the flag that makes relationhandler scroll to the friend whose topic matches
	 * "bindTopic". If updateListView is throttled here, the flag stays set until a later
	 * friend-list response arrives.
	 */
	public void showNewBindFriend() {
		SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("showNewBindFriend", "1");
		updateListView();
	}

	/**
	 * Rebuilds the contacts from the cached friend list without a network request. It applies the
	 * same filter and front-insertion order as relationhandler. A masked flag of 30 on any entry
	 * forces the badge on; otherwise the badge is recomputed through setRingStatus.
	 */
	@Override
	public void changeListOnly() {
		List<FriendInfo> friendlst = ContactListManager
				.getInstance().getFriendListClone();
		newlst.clear();
		boolean hasAdd = false;
		for (FriendInfo lst : friendlst) {
			if ((lst.getFriend_flag() & 0x3F) == 10 && lst.getUser_type() != 1) {
				// Entries with the user's own phone number, or with bit 0x40 set, go to index 0,
				// so later ones come before earlier ones. Example: the input A, B (0x40), C (own
				// number) gives the order C, B, A.
				if ((lst.getUser_tel() == null || !lst.getUser_tel().equals(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_tel())) && (lst.getFriend_flag()&0x40)<=0) {
					newlst.add(lst);
				} else {
					newlst.add(0,lst);
				}
			}
			if ((lst.getFriend_flag() & 0x3F) == 30) {
				hasAdd = true;
			}
		}
		if (hasAdd) {
			needShowTip(true);
		} else {
			setRingStatus(0);
		}
		vpAdapter.setList(newlst);
		vpAdapter.notifyDataSetChanged();
		vpAdapter.setAndNotifyAdapter(lv_contact);

		vp.setOffscreenPageLimit(vpAdapter.getCount());
	}

	/**
	 * Zeroing the timestamp makes both the gate in refreshMystatus and the 200 ms throttle in
	 * updateListView pass on this call.
	 */
	@Override
	public void refreshMystatusforce() {
		l_refreshtime = 0;
		refreshMystatus();
	}

	/**
	 * At most one accepted call per 200 ms. When the "getexperiencexjb" preference is "true" (the
	 * default) and no experience accounts are loaded, it starts the testconnect chain and returns;
	 * in that case the operator-list request is not sent. Otherwise it requests the friend list
	 * into relationhandler and notifies operators.
	 */
	private void updateListView() {
		long currt_time = System.currentTimeMillis();
		// Example: an accepted call at time t makes a call at t+150 return at once, while one at
		// t+200 proceeds. The timestamp moves only when a call is accepted.
		if (currt_time - l_refreshtime < 200)
			return;
		else {
			l_refreshtime = currt_time;
			Log.w("联系人列表界面", "更新联系人");
			Logger.info("updateListView");
		}
		String getexperiencexjb = SdkPreferenceUtil.getInstance().getString("getexperiencexjb", "true");
		if (getexperiencexjb.equals("true") && ExperienceXjbListManager.getInstance().isExperienceListEmpty())  //取一下是否存在体验帐号
		{
			SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/testconnect",
					null, null, testconnectHandler);
			return;
		}
		ContactListManager.getInstance().requestGetFriendList(relationhandler);
		SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getoperatorlist",
				null, null, new ResultCallback() {
					@Override
					public void processMessage(String result) {
						if (result != null) {
							FriendListResult frlst = JsonUtils
									.jsonToBean(result, FriendListResult.class);
							// A missing operator list is treated as empty.
							List<FriendInfo> friendlst = frlst.getFriendlst() != null ? frlst.getFriendlst() : new ArrayList<FriendInfo>();
							for (FriendInfo lst : friendlst) {
								if (lst.getTopic_tome() != null) {
									// Each operator that has a topic gets a CheckNotification
									// addressed to that topic; operators without one are skipped.
									CheckNotification noti = new CheckNotification();
									noti.setNotify_type(1104);
									noti.setTopic_tome(lst.getTopic_tome());
									RtcNotificationManager.getInstance()
											.sendNotificationWithTokenOnly(lst.getTopic_tome(),
													noti);
								}
							}
						}

					}

					@Override
					public void onError(int errorno) {

					}
				});
	}

	/**
	 * The launcher is created in a field initializer because the Activity Result API requires
	 * registration before the fragment is created; the picked items arrive in its callback.
	 */
	public void selectAndSendPhoto(String requestTag) {
		SelectSendPictureHelper.getInstance().showSelectPicturePage(requestTag, getOwner(), sendMediaPickerLauncher);
	}

	/** The system photo picker hands the chosen media to the selection that selectAndSendPhoto started. */
	private final ActivityResultLauncher<PickVisualMediaRequest> sendMediaPickerLauncher =
			registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(9),
					uris -> SelectSendPictureHelper.getInstance().showSelectedPhotoPickerResult(getFragmentManager(), uris));

	/**
	 * Handles the friend-list response. It copies dev_status from the previous cached list by
	 * matching friend id, then filters and orders the contacts into newlst. It passes both the new
	 * and the old lists to FriendOnlineStatusHelper to set the contact list, then updates the
	 * badge and both adapters. Returns at once if the fragment is finished.
	 */
	ResultCallback relationhandler = new ResultCallback() {

		@Override
		public void processMessage(final String result) {
			if (ContactFragment.this.isFinished())
				return;
			List<FriendInfo> oldfriend = ContactListManager.getInstance()
					.getFriendListClone();
			boolean hasAdd = false;
			if (result != null) {
				FriendListResult frlst = JsonUtils
						.jsonToBean(result, FriendListResult.class);
				List<FriendInfo> friendlst = frlst.getFriendlst();
				newlst.clear();
				if (friendlst != null && friendlst.size() > 0) {
					for (FriendInfo lst : friendlst) {
						for (FriendInfo tmpf : oldfriend) {
							if (tmpf.getFriend_id() == lst.getFriend_id()) {
								lst.setDev_status(tmpf.getDev_status());
								break;
							}
						}
						if ((lst.getFriend_flag() & 0x3F) == 10
								&& lst.getUser_type() != 1) {// 10:好友,不是操作员后台
							if ((lst.getUser_tel() == null || !lst.getUser_tel().equals(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_tel())) && (lst.getFriend_flag()&0x40)<=0) {
								newlst.add(lst);
							} else {
								newlst.add(0,lst);
							}

						}
						// Here the full flag, not the masked one, must equal 30 to count as a
						// pending add.
						if (lst.getFriend_flag() == 30) {
							hasAdd = true;
						}
					}
				}

				FriendOnlineStatusHelper.updateNewContactListOnlineStatusWithOldListAndSetContactList(friendlst, oldfriend);

				if (hasAdd) {
					Object ringobj = SdkInterfaceManager
							.getHostApplicationItf().getGlobalMap()
							.get("revAddFriendMsg");
					// The tip sound plays only while "revAddFriendMsg" is true, and the key is
					// removed first, so it plays once for each time that key is set.
					if (ringobj != null && (boolean) ringobj) {
						SdkInterfaceManager.getHostApplicationItf()
								.getGlobalMap().remove("revAddFriendMsg");
						SdkInterfaceManager.getHostApplicationItf()
								.playTipSound();
					}
					needShowTip(true);
				} else {
					setRingStatus(0);
				}
				vpAdapter.setList(newlst);
				vpAdapter.notifyDataSetChanged();
				// When the raw response is exactly "[]", the list view adapter is not refreshed;
				// the pager adapter still receives the now empty list.
				if (!result.equals("[]"))
					vpAdapter.setAndNotifyAdapter(lv_contact);

				vp.setOffscreenPageLimit(vpAdapter.getCount());

				Object topic = SdkInterfaceManager.getHostApplicationItf()
						.getGlobalMap().get("bindTopic");
				Object isNewBindFriend = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("showNewBindFriend");
				if (isNewBindFriend!=null&&topic != null) {
					for (FriendInfo info : newlst) {
						if (info != null&& !TextUtils.isEmpty(info.getTopic_tome())) {
							if (info.getTopic_tome().equals((String) topic)) {
								// The position in newlst is used directly as the pager item. Both
								// global keys are cleared after the loop whether or not a match
								// was found.
								final int index = newlst.indexOf(info);
								vp.setCurrentItem(index);
								break;
							}
						}
					}
					SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("bindTopic");
					SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("showNewBindFriend");
				}
			}
			// Runs after every response this handler processes, including a null result.
			MqttRobustOnlineManager.startMqttIfUserExist();
			Log.w("sub","更新联系人成功");
		}

		// For any error code other than 9, 4 and 12, onShow runs again after 200 ms, which repeats
		// the whole refresh including the version check.
		public void onError(int response) {
			Log.d("sub", "GET_FRIEND_URL:" + response);
			if (response != 9 && response != 4 && response != 12)
				this.postDelayed(new Runnable() {

					@Override
					public void run() {
						onShow();
					}
				}, 200);
		}
	};
	/**
	 * Second step of the chain; the response text is ignored. It fetches experience accounts
	 * unless settings hide them.
	 */
	ResultCallback testconnectHandler = new ResultCallback() {
		@Override
		public void processMessage(String result) {
			if (ContactFragment.this.isFinished())
				return;
			// When experience accounts are hidden by settings, the friend list is requested directly.
			if (!SettingQueryHelper.isExperienceXjbHidden()) {
				SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/getexperiencexjb",
						null, null, experienceHander);
			} else {
				ContactListManager.getInstance().requestGetFriendList(relationhandler);
			}
		}

		public void onError(int response) {
			if (response != 9 && response != 4 && response != 12)
				this.postDelayed(new Runnable() {

					@Override
					public void run() {
						onShow();
					}
				}, 200);
		}
	};
	/**
	 * Third step. Experience accounts are renamed by position: with three entries and exp_user
	 * text X they become X, X2 and X3. Each one's flag is forced to 10, the value the contact
	 * filters look for, and its phone is cleared.
	 */
	ResultCallback experienceHander = new ResultCallback() {
			@Override
			public void processMessage(final String result) {
				Log.d("sub","experienceHander="+result);
				if (ContactFragment.this.isFinished())
					return;
				if (result != null) {
					FriendListResult frlst = JsonUtils
							.jsonToBean(result, FriendListResult.class);
					List<FriendInfo> friendlst = frlst.getFriendlst();
					if (friendlst != null && friendlst.size() > 0) {
						for (int i = 0; i < friendlst.size(); i++) {
							if(i==0)
							{
								friendlst.get(i).setUser_name(StringsValue.getStringByID(R.string.exp_user));
							}
							else
							{
								friendlst.get(i).setUser_name(StringsValue.getStringByID(R.string.exp_user)+(i+1));
							}
							friendlst.get(i).setFriend_flag(10);
							friendlst.get(i).setUser_tel("");
						}
						OnlineStatusHelper.updateExperienceXjbListOnlineStatusAndSetExperienceList(friendlst);
					}
					// The friend list is requested for any non-null result, even an empty one; a
					// null result ends the chain without a friend request.
					ContactListManager.getInstance().requestGetFriendList(relationhandler);
				}
			}

			public void onError(int response) {
				Log.d("sub","experienceHanderonError="+response);
				if (response != 9 && response != 4 && response != 12)
					this.postDelayed(new Runnable() {

						@Override
						public void run() {
							onShow();
						}
					}, 200);
			}
	};

	/**
	 * Makes the update dialog appear at most once per fragment instance, even if the version check
	 * reports repeatedly.
	 */
	private boolean isShowed = false;
	/**
	 * Receives the host's version-check answer; only what == 1 opens the dialog. Confirming asks
	 * the host to run "check_plugin_update", and cancelling only logs.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			if ((msg.what == 1) && !isShowed) { //有新版本插件，提示更新
				isShowed = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(getOwner());
				builder.setTitle(StringsValue.getStringByID(R.string.device_warning));
				builder.setMessage(StringsValue.getStringByID(R.string.find_new_version));
				builder.setNegativeButton(StringsValue.getStringByID(R.string.cancel_), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Logger.info(StringsValue.getStringByID(R.string.cancel_update_plugin));
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(StringsValue.getStringByID(R.string.ensure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SdkInterfaceManager.getHostApplicationItf().hostMethod("check_plugin_update", null, null);
						ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.download_plugin));
						Logger.info(StringsValue.getStringByID(R.string.download_plugin));
					}
				});
				builder.show();
			}
		}
	};
	PagerContainer mContainer;
	private TextView tv_more;
	private ListView lv_more;
	private View view_bg;
	private boolean isOnline = true;
	/**
	 * Replaced in initView by the stored mode, which defaults to card.
	 */
	private String showMode = "list";
	private final String SHOW_CARD = "card";
	private final String SHOW_LIST = "list";

	private SharedPreferences modeCache;
	private SharedPreferences.Editor modeEditor;

	/**
	 * Parallel lists: a row's icon and text share the same index. The adapter iterates over the
	 * icon list and reads the text by position, so both lists must always have the same length.
	 */
	private List<Integer> listMoreImageID = new ArrayList<Integer>();
	private List<String> listMoreDescribe = new ArrayList<String>();
	/**
	 * Colours and backgrounds follow the current showMode. The first row gets the top style, the
	 * last row the bottom style and the others the center style; a single row gets the top style.
	 */
	private CommonAdapter<Integer> popAdapter = new CommonAdapter<Integer>(getOwner(),
			listMoreImageID, R.layout.item_master_more) {

		@Override
		public void convert(ViewHolder helper, Integer item) {
			ImageView iv_item_icon = (ImageView) helper.getConvertView().findViewById(R.id.iv_item_icon);
			TextView tv_item_describe = (TextView) helper.getConvertView().findViewById(R.id.tv_item_describe);
			tv_item_describe.setText(listMoreDescribe.get(helper.getPosition()));
			iv_item_icon.setImageResource((int)item);
			if (showMode.equals(SHOW_CARD)) {
				tv_item_describe.setTextColor(getOwner().getResources().getColor(
						R.color.title_bg));
			} else {
				tv_item_describe.setTextColor(getOwner().getResources().getColor(
						R.color.title_bg_list));
			}

			if (helper.getPosition() == 0) {
				helper.getConvertView().setBackgroundResource(
						showMode.equals(SHOW_CARD) ? R.drawable.pop_white_top_style
								: R.drawable.pop_gray_top_style);
			} else if (helper.getPosition() == listMoreImageID.size() - 1) {
				helper.getConvertView().setBackgroundResource(
						showMode.equals(SHOW_CARD) ? R.drawable.pop_white_bottom_style
								: R.drawable.pop_gray_bottom_style);
			} else {
				helper.getConvertView().setBackgroundResource(
						showMode.equals(SHOW_CARD) ? R.drawable.pop_white_center_style
								: R.drawable.pop_gray_center_style);
			}
		}

	};
	private PopupWindow popupWindow;

	/**
	 * Builds the popup only once. Its rows are toggle and add, then an optional experience call
	 * (when "face2face" is off), an optional service call and an optional shop or work-order row.
	 * Each optional row is added to both lists under the same condition.
	 */
	private void initPopWindow() {
		if (popupWindow == null) {
			View popupWindow_view = LayoutInflater
					.from(MasterFragmentController.getInstance().getOwner()).inflate(
							R.layout.pop_contact_more, null);
			lv_more = (ListView) popupWindow_view
					.findViewById(R.id.lv_master_more);
			// 添加图片ID
			if (showMode.equals(SHOW_CARD)) {// 卡片模式
				listMoreImageID.add(R.drawable.change_show_way_black);
				listMoreImageID.add(R.drawable.add_more_black);
				if (!CommonUtils.judgeFunction("face2face")) {
					listMoreImageID.add(R.drawable.call);
				}
				if (!CommonUtils.judgeFunction("nocallservice") && SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag() != 1 && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() != 2) {
					listMoreImageID.add(R.drawable.call);
				}

			} else {
				listMoreImageID.add(R.drawable.change_show_way);
				listMoreImageID.add(R.drawable.add_more);
				if (!CommonUtils.judgeFunction("face2face")) {
					listMoreImageID.add(R.drawable.call_2);
				}
				if (!CommonUtils.judgeFunction("nocallservice") && SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag() != 1 && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() != 2) {
					listMoreImageID.add(R.drawable.call_2);
				}
			}
			// 添加List对应描述
			listMoreDescribe.add(StringsValue.getStringByID(R.string.toggle_display_mode));
			listMoreDescribe.add(StringsValue.getStringByID(R.string.add_contact));
			if (!CommonUtils.judgeFunction("face2face")) {
				listMoreDescribe.add(StringsValue.getStringByID(R.string.call_tyj));
			}
			if (!CommonUtils.judgeFunction("nocallservice") && SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag() != 1 && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() != 2) {
				listMoreDescribe.add(StringsValue.getStringByID(R.string.callservice));
			}
			view_bg = popupWindow_view.findViewById(R.id.view_bg);
			Log.d("sub","getService_provider_flag="+ SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag()+";bindType="+SdkInterfaceManager.getHostApplicationItf().get_me().getBind_type()+";category="+SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category());
			UserInfo userInfo = (UserInfo) SdkInterfaceManager.getHostApplicationItf().get_me();
			Log.d("sub","userInfo.getUser_category()="+userInfo.getUser_category());
			if (userInfo != null) {
				if ((userInfo.getUser_category() == 1 || userInfo.getUser_category() == 0) && userInfo.getBind_type() == 1)
				{
					if (!CommonUtils.judgeFunction("noshop")) {
						addImageID(R.drawable.shop_black, R.drawable.sub_contact_shop);
						listMoreDescribe
								.add(StringsValue.getStringByID(R.string.master_store));
					}
				} else {
					if (userInfo.getUser_category() == 3|| userInfo.getUser_category() == 4) {//工单
						if (!CommonUtils.judgeFunction("noshop")) {
							addImageID(R.drawable.work_order_balck,
									R.drawable.work_order_white);
							listMoreDescribe
									.add(StringsValue.getStringByID(R.string.master_workorder_management));
						}
					}
				}
			}
			lv_more.setAdapter(popAdapter);
			lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String describe = listMoreDescribe.get(position);
					// Row 2 is the experience call only when "face2face" is off; otherwise row 2
					// is remapped to case 3. Cases 3 and 4 then decide by the row's text, so a
					// service row and a shop or work-order row are both handled correctly.
					if (position == 2 && !describe.equals(StringsValue.getStringByID(R.string.call_tyj)))
						position = 3;
					switch (position) {
						case 0: {// 切换显示模式
							// The new mode comes from the current visibility: if the list is
							// visible and the pager gone, it switches to card, otherwise to list.
							// Both lists are then rebuilt with the new mode's icons, and the
							// choice is saved.
							listMoreImageID.clear();
							listMoreDescribe.clear();
							if (lv_contact.getVisibility() == View.VISIBLE && mContainer.getVisibility() == View.GONE) {
								showMode = SHOW_CARD;
								listMoreImageID.add(R.drawable.change_show_way_black);
								listMoreImageID.add(R.drawable.add_more_black);
								if (!CommonUtils.judgeFunction("face2face")) {
									listMoreImageID.add(R.drawable.call);
								}
								if (!CommonUtils.judgeFunction("nocallservice") && SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag() != 1 && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() != 2) {
									listMoreImageID.add(R.drawable.call);
								}
								showCardContact();
							} else {
								showMode = SHOW_LIST;
								listMoreImageID.add(R.drawable.change_show_way);
								listMoreImageID.add(R.drawable.add_more);
								if (!CommonUtils.judgeFunction("face2face")) {
									listMoreImageID.add(R.drawable.call_2);
								}
								if (!CommonUtils.judgeFunction("nocallservice") && SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag() != 1 && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() != 2) {
									listMoreImageID.add(R.drawable.call_2);
								}
								showListContact();
							}
							listMoreDescribe.add(StringsValue.getStringByID(R.string.toggle_display_mode));
							listMoreDescribe.add(StringsValue.getStringByID(R.string.add_contact));
							if (!CommonUtils.judgeFunction("face2face")) {
								listMoreDescribe.add(StringsValue.getStringByID(R.string.call_tyj));
							}
							if (!CommonUtils.judgeFunction("nocallservice") && SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag() != 1 && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() != 2) {
								listMoreDescribe.add(StringsValue.getStringByID(R.string.callservice));
							}
							UserInfo userInfo = (UserInfo) SdkInterfaceManager.getHostApplicationItf().get_me();
							if (userInfo != null) {
								if (userInfo != null) {
									if ((userInfo.getUser_category() == 1 || userInfo.getUser_category() == 0) && userInfo.getBind_type() == 1)
									{
										if (!CommonUtils.judgeFunction("noshop")) {
											addImageID(R.drawable.shop_black,
													R.drawable.sub_contact_shop);
											listMoreDescribe
													.add(StringsValue.getStringByID(R.string.master_store));
										}
									} else {
										if (userInfo.getUser_category() == 3|| userInfo.getUser_category() == 4) {//工单
											if (!CommonUtils.judgeFunction("noshop")) {
												addImageID(R.drawable.work_order_balck,
														R.drawable.work_order_white);
												listMoreDescribe
														.add(StringsValue.getStringByID(R.string.master_workorder_management));
											}
										}
									}
								}
							}
							L.e("listMoreImageID.size=" + listMoreImageID.size());
							modeEditor.putString("showMode", showMode);
							// commit writes synchronously, so the saved mode is on disk before the
							// popup closes.
							modeEditor.commit();
							popupWindow.dismiss();
							popAdapter.notifyDataSetChanged();
							break;
						}

						case 1:// 增加联系人
							vpAdapter.showAddContact();
							popupWindow.dismiss();
							break;

						case 2:// 呼叫体验账号
							popupWindow.dismiss();
							// Calls the first experience account after setting its user_online to
							// 2; nothing happens if no experience accounts are loaded.
							List<FriendInfo> friendlst = ExperienceXjbListManager.getInstance().getExperienceList();
							if (friendlst != null && friendlst.size() > 0) {
								FriendInfo friend = friendlst.get(0);
								friend.setUser_online(2);
								CommonUtils.startCallFragment(friend);
							}
							break;

						case 3:// 客服帮助或商城/工单
							popupWindow.dismiss();
							if (describe.equals(StringsValue.getStringByID(R.string.callservice)))
								CommonUtils.callKefu();
							else {
								UserInfo userInfo = (UserInfo) SdkInterfaceManager.getHostApplicationItf().get_me();
								if (userInfo != null) {
									if ((userInfo.getUser_category() == 1 || userInfo.getUser_category() == 0) && userInfo.getBind_type() == 1)
									{
										MasterFragmentController.getInstance().chgFragment(SubShop.class.getName());
									}
									else {
										if (userInfo.getUser_category() == 3|| userInfo.getUser_category() == 4) {//工单
											MasterFragmentController.getInstance().chgFragment(WorkOrderFragment.class.getName());
										}
									}
								}
							}
							break;
						case 4:// 客服帮助或商城/工单
							popupWindow.dismiss();
							if (describe.equals(StringsValue.getStringByID(R.string.callservice)))
								CommonUtils.callKefu();
							else {
								UserInfo userInfo = (UserInfo) SdkInterfaceManager.getHostApplicationItf().get_me();
								if (userInfo != null) {
									if ((userInfo.getUser_category() == 1 || userInfo.getUser_category() == 0) && userInfo.getBind_type() == 1)
									{
										MasterFragmentController.getInstance().chgFragment(SubShop.class.getName());
									}
									else {
										if (userInfo.getUser_category() == 3|| userInfo.getUser_category() == 4) {//工单
											MasterFragmentController.getInstance().chgFragment(WorkOrderFragment.class.getName());
										}
									}
								}
							}
							break;
						default:
							break;
					}
				}
			});
			view_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			// A full-screen, focusable window; view_bg fills it and closes the popup when tapped.
			popupWindow = new PopupWindow(popupWindow_view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			// Returning false passes every touch on to the window's normal handling.
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			// A ColorDrawable with color 0 is fully transparent, so the window has a background
			// without one showing.
			ColorDrawable dw = new ColorDrawable(0);
			popupWindow.setBackgroundDrawable(dw);
		}
	}

	/**
	 * Card mode takes the first id and list mode the second, so callers pass the card-mode icon
	 * first.
	 */
	private void addImageID(int idBack, int idWhite) {
		if (showMode.equals(SHOW_CARD)) {
			listMoreImageID
					.add(idBack);
		} else {
			listMoreImageID
					.add(idWhite);
		}
	}

	/**
	 * The same button opens and closes the popup. The dimming layer is lighter in card mode (0.1)
	 * than in list mode (0.4).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				if (popupWindow != null) {
					popupWindow.showAtLocation(rl_contact, Gravity.CENTER, 0, 0);
				}
				if (showMode.equals(SHOW_CARD)) {
					view_bg.setAlpha(0.1f);
				} else {
					view_bg.setAlpha(0.4f);
				}
			}
			break;
		}
	}

	/**
	 * Closes the popup if it is showing; nothing happens otherwise.
	 */
	public void disMissDialog() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Hides the pager and its background, shows the list container, and gives the menu the dark
	 * popup background.
	 */
	private void showListContact() {
		view_vp_bg.setVisibility(View.GONE);
		rl_lv_bg.setVisibility(View.VISIBLE);
		mContainer.setVisibility(View.GONE);
		rl_contact
				.setBackgroundColor(getOwner().getResources().getColor(R.color.title_bg_list));
		lv_more.setBackgroundResource(R.drawable.pop_bg_black2);
		lv_more.setCacheColorHint(Color.TRANSPARENT);
	}

	/**
	 * Reverses showListContact: the pager is shown, the list is hidden and the menu gets the light
	 * background.
	 */
	private void showCardContact() {
		view_vp_bg.setVisibility(View.VISIBLE);
		rl_lv_bg.setVisibility(View.GONE);
		mContainer.setVisibility(View.VISIBLE);
		rl_contact
				.setBackgroundColor(getOwner().getResources().getColor(R.color.title_bg));
		lv_more.setBackgroundResource(R.drawable.pop_bg_white2);
		lv_more.setCacheColorHint(Color.TRANSPARENT);
	}

	@Override
	public String getRealName() {
		return "Contact";
	}
}
