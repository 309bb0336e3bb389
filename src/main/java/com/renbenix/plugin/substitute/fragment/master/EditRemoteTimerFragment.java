/*
 * Shows the timers of a remote setting as a list whose rows can be deleted, and sends the edited
 * setting to a friend. initView reads the setting from the fragment arguments and keeps a copy of
 * its timer list. Deleting a row removes that timer from the setting's own list and marks the
 * fragment as changed. Save, or confirming the back dialog, sends the setting with notify type
 * 1021 through C2CMethod and leaves the fragment, while cancelling restores the copied list
 * instead.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.VoiceInfo;
import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.component.WeekConverter;
import com.renbenix.plugin.substitute.fragment.base.FriendBaseFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.view.SwitchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EditRemoteTimerFragment extends FriendBaseFragment {

	ListView lv_timer;
	/**
	 * Setting read from the arguments under the key "remoteSetting"; its timer list is the one the
	 * rows show and delete from.
	 */
	RemoteSettingNotification remoteSetting;
	/**
	 * Copy of the timer list taken when the view is built, so a cancelled back can bring the
	 * deleted timers back.
	 */
	List<RemoteTimer> remoteTimerList;
	/**
	 * Set only by a row deletion; it decides whether back asks to save and whether save sends
	 * anything.
	 */
	boolean bChanged = false;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_master_remotetimer_edit, container, false);

		ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
		TextView tvSave = (TextView) view.findViewById(R.id.tv_save);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bChanged) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getOwner());
					dialog.setMessage(StringsValue.getStringByID(R.string.ensure_save_setting));
					dialog.setTitle(StringsValue.getStringByID(R.string.warning));
					dialog.setPositiveButton(StringsValue.getStringByID(R.string.ensure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Same type and send as the save button, so confirming here acts like
							// saving; the progress tip shows after the fragment is left.
							remoteSetting.setNotify_type(1021);
							C2CMethod.send(friendInfo.getFriend_id(), remoteSetting);
							MasterFragmentController.getInstance().chgFragmentBack();
							ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
						}
					});
					dialog.setNegativeButton(StringsValue.getStringByID(R.string.cancel_), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Undoes the deletions by making the copy the setting's timer list
							// again; nothing is sent.
							remoteSetting.setTimerlst(remoteTimerList);
							MasterFragmentController.getInstance().chgFragmentBack();
							dialog.dismiss();
						}
					});
					dialog.create().show();
				} else {
					MasterFragmentController.getInstance().chgFragmentBack();
				}
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bChanged) {
					// Cleared before sending, so the fragment no longer counts as changed.
					bChanged = false;
					remoteSetting.setNotify_type(1021);
					C2CMethod.send(friendInfo.getFriend_id(), remoteSetting);
					MasterFragmentController.getInstance().chgFragmentBack();
					ProcessShow.show(StringsValue.getStringByID(R.string.remoting_setting));
				}else{
					// With nothing deleted, only a toast is shown and the fragment stays open.
					ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.save_setting));
				}
			}
		});

		lv_timer= (ListView) view.findViewById(R.id.lv_master_remotetimeredit_list);
		lv_timer.setAdapter(adapter);
		remoteSetting = (RemoteSettingNotification) getArguments().getSerializable("remoteSetting");
		remoteTimerList = new ArrayList<>();
		// addAll copies the element references into a new list, so removals from the setting's
		// list leave this one whole.
		remoteTimerList.addAll(remoteSetting.getTimerlst());
		return view;
	}

	BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// The adapter is attached before remoteSetting is read in initView, so this guard
			// returns 0 until the setting is set.
			if(remoteSetting!=null)
			return remoteSetting.getTimerlst().size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				LayoutInflater infalter = (LayoutInflater) getOwner().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalter.inflate(R.layout.item_remotetimer, null);
			}

			// Reads from the same list getCount uses, so positions stay aligned after a deletion.
			final RemoteTimer timer= remoteSetting.getTimerlst().get(position);

			ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_remotetimer_del);
			ivDelete.setVisibility(View.VISIBLE);
			// The delete mark's word (laid over it) shows with it.
			convertView.findViewById(R.id.tv_remotetimer_del).setVisibility(View.VISIBLE);
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bChanged = true;
					// Removes the captured timer rather than the position, so a recycled row still
					// deletes the timer it was last bound to.
					remoteSetting.getTimerlst().remove(timer);
					notifyDataSetChanged();
				}
			});

			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_remotetimer_time);
			// Delay or period is taken as seconds, turned into epoch milliseconds and printed as
			// hour and minute in the zone from CommonUtils; in a zone with zero offset, 3600 would
			// show as 01:00 and 5400 as 01:30.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone(CommonUtils.getBeiJingTimeZone()));
			switch (timer.getType()){
				case 1:
				case 2:
					tvTime.setText(sdf.format(timer.getDelay()*1000L));
					break;
				case 3:
				case 4:
					tvTime.setText(sdf.format(timer.getPeriod() * 1000L));
					break;
				default:
					break;
			}

			TextView tvWeeks = (TextView) convertView.findViewById(R.id.tv_remotetimer_weeks);
			tvWeeks.setText(timer.getName());

			TextView tvText = (TextView) convertView.findViewById(R.id.tv_remotetimer_text);
			// Text and voice parts start hidden on every bind, because a recycled row may still
			// show the previous timer's content.
			tvText.setVisibility(View.GONE);
			RelativeLayout rlVoice = (RelativeLayout) convertView.findViewById(R.id.rl_remotetimer_voice);
			rlVoice.setVisibility(View.GONE);
			ImageView ivVoice = (ImageView) convertView.findViewById(R.id.iv_remotetimer_voice);
			TextView tvVoiceTime = (TextView) convertView.findViewById(R.id.tv_remotetimer_voicetime);
			// Types 1 and 3 show the mms text, while 2 and 4 parse mms as VoiceInfo JSON and show
			// its time followed by a double-quote mark; 3 and 4 also add the converted weeks after
			// the name.
			switch (timer.getType()){
				case 1:
					tvText.setText(timer.getMms());
					tvText.setVisibility(View.VISIBLE);
					break;
				case 2:
					VoiceInfo voiceInfo = null;
					try {
						voiceInfo = JsonUtils.jsonToBean(timer.getMms(), VoiceInfo.class);
						tvVoiceTime.setText(voiceInfo.getTime() + "\"");
						rlVoice.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						// malformed voice info: keep the voice row hidden
					}
					break;
				case 3:
					tvWeeks.setText(timer.getName() + "," + WeekConverter.stringToweek(timer.getWeeks()));
					tvText.setText(timer.getMms());
					tvText.setVisibility(View.VISIBLE);
					break;
				case 4:
					tvWeeks.setText(timer.getName() + "," + WeekConverter.stringToweek(timer.getWeeks()));
					VoiceInfo voiceInfo2 = null;
					try {
						voiceInfo2 = JsonUtils.jsonToBean(timer.getMms(), VoiceInfo.class);
						tvVoiceTime.setText(voiceInfo2.getTime() + "\"");
						rlVoice.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						// malformed voice info: keep the voice row hidden
					}
					break;
				default:
					break;
			}

			final SwitchView sv_enable = (SwitchView) convertView.findViewById(R.id.sv_remotetimer_enable);
			// The switch stays hidden, but its state still follows the timer: "enable" in any
			// letter case counts as on, and a null value leaves whatever state the recycled row
			// had.
			sv_enable.setVisibility(View.GONE);
			if(timer.getEnable() != null) {
				sv_enable.setState(timer.getEnable().equalsIgnoreCase("enable"));
			}
			sv_enable.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
				@Override
				public void toggleToOn() {
					sv_enable.setState(true);
					// Writes the choice straight into the timer object shown by this row.
					timer.setEnable("enable");
				}

				@Override
				public void toggleToOff() {
					sv_enable.setState(false);
					timer.setEnable("disable");
				}
			});
			return convertView;
		}
	};

	@Override
	public void onShow() {
		super.onShow();
		// Rebuilds the rows from the setting's current timer list each time the fragment is shown
		// again.
		adapter.notifyDataSetChanged();
	}

	@Override
	public String getRealName() {
		return "EditRemoteTimer";
	}
}
