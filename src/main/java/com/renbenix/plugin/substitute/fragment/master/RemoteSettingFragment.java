/*
 * Lets the user view and edit a remote device's settings: the auto-answer ring count, a no-disturb
 * time window and the video resolution. It also decides whether to show a section for opening an
 * app remote control. initView builds the pickers and their choice lists, wires the rows so only
 * one config panel is open at a time, and requests the settings. refresh then copies a
 * RemoteEcpNotification into the views on the UI thread and keeps it as remoteSetting. On save or
 * back, isChangedSetting writes the picked values into that same object and reports whether
 * anything differed, and saveRemoteSetting sends it with C2CMethod.send.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2c.ExceptionRemind;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.fragment.base.FriendBaseFragment;
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.NumberSwitchView;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.remoteappcontrol.airdroid.RemoteAppStatus;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.RemoteEcpNotification;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.controller.VideoResolutionRadioController;
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.VideoResolutionTextConverter;
import com.renbenix.obtenix.i18n.LocaleHelper;
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.nodisturb.bean.NoDisturbModeInfo;
import com.renbenix.obtenix.phone.remotecontrol.signalingcontrol.remotesetting.RemoteSettingHelper;
import com.renbenix.obtenix.phone.ui.controller.RemoteAppControlPrepareController;
import com.renbenix.obtenix.phone.ui.view.radiogroup.PhoneRadioGroupHelper;
import com.renbenix.obtenix.phone.webrtc.videoresolution.RemoteDeviceVideoResolutionCache;
import com.renbenix.obtenix.platform.eventhelper.AbstractContinuousClickRunner;
import com.renbenix.obtenix.ui.dialog.confirm.ConfirmDialogHelper;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.ui.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class RemoteSettingFragment extends FriendBaseFragment {
	/**
	 * Ring count used as the picker's first selection and as the fallback when the picked text
	 * can't be parsed back to a number.
	 */
	private static final int RING_NUM_DEFAULT = 3;

	TextView tv_ringnum;
	NumberSwitchView nsv_ring_config_part;

    View ll_no_disturb_config_part;
    View rl_no_disturb_mode;
	NumberSwitchView nsv_master_no_disturb_begin;
	NumberSwitchView nsv_master_no_disturb_end;
	NumberSwitchView nsv_master_no_disturb_begin_m;
	NumberSwitchView nsv_master_no_disturb_end_m;
    TextView tv_master_no_disturb_interval_txt;
    private LinearLayout ll_master_no_disturb_interval_adjust;
    
    /**
     * No-disturb state kept between refresh and save. refresh takes it from the received settings,
     * or creates an empty one when there is none. isChangedSetting overwrites its open flag and
     * times from the pickers before attaching it back to remoteSetting.
     */
    NoDisturbModeInfo noDisturbModeInfo;

    private NumberSwitchView sec;
    
    /**
     * Settings object last passed to refresh. It stays null until then, and while it is null both
     * the change check and the save return false, so nothing is sent.
     */
    RemoteEcpNotification remoteSetting;
    
    ExceptionRemind ep;
    private SwitchView sv_no_disturb_mode;
    /**
     * Set by isChangedSetting when the chosen start and end times are equal. saveRemoteSetting
     * reads it right after to choose which toast explains why nothing was sent.
     */
    boolean isSameNoDisturb = false;
    
    /**
     * Choice lists for the no-disturb pickers, refilled in initView with 24 hour entries and 60
     * minute entries. An entry's index therefore equals its numeric value, and refresh relies on
     * this, for example selecting index 21 for a start time of 21:30.
     */
    List<String> data_no_disturb_begin = new ArrayList<String>();
    List<String> data_no_disturb_begin_m = new ArrayList<String>();
    List<String> data_no_disturb_end = new ArrayList<String>();
    List<String> data_no_disturb_end_m = new ArrayList<String>();

    final RemoteAppControlPrepareController remoteAppControlPrepareController=new RemoteAppControlPrepareController();
    private View remoteAppControlBtn;
    private View remoteAppControlGuideBtn;
    private TextView remoteAppControlStatus;
    private LinearLayout remoteAppControlPart;

    //region video resolution part
    View rl_master_video_resolution;
    TextView tv_master_video_resolution_txt;
    View ll_video_resolution_config_part;
    RadioGroup rg_video_resolution;
    RadioButton mFluencyDefinition, mStandardDefinition, mHighDefinition;
    final VideoResolutionRadioController videoResolutionRadioController = new VideoResolutionRadioController();
    //endregion

    private boolean isForceShowHidden = false;
    /**
     * Driven by the title taps counted in onClickListener. When it runs, it allows the otherwise
     * hidden app remote control section and requests the settings again, so the next refresh
     * re-evaluates that section's visibility.
     */
    private AbstractContinuousClickRunner showHiddenContinuousClickRunner = new AbstractContinuousClickRunner(3) {
        @Override
        public void run() {
            isForceShowHidden = true;
            new RemoteSettingHelper().getSettings(friendInfo,false);
        }
    };

    //region
    private View titleView;
    //endregion
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View ll_main = inflater.inflate(R.layout.fragment_master_remotesetting, container, false);
		
		tv_ringnum = (TextView)ll_main.findViewById(R.id.tv_master_remotesetting_ringnum);
		nsv_ring_config_part = (NumberSwitchView)ll_main.findViewById(R.id.nsv_master_remotesetting_sec);
        // The ring picker offers 1 to 15 as formatted text and starts at RING_NUM_DEFAULT. Picking
        // an entry copies its text straight into tv_ringnum.
        List<String> sec_data = new ArrayList<String>();
        for(int i=1;i<=15;i++){
            sec_data.add(formatRingSelectText(i));
        }
        nsv_ring_config_part.setData(sec_data);
        nsv_ring_config_part.setSelected(formatRingSelectText(RING_NUM_DEFAULT));
		nsv_ring_config_part.setOnSelectListener(new NumberSwitchView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				tv_ringnum.setText(formatRingNumText(text));
			}
		});
		
		// Tapping the ring row opens its picker and closes any other open panel, or closes the
		// picker if it is already open.
		RelativeLayout rl_ring = (RelativeLayout)ll_main.findViewById(R.id.rl_master_remotesetting_ring);
		rl_ring.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateConfigPartsDisplayWithClickedConfigPart(nsv_ring_config_part);
			}
		});

        // The title shares onClickListener so its taps can be counted toward forcing the hidden
        // section.
        titleView=ll_main.findViewById(R.id.tv_master_remotesetting_title);
        titleView.setOnClickListener(onClickListener);

        remoteAppControlBtn = ll_main.findViewById(R.id.open_remote_app);
        remoteAppControlStatus = ll_main.findViewById(R.id.tv_remote_control_status);
        remoteAppControlGuideBtn = ll_main.findViewById(R.id.remote_guide);
        remoteAppControlPart=ll_main.findViewById(R.id.remote_app_control_part);

        remoteAppControlBtn.setOnClickListener(onClickListener);
        remoteAppControlGuideBtn.setOnClickListener(onClickListener);
        // The app remote control section starts hidden; only refresh can reveal it.
        remoteAppControlPart.setVisibility(View.GONE);
        remoteAppControlPrepareController.init(remoteAppControlBtn,remoteAppControlStatus);

        ll_master_no_disturb_interval_adjust = (LinearLayout)V.f(ll_main, R.id.ll_master_no_disturb_time_adjust);
        sv_no_disturb_mode = (SwitchView)V.f(ll_main, R.id.sv_no_disturb_mode);
        nsv_master_no_disturb_begin = (NumberSwitchView)V.f(ll_main, R.id.nsv_master_no_disturb_begin);
        nsv_master_no_disturb_end = (NumberSwitchView)V.f(ll_main, R.id.nsv_master_no_disturb_end);
        nsv_master_no_disturb_begin_m = (NumberSwitchView)V.f(ll_main, R.id.nsv_master_no_disturb_begin_m);
        nsv_master_no_disturb_end_m = (NumberSwitchView)V.f(ll_main, R.id.nsv_master_no_disturb_end_m);
        tv_master_no_disturb_interval_txt = (TextView)V.f(ll_main, R.id.tv_master_no_disturb_interval_txt);

        //region init video resolution part start
        rl_master_video_resolution = V.f(ll_main, R.id.rl_master_video_resolution);
        tv_master_video_resolution_txt = (TextView)V.f(ll_main, R.id.tv_master_video_resolution);
        ll_video_resolution_config_part=V.f(ll_main,R.id.video_resolution_config_part);
        rg_video_resolution=(RadioGroup)V.f(ll_main,R.id.resolution_radio_group);

        mHighDefinition=(RadioButton)V.f(ll_main, R.id.high_definition);
        mStandardDefinition=(RadioButton)V.f(ll_main, R.id.standard_definition);
        mFluencyDefinition=(RadioButton)V.f(ll_main, R.id.fluency_definition);

        final PhoneRadioGroupHelper phoneRadioGroupHelper = new PhoneRadioGroupHelper();
        phoneRadioGroupHelper.changeRadioButtonRightPicSize(mHighDefinition);
        phoneRadioGroupHelper.changeRadioButtonRightPicSize(mStandardDefinition);
        phoneRadioGroupHelper.changeRadioButtonRightPicSize(mFluencyDefinition);

        rl_master_video_resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateConfigPartsDisplayWithClickedConfigPart(ll_video_resolution_config_part);
            }
        });

        // Radio ids are passed in fluency, standard, high order so the controller can map between
        // ids and resolution values. "2" stays checked until refresh supplies the device's value.
        videoResolutionRadioController.init(rg_video_resolution,R.id.fluency_definition,R.id.standard_definition,R.id.high_definition);
        videoResolutionRadioController.checkRadioByVideoResolution("2");

        // A new radio choice only updates the summary text; remoteSetting is not touched until the
        // change check at save.
        rg_video_resolution.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                String newResolution = videoResolutionRadioController.getCheckedVideoResolution(checkedId);
                updateVideoResolutionTextDisplay(newResolution);
            }
        });

        // The resolution row stays hidden until refresh receives a non-empty resolution.
        rl_master_video_resolution.setVisibility(View.GONE);
        // endregion

		if(friendInfo==null){
			// Without friendInfo there is no device to query or send to. The fragment navigates
			// back and returns before wiring save, back, the no-disturb pickers or the settings
			// request.
			Logger.error("friendInfo null");
			MasterFragmentController.getInstance().chgFragmentBack();
			return ll_main;
		}
        final ImageView btn_back = (ImageView) ll_main.findViewById(R.id.iv_back);
        final TextView btn_save = (TextView)ll_main.findViewById(R.id.tv_save);
		// Save runs the change check, which also writes the picked values into remoteSetting, and
		// sends only when something changed.
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRemoteSettingIfChanged();
			}
		});
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves at once when isChangedSetting reports no change, which includes the
                // case of equal start and end times. Otherwise a dialog offers to send the already
                // updated remoteSetting before leaving, or to leave without sending.
                if (!isChangedSetting()) {
                    MasterFragmentController.getInstance().chgFragmentBack();
                } else {
                    Logger.info("back without save");
                    ConfirmDialogHelper dialog = new ConfirmDialogHelper();
                    dialog.buildConfirmDialog(StringsValue.getStringByID(R.string.confirm),
                            StringsValue.getStringByID(R.string.confirm_to_save_remote_setting),
                            StringsValue.getStringByID(R.string.save),
                            StringsValue.getStringByID(R.string.not_save),
                            () -> {
                                // Passing true skips the change test, because isChangedSetting has
                                // just copied the picked values into remoteSetting.
                                saveRemoteSetting(true);
                                MasterFragmentController.getInstance().chgFragmentBack();
                            },
                            () -> MasterFragmentController.getInstance().chgFragmentBack())
                            .show(getFragmentManager(), "remotesetting_confirm");
                }
            }
        });
		
        rl_no_disturb_mode = ll_main.findViewById(R.id.rl_no_disturb_mode);
        ll_no_disturb_config_part = ll_main.findViewById(R.id.ll_no_disturb_config_part);
        data_no_disturb_begin = new ArrayList<>();
        data_no_disturb_begin_m = new ArrayList<>();
        for (int i = 0; i < 24 ; i++) {
            // Hour entries are two-digit numbers followed by the point string, and minute entries
            // are followed by the minute string. getNoDisturbTimeTextDisplay and isChangedSetting
            // strip these suffixes to form HH:mm.
            data_no_disturb_begin.add(String.format("%02d", i)+StringsValue.getStringByID(R.string.point));
        }
        for(int i=0;i<60;i++){
            data_no_disturb_begin_m.add(String.format("%02d", i)+StringsValue.getStringByID(R.string.minute));
        }
        rl_no_disturb_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateConfigPartsDisplayWithClickedConfigPart(ll_no_disturb_config_part);
            }
        });
        // A change on any of the four time pickers rebuilds the range text from all four current
        // selections.
        nsv_master_no_disturb_begin.setOnSelectListener(new NumberSwitchView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                updateNoDisturbTimeTextDisplayByNsvSelectedTime();
            }
        });
        nsv_master_no_disturb_begin_m.setOnSelectListener(new NumberSwitchView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                updateNoDisturbTimeTextDisplayByNsvSelectedTime();
            }
        });
        // Each picker gets its own copy, so the fragment's list used for index lookups in refresh
        // is a separate object from the one given to the view.
        nsv_master_no_disturb_begin.setData(new ArrayList<>(data_no_disturb_begin));
        nsv_master_no_disturb_begin_m.setData(new ArrayList<>(data_no_disturb_begin_m));

        data_no_disturb_end = new ArrayList<>();
        data_no_disturb_end_m = new ArrayList<>();
        for (int i = 0; i < 24 ; i++) {
            data_no_disturb_end.add(String.format("%02d", i)+StringsValue.getStringByID(R.string.point));
        }
        for(int i=0;i<60;i++){
            data_no_disturb_end_m.add(String.format("%02d", i)+StringsValue.getStringByID(R.string.minute));
        }
        nsv_master_no_disturb_end.setOnSelectListener(new NumberSwitchView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                updateNoDisturbTimeTextDisplayByNsvSelectedTime();
            }
        });
        nsv_master_no_disturb_end_m.setOnSelectListener(new NumberSwitchView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                updateNoDisturbTimeTextDisplayByNsvSelectedTime();
            }
        });
        nsv_master_no_disturb_end.setData(new ArrayList<>((data_no_disturb_end)));
        nsv_master_no_disturb_end_m.setData(new ArrayList<>((data_no_disturb_end_m)));
        
        // Toggling the switch shows or hides the time adjust area and swaps the summary between
        // the time range and the closed text. The stored open flag only changes when
        // isChangedSetting reads the switch state.
        sv_no_disturb_mode.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_no_disturb_mode.setState(true);
                ll_master_no_disturb_interval_adjust.setVisibility(View.VISIBLE);
                updateNoDisturbStatusTextDisplay(true);
            }

            @Override
            public void toggleToOff() {
                sv_no_disturb_mode.setState(false);
                ll_master_no_disturb_interval_adjust.setVisibility(View.GONE);
                updateNoDisturbStatusTextDisplay(false);
            }
        });

        // Shows a loading indicator, collapses every config panel, then requests the settings for
        // friendInfo. The views keep their defaults until refresh is called with a settings
        // object.
        ProcessShow.show(StringsValue.getStringByID(R.string.loading));
        hideAllMenuConfigParts();
        new RemoteSettingHelper().getSettings(friendInfo,false);

        return ll_main;
	}

    //region APP remote control
    //region video resolution public interface
    private void updateVideoResolutionTextDisplay(String videoResolution){
        tv_master_video_resolution_txt.setText(new VideoResolutionTextConverter().getTextForShort(videoResolution));
    }
    // endregion public interface

    /**
     * Format ring num to text.
     * 
     * @param num 1,2,3,...
     * @return 1Sec,2Sec,3Sec,...
     */
    private String formatRingSelectText(int num) {
        return num + StringsValue.getStringByID(R.string.second);
    }
    
    /**
     * Format ring seclect text to int.
     * 
     * @param text 1Sec,2Sec,3Sec..
     * @return 1,2,3,...
     */
    private int extractRingNumFromText(String text) {
        try {
            // Strips the literal Sec suffix and the localized second string before parsing, so
            // "12Sec" gives 12. Text that still isn't a number, or null text, ends in the catch
            // and yields RING_NUM_DEFAULT (3).
            if(text.contains("Sec")) {
                text = text.replace("Sec", "");
            }
            if(text.contains(StringsValue.getStringByID(R.string.second))){
                text = text.replace(StringsValue.getStringByID(R.string.second),"");
            }
            return Integer.parseInt(text);
        } catch (Exception e) {
            Logger.error("ex:"+e.getMessage());
            e.printStackTrace();
        }
        return RING_NUM_DEFAULT;
    }
    
    /**
     * Format ring select num to text.
     * 
     * @param num 1,2,3,...
     * @return 1Sec,2Sec,3Sec,...
     */
    private String formatRingNumText(int num) {
        return formatRingSelectText(num);
    }
    
    /**
     * Format ring select num to text.
     * 
     * @param text 1Sec,2Sec,3Sec,...
     * @return 1Sec,2Sec,3Sec,...
     */
    private String formatRingNumText(String text) {
        // Picker entries already carry the unit, so the selected text is shown unchanged.
        return text;
    }

    /**
     * Build no disturb time display text.
     *
     * @param beginHour 21
     * @param beginMin 00
     * @param endHour 07
     * @param endMin 00
     * @return "21:00 - 07:00"
     */
    private String getNoDisturbTimeTextDisplay(String beginHour, String beginMin, String endHour, String endMin){
        // Turns each hour suffix into a colon and drops each minute suffix. An hour entry 21 and a
        // minute entry 00 become 21:00, which is joined with the end time as "21:00 - 06:00".
        return  beginHour.replace(StringsValue.getStringByID(R.string.point), ":")
                +beginMin.replace(StringsValue.getStringByID(R.string.minute), "")
                +" - "
                + endHour.replace(StringsValue.getStringByID(R.string.point), ":")
                +endMin.replace(StringsValue.getStringByID(R.string.minute),"");
    }

    private void updateNoDisturbTimeTextDisplayByNsvSelectedTime(){
        // Reads the live selection of all four pickers, so the text shows the picked window even
        // before it is saved.
        tv_master_no_disturb_interval_txt.setText(getNoDisturbTimeTextDisplay(nsv_master_no_disturb_begin.getSelected()
                ,nsv_master_no_disturb_begin_m.getSelected()
                ,nsv_master_no_disturb_end.getSelected()
                ,nsv_master_no_disturb_end_m.getSelected()));
    }

    private void updateNoDisturbStatusTextDisplay(boolean isDisturbModeOpen){
        // When no-disturb is off, the summary shows the closed string instead of a time range.
        if(!isDisturbModeOpen){
            tv_master_no_disturb_interval_txt.setText(StringsValue.getStringByID(R.string.has_closed));
            return;
        }
        updateNoDisturbTimeTextDisplayByNsvSelectedTime();
    }

    //region
    // Toggles the clicked config part; all other config parts are hidden.
    private void updateConfigPartsDisplayWithClickedConfigPart(View clickedConfigPart) {
        // Visibility is read before everything is hidden. Read afterwards it would always be GONE,
        // and tapping an open panel's row would reopen the panel instead of closing it.
        final boolean isClickedConfigPartCurrentlyDisplay = clickedConfigPart.getVisibility() == View.VISIBLE;
        hideAllMenuConfigParts();
        if (!isClickedConfigPartCurrentlyDisplay) {
            clickedConfigPart.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllMenuConfigParts(){
        // Hides the ring picker, the no-disturb panel and the resolution panel, so it may only run
        // after initView has found all three.
        nsv_ring_config_part.setVisibility(View.GONE);
        ll_no_disturb_config_part.setVisibility(View.GONE);
        ll_video_resolution_config_part.setVisibility(View.GONE);
    }
    // endregion public interface

	
	public void refresh(final RemoteEcpNotification remoteSetting){
		// Posts the work to the owner activity's UI thread, so the views are updated there
		// whatever thread calls refresh. A null argument is logged and leaves both the views and
		// remoteSetting unchanged.
		getOwner().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(remoteSetting==null){
					Logger.error("remoteSetting null");
					return;
				}
				// Keeps the object itself, so later edits by isChangedSetting and by the contact
				// rename change and resend this same instance.
				RemoteSettingFragment.this.remoteSetting = remoteSetting;
				nsv_ring_config_part.setVisibility(View.GONE);
				tv_ringnum.setVisibility(View.VISIBLE);
				// Collapses the ring picker and shows the received count in both the row text and
				// the picker selection, so an untouched picker compares equal at save.
				tv_ringnum.setText(formatRingNumText(remoteSetting.getiAutoAnswerNum()));
				nsv_ring_config_part.setSelected(formatRingSelectText(remoteSetting.getiAutoAnswerNum()));


                noDisturbModeInfo = remoteSetting.getNoDisturbModeInfo();
                if(noDisturbModeInfo!=null){
                    // Only the string "1" means open, and the switch and the adjust area follow
                    // it.
                    boolean isDisturbModeOpen = noDisturbModeInfo.getIsopen().equals("1");
                	if(isDisturbModeOpen) {
						sv_no_disturb_mode.setState(true);
						ll_master_no_disturb_interval_adjust.setVisibility(View.VISIBLE);
                	}else {
						sv_no_disturb_mode.setState(false);
						ll_master_no_disturb_interval_adjust.setVisibility(View.GONE);
                	}
					String startTime, endTime;
					if(noDisturbModeInfo.getStartTime()!=null && !noDisturbModeInfo.getStartTime().equals("")){
						startTime = noDisturbModeInfo.getStartTime();
						// Times arrive as HH:mm, and the hour and minute parts serve as indexes
						// into the choice lists, so "22:15" selects hour entry 22 and minute entry
						// 15. A missing or empty start time sets the pickers to 21:00.
						int begin_hour = Integer.valueOf(startTime.split(":")[0]);
						int begin_minute = Integer.valueOf(startTime.split(":")[1]);
						nsv_master_no_disturb_begin.setSelected(data_no_disturb_begin.get(begin_hour));
						nsv_master_no_disturb_begin_m.setSelected(data_no_disturb_begin_m.get(begin_minute));
					}else{
						nsv_master_no_disturb_begin.setSelected(data_no_disturb_begin.get(21));
						nsv_master_no_disturb_begin_m.setSelected(data_no_disturb_begin_m.get(0));
					}

					if(noDisturbModeInfo.getEndTime()!=null && !noDisturbModeInfo.getEndTime().equals("")){
						endTime = noDisturbModeInfo.getEndTime();
						int end_hour = Integer.valueOf(endTime.split(":")[0]);
						int end_minute = Integer.valueOf(endTime.split(":")[1]);
						nsv_master_no_disturb_end.setSelected(data_no_disturb_end.get(end_hour));
						nsv_master_no_disturb_end_m.setSelected(data_no_disturb_end_m.get(end_minute));
					}else{
						// A missing or empty end time sets the pickers to 06:00.
						nsv_master_no_disturb_end.setSelected(data_no_disturb_end.get(6));
						nsv_master_no_disturb_end_m.setSelected(data_no_disturb_end_m.get(0));
					}
					updateNoDisturbStatusTextDisplay(isDisturbModeOpen);
				}else {
					// Settings without no-disturb data get an empty info object, so
					// isChangedSetting can compare against it and fill it. The switch shows off.
					noDisturbModeInfo = new NoDisturbModeInfo();
					sv_no_disturb_mode.setState(false);
					ll_master_no_disturb_interval_adjust.setVisibility(View.GONE);
					updateNoDisturbStatusTextDisplay(false);
                }

                String videoResolution = remoteSetting.getVideoResolution();
                // A blank resolution leaves the row hidden and the radios untouched. Otherwise the
                // value is cached for this friend id and checked in the radios.
                boolean isVideoResolutionBlank=TextUtils.isEmpty(videoResolution);
                if(!isVideoResolutionBlank) {
                    RemoteDeviceVideoResolutionCache.cacheFromNotification(remoteSetting, friendInfo!=null?friendInfo.getFriend_id():0L,"remote_setting_fragment_refresh");
                    videoResolutionRadioController.checkRadioByVideoResolution(videoResolution);
                    updateVideoResolutionTextDisplay(videoResolution);
                }
                rl_master_video_resolution.setVisibility(isVideoResolutionBlank?View.GONE:View.VISIBLE);

               RemoteAppStatus remoteAppStatus=remoteSetting.getRemoteAppStatus();
               // The section shows only when all of these hold: the language is not English or
               // hidden display was forced; UserDisplayConditionChecker says the device's app
               // version does not support user remote control; and the remote app status reports
               // install status "1".
               boolean isShowAPPRemoteControlPartDefault=!LocaleHelper.isEnLanguage()||isForceShowHidden;
               boolean isShowAPPRemoteControlPart=isShowAPPRemoteControlPartDefault
                       && !new UserDisplayConditionChecker().isDeviceSupportUserRemoteControl(friendInfo.getAppVersion())
                       && remoteAppStatus!=null && "1".equals(remoteAppStatus.getRemoteAppInstallStatus());

               remoteAppControlPart.setVisibility(isShowAPPRemoteControlPart?View.VISIBLE:View.GONE);
			}
		});
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Releases the controller that initView set up, after the fragment's own teardown.
	    remoteAppControlPrepareController.destroy();
	}
	
	private void saveRemoteSettingIfChanged() {
		// The change check runs first because it writes the picked values into remoteSetting. The
		// progress text appears only when saveRemoteSetting actually sent them.
		boolean changed = isChangedSetting();
		if(saveRemoteSetting(changed)){
			ProcessShow.show(StringsValue.getStringByID(R.string.remoting_setting));
		}
	}

	/**
	 * Renames the device's emergency contact at position in the settings being edited on the open
	 * remote settings screen, and sends them to the device (ModEcpNameFragment's save).
	 */
	public static void changeECPName(int position, String name) {
		// Finds the open instance through the controller by class name, renames the contact at
		// position inside its held remoteSetting, and sends the whole object without a change
		// check.
		RemoteSettingFragment fragment = (RemoteSettingFragment) MasterFragmentController.getInstance().getFragmentByTag(RemoteSettingFragment.class.getName());
		fragment.remoteSetting.getListEcp().get(position).setECName(name);
		fragment.saveRemoteSetting(true);
	}

	private boolean saveRemoteSetting(boolean bChanged) {
		if(remoteSetting==null ){
			return false;
		}
		Logger.info("bChanged="+bChanged);
		// When nothing changed, nothing is sent. The toast names equal start and end times when
		// isSameNoDisturb is set, and otherwise says the settings are already saved.
		if(!bChanged){
            if(isSameNoDisturb){
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.no_disturb_time_tip));
            }else {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.save_setting_already));
            }
			return false;
		}
		// Sets notify type 1021 on the object, then sends the whole settings object to the
		// friend's device.
		remoteSetting.setNotify_type(1021);
		C2CMethod.send(friendInfo.getFriend_id(), remoteSetting);
		return true;
	}
	
	private boolean isChangedSetting(){
		if(remoteSetting==null){
			return false;
		}
		boolean bChanged = false;
        // Cleared first so a flag left over from an earlier check can't pick the wrong toast.
        isSameNoDisturb = false;
		// Each block compares a picker with remoteSetting. When they differ, it writes the picker
		// value into remoteSetting and marks a change, and the caller sends this same mutated
		// object.
		int ringnum = extractRingNumFromText(nsv_ring_config_part.getSelected());
		if(ringnum!=remoteSetting.getiAutoAnswerNum()){
			remoteSetting.setiAutoAnswerNum(ringnum);
			bChanged = true;
		}
		ep = remoteSetting.getExceptionObj();
		if(ep==null){
			ep = new ExceptionRemind();
		}
		remoteSetting.setExceptionObj(ep);
		
        String tmpIsopen = "0";
        // Only switch state 4 yields "1"; every other state yields "0".
        if(sv_no_disturb_mode.getState()==4){
            tmpIsopen = "1";
        }
        if(!tmpIsopen.equals(noDisturbModeInfo.getIsopen())){
            noDisturbModeInfo.setIsopen(tmpIsopen);
            bChanged = true;
        }
        
        // Builds HH:mm the same way as the range text, so entries 07 and 30 give "07:30". That
        // string compares directly with the stored start and end strings.
        String selectedBeginTimeStr = nsv_master_no_disturb_begin.getSelected()
                .replace(StringsValue.getStringByID(R.string.point), ":")
                + nsv_master_no_disturb_begin_m.getSelected()
                .replace(StringsValue.getStringByID(R.string.minute), "");
        String selectedEndTimeStr = nsv_master_no_disturb_end.getSelected()
                .replace(StringsValue.getStringByID(R.string.point), ":")
                + nsv_master_no_disturb_end_m.getSelected()
                .replace(StringsValue.getStringByID(R.string.minute), "");
        // Equal start and end times return false at once. The ring count and open flag written
        // above stay in remoteSetting, but the times and the info object are not written, and the
        // caller sees no change.
        if( selectedBeginTimeStr.equals(selectedEndTimeStr) ){
            isSameNoDisturb = true;
            return false;
        }
        else{
            if (!selectedBeginTimeStr.equals(noDisturbModeInfo.getStartTime())
                    || !selectedEndTimeStr.equals(noDisturbModeInfo.getEndTime())) {
                noDisturbModeInfo.setStartTime(selectedBeginTimeStr);
                noDisturbModeInfo.setEndTime(selectedEndTimeStr);
                bChanged = true;
            }
        }
        remoteSetting.setNoDisturbModeInfo(noDisturbModeInfo);

        final String videoResolution = videoResolutionRadioController.getCheckedVideoResolution();
        // Resolution is compared only when the device sent one. With a blank stored value, the
        // radio choice is never written or counted as a change.
        if(!TextUtils.isEmpty(remoteSetting.getVideoResolution())&&!remoteSetting.getVideoResolution().equals(videoResolution)) {
            remoteSetting.setVideoResolution(videoResolution);
            bChanged=true;
        }

		return bChanged;
	}

	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LINKMAN && resultCode == Activity.RESULT_OK) {
            ContentResolver contentResolver = MasterFragmentController.getInstance().getOwner().getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = MasterFragmentController.getInstance().getOwner().managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID)); 
            cursor = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{contactId}, null); 
            String[] contact = new String[cursor.getCount()];
            int i = 0;
            while(cursor.moveToNext()){
                contact[i] = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                i++;
            } 
            cursor.close();
            Logger.error("SHOULD NOT BE USED, CURRENTLY");
        }
    }

    @Override
    public String getRealName() {
        return "RemoteSetting";
    }

    public static final int REQUEST_CODE_LINKMAN = 0;



    /**
     * Shared by the open button, the guide link and the title; the view id picks the action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.open_remote_app) {
                remoteAppControlPrepareController.clickToOpenRemoteControlApp(friendInfo);
            } else if (id == R.id.remote_guide) {
                Bundle bundle = new Bundle();
                // Builds the help page address with the app's basic info parameters and opens it
                // in WebShowPhoneFragment under the webUrl and webTitle keys.
                String displayUrl= WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(requireContext(), WebApi.APP_HELP_DEVICE_REMOTE_CONTROL_URL);
                bundle.putString(
                        "webUrl",
                        displayUrl
                );
                bundle.putString("webTitle", StringsValue.getStringByID(R.string.remote_app_control_guide));
                MasterFragmentController.getInstance().chgFragment(WebShowPhoneFragment.class.getName(), bundle);
            } else if (id == R.id.tv_master_remotesetting_title) {
                // Each title tap counts toward showHiddenContinuousClickRunner, which forces the
                // hidden section once it runs.
                showHiddenContinuousClickRunner.incrClickCount();
            }

        }
    };
    //endregion

}
