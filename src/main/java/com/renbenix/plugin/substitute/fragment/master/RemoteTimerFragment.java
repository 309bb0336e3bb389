/*
 * Shows the timers kept on a friend's remote device and lets the user add, edit, toggle and listen
 * to them. Creating the view shows a loading indicator and sends a notification of type 1019 to
 * the friend. The list fills only when refresh is called with a RemoteSettingNotification, which
 * is stored on the UI thread before the adapter redraws. The adapter reads remoteSetting directly
 * for its count and rows, so every row shares that one object: toggling a switch edits the timer
 * inside it and sends the whole setting back with notify type 1021. Voice reminders play from the
 * local cache and are downloaded first when needed.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renbenix.plugin.substitute.remotesetting.VoiceDownload;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.media.PlayUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.ui.view.SwitchView;
import com.renbenix.obtenix.util.FilePathConverter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RemoteTimerFragment extends FriendBaseFragment {

  TextView tv_edit;
  ListView lv_timer;
  /**
   * One player shared by all rows and by finishhandler.
   */
  PlayUtil playUtil = new PlayUtil();
  /**
   * Null until refresh delivers data; while it is null, the adapter shows zero rows and the edit
   * button only shows a toast.
   */
  RemoteSettingNotification remoteSetting;
  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.fragment_master_remotetimer,container,false);
    ((TextView)view.findViewById(R.id.tv_master_remotetimer_add)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle=new Bundle();
        // Passes the current setting, possibly null, together with the friend id to the new-timer
        // screen.
        bundle.putSerializable("remoteset",remoteSetting);
        bundle.putLong("friend_id",friendInfo.getFriend_id());
        MasterFragmentController.getInstance().chgFragment(NewTimerFragment.class.getName(),bundle);
      }
    });
    ((ImageView)view.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MasterFragmentController.getInstance().chgFragmentBack();
      }
    });
    ((TextView)V.f(view,R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MasterFragmentController.getInstance().chgFragmentBack();
      }
    });
    lv_timer=view.findViewById(R.id.lv_master_remotetimer_list);
    lv_timer.setAdapter(adapter);
    tv_edit=(TextView)view.findViewById(R.id.tv_master_remotetimer_mod);
    tv_edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(remoteSetting==null)
        {
          ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.no_remind_setting_now));
          return;
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable("remoteSetting",remoteSetting);
        MasterFragmentController.getInstance().chgFragment(EditRemoteTimerFragment.class.getName(),bundle);
      }
    });
    //获取列表
    ProcessShow.show(StringsValue.getStringByID(R.string.loading));
    // Asks the friend for the list with notify type 1019; this screen fills only when refresh is
    // later called with the reply.
    Notification notification=new Notification();
    notification.setNotify_type(1019);
    C2CMethod.send(friendInfo.getFriend_id(),notification);
    return view;
  }
  BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      if(remoteSetting!=null)
      {
        return remoteSetting.getTimerlst().size();
      }
      return 0;
    }

    @Override
    public Object getItem(int i) {
      return null;
    }

    @Override
    public long getItemId(int i) {
      return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Rows are recycled, so every view below has its visibility, text and listeners reset on
      // each bind.
      if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater)getOwner().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_remotetimer, null);
      }

      final RemoteTimer timer = remoteSetting.getTimerlst().get(position);
      TextView tv_time=(TextView)convertView.findViewById(R.id.tv_remotetimer_time);
      // Delay and period are treated as seconds. Multiplying by 1000 gives epoch milliseconds,
      // which are formatted as HH:mm in the zone from getBeiJingTimeZone; for example, a delay of
      // 90 in a UTC+0 zone shows 00:01.
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
      sdf.setTimeZone(TimeZone.getTimeZone(CommonUtils.getBeiJingTimeZone()));

      //显示时间
      switch (timer.getType())
      {
        // Types 1 and 2 take their time from delay and types 3 and 4 from period; any other type
        // leaves the recycled text unchanged.
        case 1:
        case 2:
          tv_time.setText(sdf.format(timer.getDelay()*1000L));
          break;
        case 3:
        case 4:
          tv_time.setText(sdf.format(timer.getPeriod()*1000L));
          break;
      }

      TextView tv_weeks=(TextView)convertView.findViewById(R.id.tv_remotetimer_weeks);
      // Default label without repetition, used as is for types 1 and 2; types 3 and 4 overwrite it
      // below.
      tv_weeks.setText(timer.getName()+","+ StringsValue.getStringByID(R.string.no_repeat));
      //显示提醒信息
      final TextView tv_text=(TextView)convertView.findViewById(R.id.tv_remotetimer_text);
      // Both reminder views start hidden so that a recycled row never shows the previous timer's
      // content.
      tv_text.setVisibility(View.GONE);
      final RelativeLayout rl_voice=(RelativeLayout)convertView.findViewById(R.id.rl_remotetimer_voice);
      rl_voice.setVisibility(View.GONE);
      final ImageView iv_remotetimer_voice = (ImageView)convertView.findViewById(R.id.iv_remotetimer_voice);
      final TextView tv_voice = (TextView)convertView.findViewById(R.id.tv_remotetimer_voicetime);
      rl_voice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Parses the voice info from the timer's mms JSON on each click. A cached file plays at
          // once; otherwise the download callback plays it when it receives message 11011.
          VoiceDownload voicedownload=new VoiceDownload(finishhandler,6);
          final VoiceInfo voiceInfo=JsonUtils.jsonToBean(timer.getMms(),VoiceInfo.class);
          if(voicedownload.isdownLoaded(voiceInfo.getPath()))
          {
            playUtil.playUrl(FilePathConverter.getCacheFile(voiceInfo.getPath()));
          }
          else {
            voicedownload.downLoad(voiceInfo.getPath(), new Handler(new Handler.Callback() {
              @Override
              public boolean handleMessage(Message message) {
                if (message.what == 11011) {
                  playUtil.playUrl(FilePathConverter.getCacheFile(voiceInfo.getPath()));
                }
                return false;
              }
            }));
          }
        }
      });
      //提醒信息
      switch (timer.getType())
      {
        // Types 1 and 3 show mms as text; types 2 and 4 parse it as voice info and show its
        // duration followed by a double quote.
        case 1:
          tv_text.setText(timer.getMms());
          tv_text.setVisibility(View.VISIBLE);
          break;
        case 2:
          // A parse failure is swallowed, leaving the voice row hidden.
          try {
            VoiceInfo voiceInfo = JsonUtils.jsonToBean(timer.getMms(), VoiceInfo.class);
            tv_voice.setText(voiceInfo.getTime() + "\"");
            rl_voice.setVisibility(View.VISIBLE);
          }catch (Exception e){}
          break;
        case 3:
          String text_weeks=StringsValue.getStringByID(R.string.no_repeat);;
          //设置重复日期
          if(!timer.getWeeks().equals(""))
          {
            text_weeks= WeekConverter.stringToweek(timer.getWeeks());
          }

          tv_weeks.setText(timer.getName()+","+text_weeks);
          tv_text.setText(timer.getMms());
          tv_text.setVisibility(View.VISIBLE);
          break;
        case 4:
          String text_bt_weeks=StringsValue.getStringByID(R.string.no_repeat);
          //设置重复日期
          if(!timer.getWeeks().equals(""))
          {
            text_bt_weeks= WeekConverter.stringToweek(timer.getWeeks());
          }

          tv_weeks.setText(timer.getName()+","+text_bt_weeks);
          // As with type 2, a parse failure leaves the voice row hidden while the repeat label is
          // still shown.
          try {
            VoiceInfo voiceInfo = JsonUtils.jsonToBean(timer.getMms(), VoiceInfo.class);
            tv_voice.setText(voiceInfo.getTime() + "\"");
            rl_voice.setVisibility(View.VISIBLE);
          }catch (Exception e){}
          break;
      }
      //设置开关状态
      SwitchView sv_enable=(SwitchView) convertView.findViewById(R.id.sv_remotetimer_enable);
      // setState is called only when the switch's state-equals-4 test disagrees with whether
      // enable is "enable" (case-insensitive). A null enable leaves the switch as the recycled row
      // had it.
      if(timer.getEnable() != null && (sv_enable.getState()==4) != timer.getEnable().equalsIgnoreCase("enable"))
      {
        sv_enable.setState(timer.getEnable().equalsIgnoreCase("enable"));
      }

      // Both directions update the shared timer in place and then send the entire remoteSetting
      // with notify type 1021, so a single toggle resends every timer.
      sv_enable.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn() {
          sv_enable.setState(true);
          timer.setEnable("enable");
          ProcessShow.show(StringsValue.getStringByID(R.string.remoting_setting));
          remoteSetting.setNotify_type(1021);
          C2CMethod.send(friendInfo.getFriend_id(),remoteSetting);
        }
        @Override
        public void toggleToOff() {
          sv_enable.setState(false);
          timer.setEnable("disable");
          ProcessShow.show(StringsValue.getStringByID(R.string.remoting_setting));
          remoteSetting.setNotify_type(1021);
          C2CMethod.send(friendInfo.getFriend_id(),remoteSetting);
        }
      });
      return convertView;
    }
  };
  /**
   * May be called off the UI thread, so the swap and redraw are posted to the UI thread; a null
   * argument keeps the current list.
   */
  public void refresh(final RemoteSettingNotification remoteSetting)
  {
    getOwner().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(remoteSetting == null)
        {
          return;
        }
        RemoteTimerFragment.this.remoteSetting=remoteSetting;
        adapter.notifyDataSetChanged();
      }
    });
  }
  @Override
  public void onShow() {
    super.onShow();
    // Redraws first, then shows the edit button only when at least one timer is loaded; tv_edit is
    // null before the view exists.
    adapter.notifyDataSetChanged();

    if(tv_edit!=null)
    {
      if(adapter.getCount()>0)
      {
        tv_edit.setVisibility(View.VISIBLE);
      }
      else
      {
        tv_edit.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Bound to the main looper so that playback starts there; msg.obj is turned into a string and
   * mapped to its cache file before playing.
   */
  Handler finishhandler = new Handler(SdkInterfaceManager.getHostApplicationItf().getApplication().getMainLooper(), new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msgflag) {
      playUtil.playUrl(FilePathConverter.getCacheFile(msgflag.obj.toString()));
      return false;
    }
  });

  @Override
  public String getRealName() {
    return "RemoteTimer";
  }
}
