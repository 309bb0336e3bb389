/*
 * Lets the user pick the weekdays a service runs on and a start and end time for each, then saves
 * the confirmed rows for the previous screen. Seven fixed rows, numbered 1 to 7, are shown through
 * a list adapter. Its convert() ticks rows found in the saved selection and copies their times in.
 * Tapping a row's start or end area records the row and the field, then opens a time picker whose
 * callback writes the chosen HH:mm into that row. The OK button rebuilds the confirmed list from
 * the ticked weeks and stores it in the host's global map under "seltime", but only when every
 * ticked row has both times.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.entity.SelTimeBean;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.widget.CustomDatePicker;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 选择服务时间Fragment
 *
 */
public class SelServiceTimeFragment extends LegacyBaseFragment {

    private TextView                tv_title;
    private ImageView               iv_back;
    private ListView                my_list_view;
    private Button                  btn_ok;
    /**
     * The seven weekday rows backing the list. Their start and end times begin empty and are
     * filled by the picker callback or from the saved selection.
     */
    private List<SelTimeBean>       timeBeens  = new ArrayList<>();
    /**
     * Rows confirmed with the OK button. When the global map held "seltime", this starts as a
     * copy of that list, so clear() here leaves the stored entry as it is.
     */
    private List<SelTimeBean>       selTimeBeens= new ArrayList<>();
    /**
     * Week numbers of the ticked rows, kept as strings such as "3". Each week is removed before it
     * is added, so it appears at most once.
     */
    private List<String>            selWeek     = new ArrayList<>();

    private CommonAdapter<SelTimeBean> mAdapter;

    /**
     * Week number of the row whose time area was tapped last. The picker callback updates the row
     * whose getWeeks() equals this value.
     */
    private int                        postion     = 1;
    /**
     * 0 sends the picker result to the start time and 1 to the end time. It is set together with
     * postion before the picker is shown.
     */
    private int                        startOrEnd  = 0;

    CustomDatePicker customDatePicker;
    /**
     * Current time as yyyy-MM-dd HH:mm. It is set once in initDatePicker() and used as the
     * picker's initial value on every open.
     */
    String now="";
    /**
     * sdf parses the picker's result string and sdf1 keeps only the hour and minute. A picked
     * value whose time part is 09:30 shows as "09:30" in the row.
     */
    SimpleDateFormat sdf1  = new SimpleDateFormat("HH:mm", Locale.CHINA);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sel_time, container, false);
        tv_title = (TextView) V.f(view, R.id.tv_title);
        iv_back = (ImageView) V.f(view, R.id.iv_back);
        tv_title.setText("选择护理时间");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back stores nothing, so the global "seltime" entry keeps whatever OK last
                // saved.
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        my_list_view = (ListView) V.f(view, R.id.my_list_view);
        btn_ok = (Button) V.f(view, R.id.btn_ok);
        // The picker must exist before any row click calls customDatePicker.show(). Its callback
        // reads timeBeens only when a time is picked, so the rows can be added after it.
        initDatePicker();
        timeBeens.add(new SelTimeBean(1,"周一","",""));
        timeBeens.add(new SelTimeBean(2,"周二","",""));
        timeBeens.add(new SelTimeBean(3,"周三","",""));
        timeBeens.add(new SelTimeBean(4,"周四","",""));
        timeBeens.add(new SelTimeBean(5,"周五","",""));
        timeBeens.add(new SelTimeBean(6,"周六","",""));
        timeBeens.add(new SelTimeBean(7,"周日","",""));

        //读取上次选择的时间
        Object seltime = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("seltime");
        if(seltime!=null){
            selTimeBeens = new ArrayList<>((ArrayList<SelTimeBean>) seltime);
        }

        mAdapter = new CommonAdapter<SelTimeBean>(getOwner(),timeBeens,R.layout.sel_time_item) {
            @Override
            public void convert(ViewHolder helper, final SelTimeBean item) {
                helper.setText(R.id.name,item.getWeeksName());

                LinearLayout ll_startTime = (LinearLayout) helper.getView(R.id.ll_startTime);
                LinearLayout ll_endTime = (LinearLayout) helper.getView(R.id.ll_endTime);
                TextView tv_startTime = (TextView) helper.getView(R.id.tv_startTime);
                TextView tv_endTime = (TextView) helper.getView(R.id.tv_endTime);
                CheckBox ck = (CheckBox) helper.getView(R.id.ck_time);
                // Rows are recycled, so the previous row's listener is removed first. Otherwise
                // the setChecked calls below would fire it for the wrong week.
                ck.setOnCheckedChangeListener(null);
                // Ticks the box for weeks chosen in this session. A recycled view that was ticked
                // for another week is unticked here.
                ck.setChecked(selWeek.contains(""+item.getWeeks()));
                //判断是否选中
                if(selTimeBeens!=null && selTimeBeens.size()>0){
                    // A saved row for this week ticks the box and re-adds the week to selWeek.
                    // This repeats on every redraw until a picker result or OK clears
                    // selTimeBeens.
                    for(SelTimeBean stime : selTimeBeens){
                        if(stime.getWeeks() == item.getWeeks()){
                            ck.setChecked(true);
                            try{
                                selWeek.remove(""+item.getWeeks());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            selWeek.add(""+item.getWeeks());
                            // Saved times only fill fields that are still empty, so a time picked
                            // in this session is not overwritten on redraw.
                            if(item.getStartTime().equals("")){
                                item.setStartTime(stime.getStartTime());
                            }
                            if(item.getEndTime().equals("")){
                                item.setEndTime(stime.getEndTime());
                            }
                        }
                    }
                }

                tv_startTime.setText(item.getStartTime());
                tv_endTime.setText(item.getEndTime());
                // Both clicks capture this row's week number, not its list position, because the
                // picker callback matches rows by week.
                ll_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postion = item.getWeeks();
                        startOrEnd = 0;
                        customDatePicker.show(now);
                    }
                });
                ll_endTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postion = item.getWeeks();
                       startOrEnd = 1;
                       customDatePicker.show(now);
                    }
                });

                ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton btn, boolean ischeck) {
                        Log.d("sub","ischeck="+ischeck+","+item.getWeeks());
                        // Ticking only records the week. The times are checked later, when OK is
                        // pressed.
                        if(ischeck){
                            try{
                                selWeek.remove(""+item.getWeeks());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try{
                                selWeek.add(""+item.getWeeks());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            // Unticking drops every saved row for this week so later redraws do
                            // not tick it again. The iterator is needed to remove entries while
                            // looping.
                            Iterator<SelTimeBean> iter = selTimeBeens.iterator();
                            while(iter.hasNext()){
                                if(iter.next().getWeeks() == item.getWeeks()){
                                    iter.remove();
                                }
                            }
                            try{
                                selWeek.remove(""+item.getWeeks());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        };
        my_list_view.setAdapter(mAdapter);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed rows are rebuilt from selWeek and the current rows, so unticked
                // weeks drop out.
                selTimeBeens.clear();
                //添加选中的
                boolean isnull = false;
                // Example: selWeek holds "1" and "3", Monday has 08:00 and 10:00, and Wednesday
                // has only a start time. Monday is added, Wednesday sets isnull, the toast is
                // shown and nothing is stored.
                for (int i=0;i<timeBeens.size();i++){
                    for(String tt : selWeek){
                        if(Integer.valueOf(tt) == timeBeens.get(i).getWeeks()){
                            if(timeBeens.get(i).getStartTime().equals("") || timeBeens.get(i).getEndTime().equals("")){
                                isnull = true;
                            }else {
                                selTimeBeens.add(timeBeens.get(i));
                            }
                        }
                    }
                }
                for(String it : selWeek){
                    Log.d("sub","it sel="+it);
                }
                for(SelTimeBean bb : selTimeBeens){
                    Log.d("sub",bb.getWeeksName()+":"+bb.getStartTime()+","+bb.getEndTime());
                }
                // The list object itself goes into the global map. A later visit copies it at
                // start-up.
                if(!isnull){
                    Log.d("sub","seltime="+selTimeBeens.size());

                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("seltime",selTimeBeens);
                    MasterFragmentController.getInstance().chgFragmentBack();
                }else {
                    ToastManager.showApplicationToast("您的开始时间或结束时间没有选择完整");
                }
            }
        });
        return view;
    }

    /**
     * Creates the single picker shared by all rows. Its result handler writes the picked time into
     * the row chosen by postion and startOrEnd.
     */
    private void initDatePicker() {
        Date date = new Date();
        now = sdf.format(date);
        String end = "2017-11-26 00:00";

        customDatePicker = new CustomDatePicker(getOwner(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                try{
                    //改变对应时间
                    for (int i=0;i<timeBeens.size();i++){
                        // Only the row whose week number matches changes. If none matches, the
                        // rows stay as they are.
                        if(timeBeens.get(i).getWeeks() == postion){
                            if(startOrEnd==0){
                                timeBeens.get(i).setStartTime(sdf1.format(sdf.parse(time)));
                            }else{
                                timeBeens.get(i).setEndTime(sdf1.format(sdf.parse(time)));
                            }
                        }
                    }
                    // After a pick, convert() no longer re-checks rows from the saved selection.
                    // The stored "seltime" entry is a separate list and stays as
                    // it is.
                    selTimeBeens.clear();
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    // A result that sdf cannot parse throws before any row is set, so the rows,
                    // selTimeBeens and the list stay unchanged.
                    e.printStackTrace();
                }
            }
        }, "2017-10-25 00:00", end);
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        customDatePicker.hideTime();
    }
    @Override
    public String getRealName() {
        return "SelServiceTime";
    }

}
