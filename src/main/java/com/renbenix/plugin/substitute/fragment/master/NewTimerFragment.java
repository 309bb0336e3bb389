/*
 * Lets the user build a new reminder timer and send it to a friend as part of a
 * RemoteSettingNotification. initView takes the settings and friend id from the arguments and
 * fills two pickers with 00–23 and 00–59. Any selection sets the timer's period and delay to the
 * chosen HH:mm in seconds. The content, name and repeat rows open sub-screens that receive the
 * timer under "newtimer", and onShow refreshes their labels from it. Saving requires message
 * content, adds the timer to the settings' timer list and sends the whole settings object through
 * C2CMethod.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.OnlyClickListener;
import com.renbenix.plugin.substitute.component.WeekConverter;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.NumberSwitchView;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class NewTimerFragment extends LegacyBaseFragment {

    /**
     * Taken from the "remoteset" argument. If it or its timer list is null, save sends nothing.
     */
    RemoteSettingNotification remoteSetting ;
    /**
     * Target passed to C2CMethod.send. Bundle.getLong returns 0 when "friend_id" is missing.
     */
    long friend_id ;
    private NumberSwitchView hour;
    private NumberSwitchView min;

    /**
     * The timer being edited, shared by every listener in this fragment and handed to each
     * sub-screen.
     */
    RemoteTimer newTimer = new RemoteTimer();

    TextView tv_content;
    TextView tv_name;
    TextView tv_repeat;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _layout = inflater.inflate(R.layout.fragment_master_newtimer, container, false);
        // getArguments() is used without a null check, so arguments must be set before the view is
        // created.
        remoteSetting = (RemoteSettingNotification)getArguments().getSerializable("remoteset");
        friend_id = getArguments().getLong("friend_id");

        ((ImageView) _layout.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        hour = (NumberSwitchView) _layout.findViewById(R.id.wv_master_remotenewtimer_min);
        List<String> labels = new ArrayList<>();

        // Labels are zero-padded, so 0 to 23 become "00" to "23" and join with the minute label
        // into a valid HH:mm string.
        for(int i = 0;i<24;i++){
            String s = String.format("%02d", i);
            labels.add(s);
        }
        hour.setData(labels);
        hour.setOnSelectListener(new NumberSwitchView.onSelectListener() {
            @Override
            public void onSelect(String text) {
               String s =  text + ":" + min.getSelected();

                // Parsing HH:mm yields that clock time on 1970-01-01 in the zone from
                // getBeiJingTimeZone, and dividing by 1000 gives seconds. In a UTC+8 zone, 08:30
                // is 00:30 UTC, giving 1800, and 00:00 gives -28800.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(CommonUtils.getBeiJingTimeZone()));
                try {
                    // Period and delay are always set to the same value, here and in the other two
                    // places.
                    newTimer.setPeriod(sdf.parse(s).getTime()/1000);
                    newTimer.setDelay(sdf.parse(s).getTime()/1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        newTimer.setEnable("enable");

        min = (NumberSwitchView) _layout.findViewById(R.id.wv_master_remotenewtimer_sec);
        List<String> labels1 = new ArrayList<>();

        for(int i = 0;i<60;i++){
            String s = String.format("%02d", i);
            labels1.add(s);
        }
        min.setData(labels1);
        min.setOnSelectListener(new NumberSwitchView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                String s =  hour.getSelected() + ":" + text ;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(CommonUtils.getBeiJingTimeZone()));
                try {
                    newTimer.setPeriod(sdf.parse(s).getTime()/1000);
                    newTimer.setDelay(sdf.parse(s).getTime()/1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Sets an initial period and delay from the pickers' starting selections, so the timer has
        // a time even if neither picker is moved.
        String s =  hour.getSelected() + ":" + min.getSelected();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(CommonUtils.getBeiJingTimeZone()));
        try {
            newTimer.setPeriod(sdf.parse(s).getTime()/1000);
            newTimer.setDelay(sdf.parse(s).getTime()/1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        RelativeLayout rl_master_newtimer_content = (RelativeLayout)_layout.findViewById(R.id.rl_master_newtimer_content);
        rl_master_newtimer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("newtimer" , newTimer);
                MasterFragmentController.getInstance().chgFragment(NewTimerSelFragment.class.getName(),bundle);
            }
        });

        tv_content = (TextView)_layout.findViewById(R.id.tv_master_newtimer_content_txt);
        tv_name= (TextView)_layout.findViewById(R.id.tv_master_newtimer_name_txt);
        RelativeLayout rl_master_newtimer_name = (RelativeLayout)_layout.findViewById(R.id.rl_master_newtimer_name);
        rl_master_newtimer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("newtimer" , newTimer);
                MasterFragmentController.getInstance().chgFragment(ModTimerNameFragment.class.getName(),bundle);
            }
        });

        RelativeLayout rl_master_newtimer_repeat = (RelativeLayout)_layout.findViewById(R.id.rl_master_newtimer_repeat);
        tv_repeat = (TextView)_layout.findViewById(R.id.tv_master_newtimer_repeat_txt);
        // Defaults before any sub-screen edits them: weeks is "," and the name is the new_warning
        // string. onShow displays both.
        newTimer.setWeeks(",");
        newTimer.setName(StringsValue.getStringByID(R.string.new_warning));
        rl_master_newtimer_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("newtimer" , newTimer);
                MasterFragmentController.getInstance().chgFragment(NewtimerWeekFragment.class.getName(),bundle);
            }
        });

        TextView btn_newtimer_save = (TextView)_layout.findViewById(R.id.tv_master_remotetimer_save);
        btn_newtimer_save.setOnClickListener(new OnlyClickListener() {
            @Override
            public void onlyClick(View v) {
                // Save is refused with a toast when the timer has no message content, meaning
                // getMms is null or empty.
                if(newTimer.getMms() == null || newTimer.getMms().isEmpty()){
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.set_remind_content));
                    return;
                }
                if(remoteSetting!=null && remoteSetting.getTimerlst() !=null){
                    int size =  remoteSetting.getTimerlst()!=null?remoteSetting.getTimerlst().size():0;
                    Logger.info("TtoR:tv:send:"+hour.getSelected()+":"+min.getSelected());
                    Logger.info("TtoR:"+size+":send:"+newTimer.getDelay()+","+newTimer.getPeriod());
                    // Repeated taps on save do not add the timer twice, as far as RemoteTimer's
                    // equals treats it as the same entry.
                    if(!remoteSetting.getTimerlst().contains(newTimer)){
                        remoteSetting.getTimerlst().add(newTimer);
                    }
                    // The full settings object with its whole timer list is sent, not just the new
                    // timer.
                    remoteSetting.setNotify_type(1021);
                    C2CMethod.send(friend_id,remoteSetting);
                }
            }
        });
        return _layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onShow() {
        super.onShow();
        tv_name.setText(newTimer.getName());
        // WeekConverter turns the comma-separated weeks string into display text.
        tv_repeat.setText(WeekConverter.stringToweek(newTimer.getWeeks()));
        // Types 1 and 3 show the word label, and 2 and 4 show the voice label. Any other type
        // leaves the content text unchanged.
        switch (newTimer.getType()){
            case 1: {
                tv_content.setText(StringsValue.getStringByID(R.string.word));
                break;
            }
            case 2:{
                tv_content.setText(StringsValue.getStringByID(R.string.voice));
                break;
            }
            case 3: {
                tv_content.setText(StringsValue.getStringByID(R.string.word));
                break;
            }
            case 4:{
                tv_content.setText(StringsValue.getStringByID(R.string.voice));
                break;
            }
            default:break;
        }
    }

    @Override
    public String getRealName() {
        return "NewTimer";
    }

}
