/*
 * Shows the user's contacts in two ways: as ViewPager cards followed by one trailing "add" page,
 * and as ListView rows through a CommonAdapter. Card and row buttons store the chosen contact's
 * friend id under "curfriend" in the host global map. They then switch fragments through
 * MasterFragmentController, show a toast, or open one of three action sheets. The offered actions
 * depend on one ownership test: the contact's phone matches the current user's, bit 0x40 of its
 * friend flag is set, or CommonUtils.isAgencyService accepts it. Removing a contact either edits
 * the local experience list or sends a delete request, and delhandler finishes that request.
 */
package com.renbenix.plugin.substitute.adapter;

import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.RelationInfo;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.AlertView.Style;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.OnlyClickListener;
import com.renbenix.plugin.substitute.component.HeadPhotoLoader;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.dialog.ErrorDialog;
import com.renbenix.plugin.substitute.fragment.master.BindbyIdFragment;
import com.renbenix.plugin.substitute.fragment.master.ContactFragment;
import com.renbenix.plugin.substitute.fragment.master.FriendInfoFragment;
import com.renbenix.plugin.substitute.fragment.master.GetQrFragment;
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment;
import com.renbenix.plugin.substitute.fragment.master.ShareInviteFragment;
import com.renbenix.plugin.substitute.fragment.master.RemoteSettingFragment;
import com.renbenix.plugin.substitute.fragment.master.RemoteTimerFragment;
import com.renbenix.plugin.substitute.fragment.master.SendtextFragment;
import com.renbenix.plugin.substitute.fragment.master.SendvoiceFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugincommon.ContactListUIItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.phone.rtc.videocall.OnlineForCallHelper;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager;
import com.renbenix.obtenix.qmsdk.common.BitmapTool;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Works for two hosts. The list constructor serves ContactFragment's pager and the add page. The
 * fragment constructor serves FriendInfoFragment, and removal there ends with that fragment going
 * back.
 */
public class CostumViewPagerAdapter extends PagerAdapter {
	/**
	 * Created on the first setAndNotifyAdapter call and reused afterwards, so later calls only
	 * notify it.
	 */
	private CommonAdapter<FriendInfo> commonAdapter;

	/**
	 * Sheet for owned contacts, with items in this order: details/history, share, remote setting,
	 * remove. Clicks go to listener.
	 */
	protected AlertView mAlertView;
	/**
	 * Add-contact sheet with QR scan and machine-id entry, handled by listener2. Opened from the
	 * add page, the list header and showAddContact.
	 */
	protected AlertView mAlertView2;
	/**
	 * Sheet for contacts that are not owned, with only details/history and remove. Handled by
	 * listener3.
	 */
	protected AlertView mAlertView3;

	/**
	 * Pages index into this list, and getCount adds one extra page after its last entry.
	 */
	protected List<FriendInfo> mContacts;
	/**
	 * Snapshot of the experience list, loaded only in setList and null before that.
	 * judgeExperience treats null as "no match", so until then every contact counts as a normal
	 * one.
	 */
	private List<FriendInfo> _experienceList;
	/**
	 * Contact last picked through a card's option, alarm or share button. listener's
	 * remote-setting case reads it to check online state.
	 */
	private FriendInfo curSeleced;

	/**
	 * The single trailing "add" page, inflated only by the list constructor and re-added whenever
	 * the pager asks for the last position.
	 */
	protected View lastitem;
	/**
	 * Set only by the list constructor. It receives photo requests, and delhandler checks its
	 * isFinished.
	 */
	protected ContactFragment owner;
	/**
	 * Set only by the fragment constructor. It receives photo requests and is sent back after a
	 * removal.
	 */
	private FriendInfoFragment infoFragment;
	private FriendInfo tempFriendInfo;

	/**
	 * Positions follow the item array given to mAlertView in initAlertView. The target fragments
	 * find the contact through "curfriend", which the option button stored before opening the
	 * sheet.
	 */
	OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(Object o, int position) {

			switch (position) {
			case 0:
				// 查看历史
				MasterFragmentController.getInstance().chgFragment(
						HistoryFragment.class.getName());
				break;
			case 1:
				// 发起分享
				MasterFragmentController.getInstance().chgFragment(
						ShareInviteFragment.class.getName());
				break;

			case 2:
				// 远程设置
				if (!OnlineStatusManager.getInstance().isEntityOnline(
						curSeleced))
				{
					ToastManager
							.showApplicationToast(StringsValue.getStringByID(R.string.offline_can_not_remote_setting));
					break;
				}
				MasterFragmentController.getInstance().chgFragment(
						RemoteSettingFragment.class.getName());

				break;

			case 3:
				// 解除绑定

				final ErrorDialog errorDialog2 = CommonUtils.showDialog(StringsValue.getStringByID(R.string.delete_ecp) + "?");

				errorDialog2.setBtnOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						errorDialog2.dismiss();
						deleteContact();
					}
				});
				break;
			default:
				break;
			}

			// Reached after every case, including the offline break and unknown positions, so the
			// sheet always closes after a pick.
			mAlertView.dismiss();
		}
	};
	
	/**
	 * Position 0 opens the QR fragment and position 1 opens machine-id binding, matching
	 * mAlertView2's item order.
	 */
	OnItemClickListener listener2 = new OnItemClickListener() {

		@Override
		public void onItemClick(Object o, int position) {
			switch (position) {
			case 0:
				// 二维码
				MasterFragmentController.getInstance().chgFragment(
						GetQrFragment.class.getName());
				break;

			case 1:// 机身号
				MasterFragmentController.getInstance().chgFragment(
						BindbyIdFragment.class.getName());
				break;

			default:
				break;
			}
			mAlertView2.dismiss();
		}
	};
	
	/**
	 * Reduced menu for contacts that are not owned: 0 opens history, 1 removes the contact after
	 * confirmation, the same way listener does.
	 */
	OnItemClickListener listener3 = new OnItemClickListener() {

		@Override
		public void onItemClick(Object o, int position) {
			switch (position) {
			case 0:
				// 查看历史
				MasterFragmentController.getInstance().chgFragment(
						HistoryFragment.class.getName());
				break;

			case 1:

				final ErrorDialog errorDialog2 = CommonUtils.showDialog(StringsValue.getStringByID(R.string.delete_ecp) + "?");

				errorDialog2.setBtnOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						errorDialog2.dismiss();
						deleteContact();
					}
				});
				break;

			default:
				break;
			}
			mAlertView3.dismiss();
		}
	};
	

	/**
	 * Leaves mContacts and lastitem unset, so getCount returns 0 until setList supplies a list.
	 */
	public CostumViewPagerAdapter(FriendInfoFragment fragment) {
		infoFragment = fragment;
		
		initAlertView();
	}
	

	/**
	 * All three sheets use the controller's owner as their context. The order of each string array
	 * sets the positions the matching listener switches on.
	 */
	private void initAlertView() {
		mAlertView = new AlertView(null, null,
				StringsValue.getStringByID(R.string.cancel_), new String[] {
						StringsValue.getStringByID(R.string.detailed_information), 
						StringsValue.getStringByID(R.string.share_to_family_friends),
						StringsValue.getStringByID(R.string.remote_setting), 
						StringsValue.getStringByID(R.string.remove) }, null, MasterFragmentController.getInstance().getOwner(),
				Style.ActionSheet, listener);

		mAlertView2 = new AlertView(null, null,
				StringsValue.getStringByID(R.string.cancel_),
				new String[] { StringsValue.getStringByID(R.string.scan_qr_code), 
						StringsValue.getStringByID(R.string.input_) + StringsValue.getStringByID(R.string.machine_id) }, 
						null, MasterFragmentController.getInstance().getOwner(),
				Style.ActionSheet, listener2);
		
		mAlertView3 = new AlertView(null, null,
				StringsValue.getStringByID(R.string.cancel_), new String[] {
						StringsValue.getStringByID(R.string.detailed_information), 
						StringsValue.getStringByID(R.string.remove) }, null, MasterFragmentController.getInstance().getOwner(),
				Style.ActionSheet, listener3);
		
	}
	
	/**
	 * The field refers to the caller's list rather than a copy, so changes the caller makes show
	 * up once the pager is notified.
	 */
	public  CostumViewPagerAdapter(List<FriendInfo> list, ContactFragment owner) {
		this.mContacts = list;

		lastitem = LayoutInflater.from(
				MasterFragmentController.getInstance().getOwner()).inflate(
				R.layout.viewpage_item_add, null);
		TextView tv_master_itemadd_add = (TextView) lastitem
				.findViewById(R.id.tv_master_itemadd_add);
		this.owner = owner;

		initAlertView();
		
		

		// The add page's button opens the add-contact sheet, the same one the list header uses.
		tv_master_itemadd_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAlertView2 != null) {
					mAlertView2.show();
				}
			}
		});

		// The "last" tag lets getItemPosition tell this page apart from contact cards, which are
		// tagged "item".
		lastitem.setTag("last");
	}

	/**
	 * Adds a fixed "add contact" row above the list. It reuses the contact row layout with the
	 * online icon hidden, and a tap opens the add-contact sheet.
	 */
	public void addHeader(ListView lv) {
		View v = LayoutInflater.from(
				MasterFragmentController.getInstance().getOwner()).inflate(
				R.layout.item_list_contact, null);

		TextView tv_name = (TextView) v.findViewById(R.id.tv_contact_name);
		TextView tv_type = (TextView) v.findViewById(R.id.tv_contact_type);
		CircleImageView civ = (CircleImageView) v
				.findViewById(R.id.circle_image);
		v.findViewById(R.id.item_contact_online).setVisibility(View.GONE);
		tv_name.setText(StringsValue.getStringByID(R.string.add_contact));
		tv_type.setText(StringsValue.getStringByID(R.string.auth_code_add));
		v.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mAlertView2 != null) {
					mAlertView2.show();
				}
			}
		});
		lv.addHeaderView(v);
	}

	public void showAddContact() {
		if (mAlertView2 != null) {
			mAlertView2.show();
		}
	}

	/**
	 * The first call builds the adapter over the current mContacts and attaches it to lv. Later
	 * calls ignore lv and only notify.
	 */
	public void setAndNotifyAdapter(ListView lv) {

		if (commonAdapter == null) {
			commonAdapter = new CommonAdapter<FriendInfo>(MasterFragmentController.getInstance().getOwner(), mContacts, R.layout.item_list_contact) {

				@Override
				public void convert(final ViewHolder helper, final FriendInfo friendInfo) {
					
					final TextView tv_name = helper.getView(R.id.tv_contact_name);
					TextView tv_online = helper.getView(R.id.tv_contact_online);
					final TextView tv_type = helper.getView(R.id.tv_contact_type);
					CircleImageView civ = helper.getView(R.id.circle_image);
					final ImageView iv_videohand = helper.getView(R.id.item_contact_online);
					ImageView iv_video = helper.getView(R.id.iv_item_video);

					// The video button checks the user's own connection first, then whether the
					// friend is reachable for a call. Only when both pass does it ask for the call
					// mode.
					iv_video.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							SdkInterfaceManager.getHostApplicationItf().get_me();

							if (!OnlineStatusManager.getInstance().isMyselfOnline()) {
								ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.mqtt_disconnected));
								return;
							}
							if (!OnlineForCallHelper.isFriendOnlineForCall(friendInfo)) {
								ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.offline_wait_a_litter));
								return;
							}

							CommonUtils.selCallMod(friendInfo);
						}
					});

					HeadPhotoLoader.loadPhotoCircleGreyMode(civ, friendInfo);

					// Same ownership test as on the cards. Owned rows read "mine" plus the device
					// name.
					if ((friendInfo.getUser_tel() != null && friendInfo.getUser_tel().equals(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_tel()))
							|| (0x40 & friendInfo.getFriend_flag()) > 0 || CommonUtils.isAgencyService(friendInfo)) {
						tv_type.setText(MasterFragmentController.getInstance().getOwner().getString(R.string.mine)
								+ MasterFragmentController.getInstance().getOwner().getString(R.string.devicename_xiaoguanjia));

					} else {
						// Rows that are not owned name who shared the device. A contact outside
						// the experience list shows getName (when "face2face" is on) or its phone
						// plus the device name. An experience contact shows a fixed resource
						// string instead.
						if (judgeExperience(_experienceList, friendInfo.getFriend_id()) < 0) {
							if (CommonUtils.judgeFunction("face2face")) {
								tv_type.setText(MasterFragmentController
										.getInstance()
										.getOwner()
										.getString(R.string.share_from)
										+ getName(friendInfo));
							} else
								tv_type.setText(MasterFragmentController
										.getInstance()
										.getOwner()
										.getString(R.string.share_from)
										+ friendInfo.getUser_tel()
										+ MasterFragmentController.getInstance()
												.getOwner()
												.getString(R.string.of_)
										+ MasterFragmentController.getInstance()
												.getOwner()
												.getString(R.string.devicename_xiaoguanjia));
						} else {

							if (CommonUtils.judgeFunction("face2face")) {
								tv_type.setText(MasterFragmentController
										.getInstance()
										.getOwner()
										.getString(R.string.share_from)
										+ MasterFragmentController.getInstance()
												.getOwner()
												.getString(R.string.company_renbenix));
							} else {
								tv_type.setText(MasterFragmentController
										.getInstance()
										.getOwner()
										.getString(R.string.share_from)
										+ MasterFragmentController.getInstance()
												.getOwner()
												.getString(R.string.company_renbenix)
										+ MasterFragmentController.getInstance()
												.getOwner()
												.getString(R.string.of_)
										+ MasterFragmentController.getInstance()
												.getOwner()
												.getString(R.string.devicename_xiaoguanjia));
							}

						}
					}
					// Name preference is alias if non-empty, else user name, else the not_remark
					// placeholder. For example, an empty alias and a null name show the
					// placeholder.
					if (!TextUtils.isEmpty(friendInfo.getFriend_alias_name())) {
						tv_name.setText(friendInfo.getFriend_alias_name());
					} else if (friendInfo.getUser_name() == null) {
						tv_name.setText(StringsValue.getStringByID(R.string.not_remark));
					} else {
						tv_name.setText(friendInfo.getUser_name());
					}

					
					// Online state also sets the name colour and whether the video icon shows.
					if (OnlineStatusManager.getInstance().isEntityOnline(friendInfo)) {
						iv_videohand.setVisibility(View.VISIBLE);
						tv_name.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.txt_username));
						tv_online.setText(StringsValue.getStringByID(R.string.online));
					} else {
						tv_online.setText(StringsValue.getStringByID(R.string.offline));
						iv_videohand.setVisibility(View.GONE);
						tv_name.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.txt_unline));

					}
					
					
					// A row tap opens FriendInfoFragment. Its bundle's "contact" entry is a JSON
					// array holding only this contact, a one-element list.
					helper.getConvertView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = 281;
							msg.arg1 = helper.getPosition();
							Bundle bundle = new Bundle();
							List<FriendInfo> list = new ArrayList<FriendInfo>();
							list.add(friendInfo);
							bundle.putString("contact", JsonUtils.objectToJson(list));
							MasterFragmentController.getInstance().chgFragment(FriendInfoFragment.class.getName(), bundle);
						}
					});
				}

 

			};
			lv.setAdapter(commonAdapter);
		
		}
		
		if (mContacts != null && mContacts.size() >= 0) {
			commonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * instantiateItem returns the page view itself as the key, so checking identity is enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Replaces the list and reloads the experience snapshot. Neither adapter is notified here, so
	 * callers refresh afterwards.
	 */
	public void setList(List<FriendInfo> list) {
		mContacts = list;
		_experienceList = ExperienceXjbListManager.getInstance().getExperienceList();

	}

	/**
	 * With n contacts, getCount is n+1. Positions 0..n-1 get freshly inflated cards, and position
	 * n gets the shared add page. For example, 3 contacts give cards 0–2 with ids 1–3 and the add
	 * page with id 4. getItemPosition reads these ids back.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position == getCount() - 1) {
			lastitem.setId(position + 1);
			container.addView(lastitem);
			return lastitem;
		}
		View v = LayoutInflater.from(
				MasterFragmentController.getInstance().getOwner()).inflate(
				R.layout.viewpage_item_contact, null);
		v.setTag("item");
		v.setId(position + 1);

		fillcontact(v, position);

		container.addView(v);

		return v;
	}

	/**
	 * Binds one card. Click handlers re-read mContacts.get(position) when clicked, so they see the
	 * list as it is then. Labels, photo and the video online check use friendInfo captured at bind
	 * time.
	 */
	public void fillcontact(View v, final int position) {
		if (mContacts == null)
			return;

		final TextView tv_name = (TextView) v
				.findViewById(R.id.tv_master_itemcontact_type);

		// The "amhg" feature hides the type label here, and the alarm and share buttons further
		// down.
		if (CommonUtils.judgeFunction("amhg")) {
			tv_name.setVisibility(View.GONE);
		} else {
			tv_name.setVisibility(View.VISIBLE);
		}

		final ImageView pov_master_itemcontact_option = (ImageView) v
				.findViewById(R.id.pov_master_itemcontact_option);
		final ImageView civ_master_itemcontact_xjb = (ImageView) v
				.findViewById(R.id.civ_master_itemcontact_xjb);

		// Records the contact in tempFriendInfo, curSeleced and "curfriend" before opening a
		// sheet, because the sheet listeners and deleteContact read them. Owned contacts get the
		// full sheet, others the reduced one.
		pov_master_itemcontact_option.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendInfo info = mContacts.get(position);
				tempFriendInfo = info;
				curSeleced = info;
				SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
						.put("curfriend", info.getFriend_id());
				if ((info.getUser_tel() != null && info.getUser_tel().equals(
						SdkInterfaceManager.getHostApplicationItf()
								.get_me().getUser_tel()))
						|| (0x40 & info
								.getFriend_flag()) > 0
						|| CommonUtils.isAgencyService(info)) {
					if (mAlertView != null) {
						mAlertView.show();
					}

				} else {
					if (mAlertView3 != null) {
						mAlertView3.show();
					}
				}

			}
		});

		// Contacts that are not owned get a toast before "curfriend" is touched. Owned contacts
		// open the timer only when online, otherwise they get an offline toast.
		civ_master_itemcontact_xjb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendInfo info = mContacts.get(position);
				curSeleced = info;
				if ((info.getUser_tel() == null || !info.getUser_tel().equals(
						SdkInterfaceManager.getHostApplicationItf()
								.get_me().getUser_tel()))
						&& (0x40 & info
								.getFriend_flag()) == 0
						&& !CommonUtils.isAgencyService(info)) {
					ToastManager
							.showApplicationToast(StringsValue.getStringByID(R.string.not_admin_can_not_setting_alarm_clock));
					return;
				}

				SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
						.put("curfriend", info.getFriend_id());
				if (OnlineStatusManager.getInstance().isEntityOnline(info)) {
					MasterFragmentController.getInstance().chgFragment(RemoteTimerFragment.class.getName());
				} else {
					ToastManager
							.showApplicationToast(StringsValue.getStringByID(R.string.offline_can_not_setting_alarm_clock));
				}
			}
		});

		ImageView btn_share_pic = (ImageView) v.findViewById(R.id.btn_share_pic);
		final FriendInfo friendInfo = mContacts.get(position);
		// A card whose contact has no phone stops here. Its share button, labels, visibility,
		// action buttons, photo and name stay as inflated.
		if (friendInfo.getUser_tel() == null)
			return;
		try {
			btn_share_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					FriendInfo info = mContacts.get(position);
					curSeleced = info;
					// Same ownership test. Users without permission get a toast, and "curfriend"
					// is left unchanged.
					if (!info.getUser_tel().equals(
							SdkInterfaceManager
									.getHostApplicationItf().get_me()
									.getUser_tel())
							&& (0x40 & info
									.getFriend_flag()) == 0
							&& !CommonUtils.isAgencyService(info)) {
						ToastManager
								.showApplicationToast(StringsValue.getStringByID(R.string.do_not_have_share_permission));
						return;
					}

					SdkInterfaceManager.getHostApplicationItf()
							.getGlobalMap()
							.put("curfriend", info.getFriend_id());

					MasterFragmentController.getInstance().chgFragment(
							ShareInviteFragment.class.getName());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Alarm and share buttons show for owned contacts and for experience contacts, and are
		// hidden for other shared ones. Labels follow the same rules as the list rows.
		if (friendInfo.getUser_tel().equals(
				SdkInterfaceManager.getHostApplicationItf()
						.get_me().getUser_tel())
				|| (0x40 & friendInfo
						.getFriend_flag()) > 0
				|| CommonUtils.isAgencyService(friendInfo)) {
			
			tv_name.setText(MasterFragmentController.getInstance().getOwner().getString(R.string.mine)
					+ MasterFragmentController.getInstance().getOwner().getString(R.string.devicename_xiaoguanjia));
			civ_master_itemcontact_xjb.setVisibility(View.VISIBLE);
			btn_share_pic.setVisibility(View.VISIBLE);
		} else {
 
			if (judgeExperience(_experienceList, friendInfo.getFriend_id()) < 0) {
				
				if (CommonUtils.judgeFunction("face2face")) {
					tv_name.setText(MasterFragmentController.getInstance().getOwner().getString(R.string.share_from)
							+ getName(friendInfo));
				} else
					tv_name.setText(MasterFragmentController.getInstance().getOwner().getString(R.string.share_from)
							+ friendInfo.getUser_tel()
							+ MasterFragmentController.getInstance().getOwner().getString(R.string.of_)
							+ MasterFragmentController.getInstance().getOwner().getString(R.string.devicename_xiaoguanjia));
				civ_master_itemcontact_xjb.setVisibility(View.GONE);
				btn_share_pic.setVisibility(View.GONE);
			} else {

				if (CommonUtils.judgeFunction("face2face")) {
					tv_name.setText(MasterFragmentController.getInstance().getOwner().getString(R.string.share_from)
							+ MasterFragmentController.getInstance().getOwner().getString(R.string.company_renbenix));
				} else {
					tv_name.setText(MasterFragmentController.getInstance().getOwner().getString(R.string.share_from)
							+ MasterFragmentController.getInstance().getOwner().getString(R.string.company_renbenix)
							+ MasterFragmentController.getInstance().getOwner().getString(R.string.of_)
							+ MasterFragmentController.getInstance().getOwner().getString(R.string.devicename_xiaoguanjia));
				}
				civ_master_itemcontact_xjb.setVisibility(View.VISIBLE);
				btn_share_pic.setVisibility(View.VISIBLE);
			}

		}
		
		// Must come after the branches above, because it overrides the visibility they chose.
		if (CommonUtils.judgeFunction("amhg")) {
			civ_master_itemcontact_xjb.setVisibility(View.GONE);
			btn_share_pic.setVisibility(View.GONE);
		}

		ImageView civ_sharepicture = (ImageView) v.findViewById(R.id.civ_master_itemcontact_sharepicture);

		BitmapTool.loadbitmap(civ_sharepicture, R.drawable.pic_sharepic, MasterFragmentController.getInstance().getOwner());
		// Photo sending only works for contacts outside the experience list. The contact's
		// getTopic_tome value goes to whichever host fragment is set.
		civ_sharepicture.setOnClickListener(new OnlyClickListener() {

			@Override
			protected void onlyClick(View v) {

				FriendInfo info = mContacts.get(position);

				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curfriend", info.getFriend_id());

				int exp = judgeExperience(_experienceList, info.getFriend_id());

				if (exp < 0) {
					selectAndSendPhoto(info.getTopic_tome());
				} else {
					ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exp_can_not_use_function));
				}
			}
		});

		ImageView civ_openvideo = (ImageView) v.findViewById(R.id.civ_master_itemcontact_openvideo);
		BitmapTool.loadbitmap(civ_openvideo, R.drawable.pic_openvideo, MasterFragmentController.getInstance().getOwner());
		// The online checks use the contact bound at fill time. The call itself goes to the
		// contact at this position at click time.
		civ_openvideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SdkInterfaceManager.getHostApplicationItf().get_me();

				if (!OnlineStatusManager.getInstance().isMyselfOnline()) {
					ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.mqtt_disconnected));
					return;
				}

				if (!OnlineForCallHelper.isFriendOnlineForCall(friendInfo)) {
					ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.offline_wait_a_litter));
					return;
				}

				FriendInfo info = mContacts.get(position);
				CommonUtils.selCallMod(info);

			}
		});

		ImageView civ_sendtxt = (ImageView) v.findViewById(R.id.civ_master_itemcontact_sendtxt);
		BitmapTool.loadbitmap(civ_sendtxt, R.drawable.pic_sendtxt, MasterFragmentController.getInstance().getOwner());
		// For contacts outside the experience list, stores their topic under "curToken" next to
		// "curfriend", then opens the text fragment, which reads both.
		civ_sendtxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				FriendInfo info = mContacts.get(position);

				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curfriend", info.getFriend_id());

				int exp = judgeExperience(_experienceList, info.getFriend_id());

				if (exp < 0) {
					SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curToken", info.getTopic_tome());
					MasterFragmentController.getInstance().chgFragment(SendtextFragment.class.getName());
				} else {
					ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exp_can_not_use_function));
				}
			}
		});

		ImageView civ_sendvoice = (ImageView) v.findViewById(R.id.civ_master_itemcontact_sendvoice);
		BitmapTool.loadbitmap(civ_sendvoice, R.drawable.pic_sendvoice, MasterFragmentController.getInstance().getOwner());
		// Same flow as sending text, except it opens the voice fragment.
		civ_sendvoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendInfo info = mContacts.get(position);

				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curfriend", info.getFriend_id());
				int exp = judgeExperience(_experienceList, info.getFriend_id());
				if (exp < 0) {
					SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curToken", info.getTopic_tome());
					MasterFragmentController.getInstance().chgFragment(SendvoiceFragment.class.getName());
				} else {
					ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exp_can_not_use_function));
				}
			}
		});

		CircleImageView civ_pic = (CircleImageView) v.findViewById(R.id.civ_master_itemcontact_photo);

		HeadPhotoLoader.loadPhotoCircleGreyMode(civ_pic, friendInfo);

		// Tapping the photo opens history for this contact through "curfriend".
		civ_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				FriendInfo info = mContacts.get(position);
				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curfriend", info.getFriend_id());
				MasterFragmentController.getInstance().chgFragment(HistoryFragment.class.getName());
			}
		});

		final TextView tv_contact_name = (TextView) v.findViewById(R.id.tv_master_itemcontact_name);
		
		if (!TextUtils.isEmpty(friendInfo.getFriend_alias_name())) {
			tv_contact_name.setText(friendInfo.getFriend_alias_name());
		} else if (friendInfo.getUser_name() == null) {
			tv_contact_name.setText(StringsValue.getStringByID(R.string.not_remark));
		} else {
			tv_contact_name.setText(friendInfo.getUser_name());
		}

		ImageView iv_online = (ImageView) v.findViewById(R.id.iv_master_contact_online);
		
		if (OnlineStatusManager.getInstance().isEntityOnline(friendInfo)) 
		{
			iv_online.setVisibility(View.VISIBLE);
			tv_contact_name.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.txt_username));
		}
		else 
		{
			iv_online.setVisibility(View.GONE);
			tv_contact_name.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.txt_unline));
			
		}

	}

	/**
	 * Each constructor sets only one of owner and infoFragment, so the request reaches a single
	 * host.
	 */
	private void selectAndSendPhoto(String topic) {
		if (owner != null) {
			owner.selectAndSendPhoto(topic);
		}
		
		if (infoFragment != null) {
			infoFragment.selectAndSendPhoto(topic);
		}
	}

	/**
	 * Runs on notifyDataSetChanged. A card whose id (position+1) is at least getCount no longer
	 * has a contact and is dropped. The add page is dropped unless its id equals getCount, meaning
	 * it is still last. Surviving cards are rebound in place. Example: 3 contacts shrink to 2, so
	 * count goes from 4 to 3. Card id 3 is dropped, and the add page with id 4 is dropped and
	 * rebuilt at position 2.
	 */
	@Override
	public int getItemPosition(Object object) {
		View v = (View) object;
		if (v.getTag().toString().equalsIgnoreCase("item")
				&& v.getId() >= getCount()) {
			return POSITION_NONE;
		}
		if (v.getTag().toString().equalsIgnoreCase("last")
				&& v.getId() != getCount()) {
			return POSITION_NONE;
		}
		if (v.getTag().toString().equalsIgnoreCase("item")) {
			fillcontact(v, v.getId() - 1);
		}
		return POSITION_UNCHANGED;
	}

	/**
	 * The add page's view survives removal and is added again by instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The +1 is the add page. A null list gives 0, with no add page either.
	 */
	@Override
	public int getCount() {
		return (mContacts != null) ? (mContacts.size() + 1) : 0;
	}

	/** 删除联系人 */
	private void deleteContact() {
		// Expects "curfriend" to hold a Long, which the option button stored. Experience contacts
		// are handled locally: removed from the list, written back to the manager, the preference
		// flag set to "false", and the contact view refreshed, with no network call. Other
		// contacts show progress and send a delete request that delhandler completes.
		long friend_id = (Long) SdkInterfaceManager.getHostApplicationItf()
				.getGlobalMap().get("curfriend");
		int i = judgeExperience(_experienceList, friend_id);

		if (i > -1) {
			_experienceList.remove(i);
			ExperienceXjbListManager.getInstance().setExperienceList(
					_experienceList);
			SdkPreferenceUtil.getInstance().setString("getexperiencexjb",
					"false");

			ContactListUIItf contactView = (ContactListUIItf) SdkInterfaceManager
					.getHostApplicationItf().getGlobalMap().get("contactview");

			contactView.refreshMystatus();
			oneCardFragmentBack();
		} else {

			ProcessShow.show(StringsValue.getStringByID(R.string.removing_linkman));
			RelationInfo info = new RelationInfo();
			info.setFriend_id(friend_id);
			SdkInterfaceManager.getHostNetItf().c2s_cmd(
					"/app/relation/delfriend", "relationinfo", info, delhandler);
		}

	}

	/**
	 * If the host fragment has already finished, it only closes the progress. Otherwise it removes
	 * the friend id read from "curfriend" at callback time, not the id captured when sending.
	 */
	ResultCallback delhandler = new ResultCallback() {

		@Override
		public void processMessage(String result) {

			if (owner != null && owner.isFinished()) {
				ProcessShow.close();
				return;
			}
			
			
			if (infoFragment != null && infoFragment.isFinished()) {
				ProcessShow.close();
				return;
			}

			ContactListManager.getInstance().deleteFriend(
					(Long) SdkInterfaceManager.getHostApplicationItf()
							.getGlobalMap().get("curfriend"));

			
			// The list and back navigation are refreshed only when a ContactListUIItf is
			// registered under "contactview". The success toast shows either way.
			if (SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
					.get("contactview") != null
					&& SdkInterfaceManager.getHostApplicationItf()
							.getGlobalMap().get("contactview") instanceof ContactListUIItf) {

				ContactListUIItf contactView = (ContactListUIItf) SdkInterfaceManager
						.getHostApplicationItf().getGlobalMap()
						.get("contactview");
				
				contactView.changeListOnly();
				
				oneCardFragmentBack();
			}
			
			
			ProcessShow.close();

			ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.remove_success));
		}

		@Override
		public void onError(int errorCode) {
			ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.remove_fail));
			ProcessShow.close();

		}
	};

	/**
	 * Does nothing for the pager built by the list constructor, since only the fragment
	 * constructor sets infoFragment.
	 */
	private void oneCardFragmentBack() {

		
		if (infoFragment != null) {
			infoFragment.back();
		} 

	}

	/**
	 * Linear search returning the index of the first entry with the same friend id, or -1 for a
	 * null list, an empty list or no match. Example: ids [5, 9] with 9 return 1, and with 7 return
	 * -1. deleteContact removes by this index.
	 */
	public int judgeExperience(List<FriendInfo> list, long friendId) {

		if (list == null || list.size() <= 0) {
			return -1;
		}

		int i = -1;
		for (FriendInfo info : list) {
			i++;
			if (info.getFriend_id() == friendId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Dismisses only the sheets that are currently showing. Null or hidden sheets are skipped.
	 */
	public void cancleAlertView() {

		if (mAlertView != null && mAlertView.isShowing()) {
			mAlertView.dismiss();
		}
		if (mAlertView2 != null && mAlertView2.isShowing()) {
			mAlertView2.dismiss();
		}
		if (mAlertView3 != null && mAlertView3.isShowing()) {
			mAlertView3.dismiss();
		}
	}
	
	/**
	 * Falls back from alias to user name to phone, whereas the name labels fall back to the
	 * not_remark placeholder instead of the phone.
	 */
	private String getName(FriendInfo info)
	{
		if(!TextUtils.isEmpty(info.getFriend_alias_name()))
		{
			return info.getFriend_alias_name();
		}
		else
		{
			if (info.getUser_name() == null) 
				return info.getUser_tel();
			else
				return info.getUser_name();
		}
	}
	
}
