/*
 * Shows a personal health page with a profile header, a monitoring-plan summary, and a line chart
 * of weight, blood pressure, blood glucose or blood oxygen readings for the current day, week or
 * month. getView inflates the layout and binds every widget to static fields, which the instance
 * methods and the static chart code then share. Choosing a measurement, a period or a glucose
 * check type calls getChartData. getChartData picks a time window, requests readings through
 * InterfaceMethodManager, sorts them by check time, fills the shared label list xTimes and passes
 * one or two value series to initChart. initChart sizes the Y axis around the data and fixed
 * reference bounds, then builds the data sets and redraws the chart.
 */
package com.renbenix.wdmj.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.common.DateUtils;
import com.renbenix.wdmj.common.IdcardUtils;
import com.renbenix.wdmj.common.MpLineChartUtil;
import com.renbenix.wdmj.entity.BloodGlucoseIndexBean;
import com.renbenix.wdmj.entity.BloodOxygenIndexBean;
import com.renbenix.wdmj.entity.BloodPressureIndexBean;
import com.renbenix.wdmj.entity.BodyMassBean;
import com.renbenix.wdmj.entity.MonitorPlan;
import com.renbenix.wdmj.net.InterfaceMethodManager;
import com.renbenix.wdmj.net.NetCallBack;
import com.renbenix.wdmj.view.MyMarkerView;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.utils.V;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthSignPager extends View {
    /**
     * Context from the most recent getView call. initView inflates with it and initChart passes it
     * to the point-icon lookup, so it must be set before either of them runs.
     */
    private static Context ctx;
    /**
     * These widgets are static and are reassigned on each initView call, so every method here
     * writes to whichever layout was inflated last. Any of them used before the first getView call
     * is still null.
     */
    static TextView tv_info_name;
    static TextView tv_info_age;
    static TextView tv_info_bmi;
    static CircleImageView img_info_icon;
    static RadioButton rb_blood_pressure;
    static RadioButton rb_blood_sugar;
    static RadioButton rb_blood_oxygen;
    static RadioButton rb_weight;
    static TextView tv_unit;
    static RadioButton rb_day;
    static RadioButton rb_week;
    static RadioButton rb_month;
    static LineChart mLineChart;
    static RadioGroup rg_type;
    static RadioGroup rg_time_type;

    static TextView tv_xuetang;
    static TextView tv_xueya;

    static TextView tv_kf;
    static TextView tv_ch;
    static TextView tv_sj;

    static ImageView kf_iv;
    static ImageView ch_iv;
    static ImageView sj_iv;

    static TextView kf_line;
    static TextView ch_line;
    static TextView sj_line;

    static LinearLayout kf_ll;
    static LinearLayout ch_ll;
    static LinearLayout sj_ll;
    static LinearLayout xt_layout;



    /**
     * The three standard View constructors only hand their arguments to View. None of them touches
     * the static widgets or the shared instance.
     */
    public HealthSignPager(Context context) {
        super(context);
    }

    public HealthSignPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthSignPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void intData() {


    }

    /**
     * Created by the first getView call and never replaced afterwards. It holds no views of its
     * own, because all widgets live in the static fields.
     */
    public static HealthSignPager instances;
    /**
     * Returns null until getView has run at least once.
     */
    public static HealthSignPager getInstances(){

        return instances;
    }

    /**
     * instances is set only on the first call; ctx is updated on every call. Each call inflates a
     * fresh layout with it and rebinds every static view field to it, so only the most recently
     * returned view receives updates.
     */
    public static View getView(Context context) {
        if (instances == null) {
            instances = new HealthSignPager(context);
        }
        ctx = context;
        // initView also checks the month button, which can start the first chart request through
        // the period listener.
        return initView();
    }

    /**
     * Requests the monitoring plans and writes the newest active plan's schedule into the
     * blood-pressure and blood-glucose summary texts. The error callback does nothing and a JSON
     * parse failure is only logged, so in both cases the texts keep what they showed before.
     */
    public void getMonitorPlan() {
        InterfaceMethodManager.getMonitorPlan(new NetCallBack() {
            @Override
            public void processMessage(int method_num, String data) {
                Log.d("sub", "MonitorPlan=" + data);
                try {
                    JSONArray JsonArray = new JSONArray(data);
                    List<MonitorPlan> planList = new ArrayList<>();
                    // Only plans whose status is 1 are kept. All others never reach the sort or
                    // the summary texts.
                    for (int i = 0; i < JsonArray.length(); i++) {
                        Object jsonObject = JsonArray.get(i);
                        MonitorPlan plan = JsonUtils.jsonToBean(jsonObject.toString(), MonitorPlan.class);
                        if (plan.getStatus() == 1) {
                            planList.add(plan);
                        }
                    }
                    //对list进行按时降序排列，取第一个
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The comparator parses o2 before o1, so later plan dates sort first and
                    // planList.get(0) is the most recent active plan. A pair with a date that
                    // fails to parse compares as equal.
                    Collections.sort(planList, new Comparator<MonitorPlan>() {
                        @Override
                        public int compare(MonitorPlan o1, MonitorPlan o2) {
                            try {
                                Date date1 = sdf.parse(o2.getPlanMakeDate());
                                Date date2 = sdf.parse(o1.getPlanMakeDate());
                                return date1.compareTo(date2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return 0;
                        }
                    });
                    // With no active plan left after filtering, both summary texts stay unchanged.
                    if (planList.size() > 0) {
                        MonitorPlan plan = planList.get(0);
                        if (plan.getPlanMakeList() != null && plan.getPlanMakeList().size() > 0) {
                            // Measure type "1" goes to the blood-pressure text and every other
                            // type goes to the glucose text. When several entries share a target,
                            // the last one in the list wins. Each text joins period, period span
                            // and time, then appends the count suffix; for example, period "X",
                            // span "Y" and time "3" give "XY3次".
                            for (MonitorPlan.PlanMakeListBean listBean : plan.getPlanMakeList()) {
                                if (listBean.getMessureType().equals("1")) {
                                    tv_xueya.setText(listBean.getMessurePeriod() + listBean.getMessurePeriodSpan() + listBean.getMessureTime() + "次");
                                } else {
                                    tv_xuetang.setText(listBean.getMessurePeriod() + listBean.getMessurePeriodSpan() + listBean.getMessureTime() + "次");
                                }
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    /**
     * Fills the profile header from the "oldmenInfo" preference, a JSON text parsed into
     * PeopleInfoApp. A missing or empty value, or the literal text "null", leaves the header
     * untouched. Age comes from the birth date read out of the ID number. The avatar is loaded
     * from the value returned by get_me on the host application interface, not from the parsed
     * record.
     */
    public void setName() {
        String oldmenInfo = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
        if (oldmenInfo == null || oldmenInfo.equals("") || oldmenInfo.equals("null")) {

        } else {
            PeopleInfoApp peopleInfoApp = JsonUtils.jsonToBean(oldmenInfo, PeopleInfoApp.class);
            String birthByIdCard = IdcardUtils.getBirthByIdCard(peopleInfoApp.getPpl_IDnumber());
            int ageByBirthDay = IdcardUtils.getAgeByBirthDay(birthByIdCard);
            tv_info_name.setText("" + peopleInfoApp.getPpl_name());
            tv_info_age.setText(ageByBirthDay + "岁");
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(img_info_icon, SdkInterfaceManager.getHostApplicationItf().get_me());
        }
    }

    /**
     * Shows the given value after the fixed prefix "BMI>"; for example, 24 becomes "BMI>24".
     */
    public void setBMI(int bmi) {
        tv_info_bmi.setText("BMI>" + bmi);

    }

    /**
     * Puts all three glucose check-type tabs into the unselected style: grey text and underline,
     * and the xt_2 icon. Each tab's click handler calls this first and then restyles only its own
     * tab, so exactly one tab looks selected after a click.
     */
    static void changeXTView() {
        tv_kf.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.black54));
        tv_ch.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.black54));
        tv_sj.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.black54));
        kf_iv.setImageResource(R.drawable.xt_2);
        ch_iv.setImageResource(R.drawable.xt_2);
        sj_iv.setImageResource(R.drawable.xt_2);
        kf_line.setBackgroundColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.black54));
        ch_line.setBackgroundColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.black54));
        sj_line.setBackgroundColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.black54));

    }

    /**
     * Check-type code of the selected glucose tab: "01" for the kf tab (the default), "00" for ch
     * and "02" for sj. getChartData keeps only glucose readings with this code, and initChart
     * picks the glucose reference bounds from it.
     */
    private static String xttype = "01";

    /**
     * Inflates the page without a parent, binds every static widget field to the new view tree and
     * attaches all listeners. It must run before any other method here touches a widget, and the
     * caller is responsible for attaching the returned view.
     */
    private static View initView() {
        View inflate = LayoutInflater.from(ctx).inflate(com.renbenix.changjingmao.phone.R.layout.fragment_health_sign, null);
        img_info_icon = (CircleImageView) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.img_info_icon);
        tv_info_name = (TextView) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.tv_info_name);
        tv_info_age = (TextView) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.tv_info_age);
        tv_info_bmi = (TextView) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.tv_info_bmi);

        rb_blood_pressure = (RadioButton) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.rb_blood_pressure);
        rb_blood_sugar = (RadioButton) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.rb_blood_sugar);
        rb_blood_oxygen = (RadioButton) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.rb_blood_oxygen);
        rb_weight = (RadioButton) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.rb_weight);
        tv_unit = (TextView) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.tv_unit);

        rb_day = (RadioButton) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.rb_day);
        rb_week = (RadioButton) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.rb_week);
        rb_month = (RadioButton) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.rb_month);

        mLineChart = (LineChart) inflate.findViewById(com.renbenix.changjingmao.phone.R.id.lineChart);
        rg_type = (RadioGroup) V.f(inflate, R.id.rg_type);
        rg_time_type = (RadioGroup) V.f(inflate, R.id.rg_time_type);
        tv_xuetang = (TextView) V.f(inflate, R.id.tv_xuetang);
        tv_xueya = (TextView) V.f(inflate, R.id.tv_xueya);

        tv_kf = (TextView) V.f(inflate, R.id.tv_kf);
        tv_ch = (TextView) V.f(inflate, R.id.tv_ch);
        tv_sj = (TextView) V.f(inflate, R.id.tv_sj);

        kf_iv = (ImageView) V.f(inflate, R.id.kf_iv);
        ch_iv = (ImageView) V.f(inflate, R.id.ch_iv);
        sj_iv = (ImageView) V.f(inflate, R.id.sj_iv);

        kf_line = (TextView) V.f(inflate, R.id.kf_line);
        ch_line = (TextView) V.f(inflate, R.id.ch_line);
        sj_line = (TextView) V.f(inflate, R.id.sj_line);
        xt_layout = (LinearLayout) V.f(inflate, R.id.xt_layout);

        kf_ll = (LinearLayout) V.f(inflate, R.id.kf_ll);
        ch_ll = (LinearLayout) V.f(inflate, R.id.ch_ll);
        sj_ll = (LinearLayout) V.f(inflate, R.id.sj_ll);

        // Each tab stores its check-type code before calling getChartData, because the glucose
        // branch reads xttype only when the response arrives.
        kf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xttype = "01";
                changeXTView();
                tv_kf.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.white));
                kf_iv.setImageResource(R.drawable.xt_1);
                kf_line.setBackgroundColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.white));
                getChartData();

            }
        });
        ch_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xttype = "00";
                changeXTView();
                tv_ch.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.white));
                ch_iv.setImageResource(R.drawable.xt_1);
                ch_line.setBackgroundColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.white));
                getChartData();
            }
        });
        sj_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xttype = "02";
                changeXTView();
                tv_sj.setTextColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.white));
                sj_iv.setImageResource(R.drawable.xt_1);
                sj_line.setBackgroundColor(MasterFragmentController.getInstance().getOwner().getResources().getColor(R.color.white));
                getChartData();
            }
        });
        // A change in either radio group triggers a new request that uses the currently checked
        // buttons of both groups.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                getChartData();
            }
        });
        rg_time_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getChartData();
            }
        });
        // The month button is checked after the listeners are attached. If it was not already
        // checked in the layout, the period listener fires and the first chart request starts
        // here.
        rb_month.setChecked(true);

        return inflate;
    }

    /**
     * X-axis labels for the series drawn last, one per charted reading and in the same order as
     * the values. The axis formatter installed by initChart reads this list by index on every
     * draw, so each response clears and refills it just before calling initChart.
     */
    private static List<String> xTimes = new ArrayList<>();

    /**
     * Loads and charts readings for the checked measurement type and period, but only when the
     * "wdmj" function check passes. Each window bound is a DateUtils.dateFormat date followed by
     * T000000 or T235959. Today's window is the fallback when no period button matches. Every
     * request callback parses a JSON array, sorts it by check time and calls initChart. Network
     * errors are ignored and parse failures are only logged.
     */
    public static void getChartData() {
        if (CommonUtils.judgeFunction("wdmj")) {
            String starttime = DateUtils.dateFormat.format(new Date()) + "T000000";
            String endtime = DateUtils.dateFormat.format(new Date()) + "T235959";
            // Week runs from getCurrentMonday to getPreviousSunday. Month runs from
            // getMinMonthDate to getMaxMonthDate of today's date, and each end bound covers its
            // whole day through T235959.
            switch (rg_time_type.getCheckedRadioButtonId()) {
                case R.id.rb_day:
                    starttime = DateUtils.dateFormat.format(new Date()) + "T000000";
                    endtime = DateUtils.dateFormat.format(new Date()) + "T235959";
                    break;
                case R.id.rb_week:
                    starttime = DateUtils.getCurrentMonday() + "T000000";
                    endtime = DateUtils.getPreviousSunday() + "T235959";
                    break;
                case R.id.rb_month:
                    starttime = DateUtils.getMinMonthDate(DateUtils.dateFormat.format(new Date())) + "T000000";
                    endtime = DateUtils.getMaxMonthDate(DateUtils.dateFormat.format(new Date())) + "T235959";
                    break;
            }
            try {
                // The chart is cleared only when it already holds data. Any exception from
                // clearing is logged, so the new request still goes out.
                if (mLineChart != null && mLineChart.getLineData() != null) {
                    mLineChart.clear();
                    mLineChart.invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The glucose check-type tabs are hidden on every refresh. Only the glucose branch
            // shows them again.
            xt_layout.setVisibility(GONE);
            // If no type button matches, no request is made and the chart stays cleared.
            switch (rg_type.getCheckedRadioButtonId()) {
                case R.id.rb_weight://体重
                    tv_unit.setText("单位:KG");
                    // For weight, zsy gets the weight of each reading and lxy gets its BMI.
                    // initChart type 4 then picks each point's icon from that BMI.
                    InterfaceMethodManager.getBodymassindex(starttime, endtime, new NetCallBack() {
                        @Override
                        public void processMessage(int method_num, String data) {
                            try {
                                // A response that is not a JSON array throws here and is only
                                // logged, which leaves the chart cleared.
                                JSONArray JsonArray = new JSONArray(data);
                                List<BodyMassBean> list = new ArrayList<>();
                                for (int i = 0; i < JsonArray.length(); i++) {
                                    Object jsonObject = JsonArray.get(i);
                                    BodyMassBean messageBean = JsonUtils.jsonToBean(jsonObject.toString(), BodyMassBean.class);
                                    list.add(messageBean);
                                }
                                ArrayList<Float> zsy = new ArrayList<Float>();
                                ArrayList<Float> lxy = new ArrayList<Float>();
                                // Check times carry a T between date and time. Removing it gives
                                // the yyyyMMddHHmmss form parsed by sdf, and sdf1 turns the parsed
                                // time into the MM-dd HH:mm:ss axis label.
                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm:ss");
                                //对list进行按时间排列
                                Collections.sort(list, new Comparator<BodyMassBean>() {
                                    @Override
                                    public int compare(BodyMassBean o1, BodyMassBean o2) {
                                        try {
                                            Date date1 = sdf.parse(o1.getCheckTime().replace("T", ""));
                                            Date date2 = sdf.parse(o2.getCheckTime().replace("T", ""));
                                            return sdf1.format(date1).compareTo(sdf1.format(date2));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                                // Labels are appended in sorted order, so xTimes.get(i) names the
                                // reading at zsy.get(i).
                                xTimes.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    zsy.add((float) list.get(i).getBodyMassIndex().getWeight().getValue());
                                    try {
                                        // lxy gets a value only for records that carry a BMI.
                                        // initChart pairs lxy.get(i) with zsy.get(i), so when only
                                        // some records carry a BMI, lxy is emptied before drawing.
                                        if (list.get(i).getBodyMassIndex().getBmi() != null) {
                                            lxy.add((float) list.get(i).getBodyMassIndex().getBmi().getValue());
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // A check time that fails to parse here throws out of the loop
                                    // to the outer catch, so no chart is drawn for that response.
                                    xTimes.add(sdf1.format(sdf.parse(list.get(i).getCheckTime().replace("T", ""))));
                                }
                                if (lxy.size() != zsy.size()) {
                                    lxy.clear();
                                }
                                initChart(4, mLineChart, zsy, lxy);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(int code) {

                        }
                    });

                    break;
                case R.id.rb_blood_pressure:
                    tv_unit.setText("单位:mmHg");
                    // For blood pressure, zsy holds systolic and lxy diastolic values, added
                    // together so both lists always have the same length. initChart type 1 relies
                    // on this when it pairs them by index.
                    InterfaceMethodManager.getBloodpressure(starttime, endtime, new NetCallBack() {
                        @Override
                        public void processMessage(int method_num, String data) {
                            try {
                                JSONArray JsonArray = new JSONArray(data);
                                List<BloodPressureIndexBean> list = new ArrayList<>();
                                for (int i = 0; i < JsonArray.length(); i++) {
                                    Object jsonObject = JsonArray.get(i);
                                    BloodPressureIndexBean messageBean = JsonUtils.jsonToBean(jsonObject.toString(), BloodPressureIndexBean.class);
                                    list.add(messageBean);
                                }
                                ArrayList<Float> zsy = new ArrayList<Float>();
                                ArrayList<Float> lxy = new ArrayList<Float>();
                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm:ss");
                                //对list进行按时间排列
                                Collections.sort(list, new Comparator<BloodPressureIndexBean>() {
                                    @Override
                                    public int compare(BloodPressureIndexBean o1, BloodPressureIndexBean o2) {
                                        try {
                                            Date date1 = sdf.parse(o1.getCheckTime().replace("T", ""));
                                            Date date2 = sdf.parse(o2.getCheckTime().replace("T", ""));
                                            return sdf1.format(date1).compareTo(sdf1.format(date2));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                                xTimes.clear();
                                // Each reading adds one systolic value, one diastolic value and
                                // one label, keeping the three lists index-aligned.
                                for (int i = 0; i < list.size(); i++) {
                                    zsy.add((float) list.get(i).getBloodPressure().getSystolic().getValue());
                                    lxy.add((float) list.get(i).getBloodPressure().getDiastolic().getValue());
                                    xTimes.add(sdf1.format(sdf.parse(list.get(i).getCheckTime().replace("T", ""))));
                                }
                                initChart(1, mLineChart, zsy, lxy);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(int code) {

                        }
                    });
                    break;
                case R.id.rb_blood_sugar:
                    tv_unit.setText("单位:mmol/L");
                    // The check-type tabs are shown only while glucose is the selected
                    // measurement.
                    xt_layout.setVisibility(VISIBLE);
                    InterfaceMethodManager.getBloodglucose(starttime, endtime, new NetCallBack() {
                        @Override
                        public void processMessage(int method_num, String data) {
                            try {
                                JSONArray JsonArray = new JSONArray(data);
                                List<BloodGlucoseIndexBean> list = new ArrayList<>();
                                for (int i = 0; i < JsonArray.length(); i++) {
                                    Object jsonObject = JsonArray.get(i);
                                    BloodGlucoseIndexBean messageBean = JsonUtils.jsonToBean(jsonObject.toString(), BloodGlucoseIndexBean.class);
                                    list.add(messageBean);
                                }
                                ArrayList<Float> zsy = new ArrayList<Float>();
                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm:ss");
                                //对list进行按时间排列
                                Collections.sort(list, new Comparator<BloodGlucoseIndexBean>() {
                                    @Override
                                    public int compare(BloodGlucoseIndexBean o1, BloodGlucoseIndexBean o2) {
                                        try {
                                            Date date1 = sdf.parse(o1.getCheckTime().replace("T", ""));
                                            Date date2 = sdf.parse(o2.getCheckTime().replace("T", ""));
                                            return sdf1.format(date1).compareTo(sdf1.format(date2));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                                xTimes.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    // Only readings whose check-type code equals the current
                                    // xttype are kept, and a label is added only together with a
                                    // kept value, so labels and values stay aligned. When no
                                    // reading matches, initChart receives an empty list and draws
                                    // nothing.
                                    if (list.get(i).getBloodGlucose().getCheckType().getCode().equals(xttype)) {
                                        zsy.add((float) list.get(i).getBloodGlucose().getGlucose().getValue());
                                        xTimes.add(sdf1.format(sdf.parse(list.get(i).getCheckTime().replace("T", ""))));
                                    }
                                }
                                // Passing null as the second series makes initChart size the Y
                                // axis from zsy alone.
                                initChart(2, mLineChart, zsy, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(int code) {

                        }
                    });
                    break;
                case R.id.rb_blood_oxygen:
                    tv_unit.setText("单位:%");
                    // For blood oxygen, one series of saturation values is charted as type 3.
                    InterfaceMethodManager.getBloodoxygen(starttime, endtime, new NetCallBack() {
                        @Override
                        public void processMessage(int method_num, String data) {
                            try {
                                JSONArray JsonArray = new JSONArray(data);
                                List<BloodOxygenIndexBean> list = new ArrayList<>();
                                for (int i = 0; i < JsonArray.length(); i++) {
                                    Object jsonObject = JsonArray.get(i);
                                    BloodOxygenIndexBean messageBean = JsonUtils.jsonToBean(jsonObject.toString(), BloodOxygenIndexBean.class);
                                    list.add(messageBean);
                                }
                                ArrayList<Float> zsy = new ArrayList<Float>();
                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm:ss");
                                //对list进行按时间排列
                                Collections.sort(list, new Comparator<BloodOxygenIndexBean>() {
                                    @Override
                                    public int compare(BloodOxygenIndexBean o1, BloodOxygenIndexBean o2) {
                                        try {
                                            Date date1 = sdf.parse(o1.getCheckTime().replace("T", ""));
                                            Date date2 = sdf.parse(o2.getCheckTime().replace("T", ""));
                                            return sdf1.format(date1).compareTo(sdf1.format(date2));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                                xTimes.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    zsy.add((float) list.get(i).getBloodOxygen().getOxygenSaturation().getValue());
                                    xTimes.add(sdf1.format(sdf.parse(list.get(i).getCheckTime().replace("T", ""))));
                                }
                                initChart(3, mLineChart, zsy, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(int code) {

                        }
                    });

                    break;
            }

        }
    }

    /**
     * Draws zsy, and for types 1 and 4 also lxy, on the given chart, using the labels already in
     * xTimes. The type selects the reference bounds and data sets: 1 is blood pressure, 2 glucose,
     * 3 oxygen and 4 weight. The type is stored in the host global map under "wdmjtype" before the
     * chart is built. Any exception, including Collections.min on an empty zsy, is caught and
     * logged, so an empty response leaves the chart blank.
     */
    public static void initChart(int type, LineChart mLineChart, ArrayList<Float> zsy, ArrayList<Float> lxy) {
        try {
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("wdmjtype", type);
            MpLineChartUtil mpLineChartUtil = new MpLineChartUtil();
            mpLineChartUtil.initGeneral(mLineChart);
            // A single reading gets two empty labels inserted in front of it, which moves its
            // label to index 2. Every single-point case below places its entry at x = 2 to match.
            if (xTimes.size() == 1) {
                xTimes.add(0, "");
                xTimes.add(0, "");
            }
            mpLineChartUtil.initXAxis(mLineChart.getXAxis(), xTimes);
            MyMarkerView markerView = new MyMarkerView(MasterFragmentController.getInstance().getOwner());
            markerView.setChartView(mLineChart); // For bounds control
            mLineChart.setMarker(markerView); // Set the marker to the chart
            // Maps an x value to a label by truncating it to an int index. Index -1, and any index
            // past the end of xTimes, give an empty label.
            MpLineChartUtil.setValueFormatter(mLineChart.getXAxis(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    if (index == -1)
                        return "";

                    if (xTimes.size() > index) {
                        try {
                            return xTimes.get(index) != null ? xTimes.get(index) : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            });
            //设置Y轴最大最小值
            int yAxisMin;
            int yAxisMax;
            // With a non-empty second series, the range covers both series; for example, systolic
            // 118 to 135 and diastolic 76 to 88 give 76 to 135. The int casts truncate decimals,
            // so a minimum of 5.8 becomes 5.
            if (lxy != null && lxy.size() > 0) {
                double min_zsy = Collections.min(zsy).floatValue();
                double max_zsy = Collections.max(zsy).floatValue();
                double min_lxy = Collections.min(lxy).floatValue();
                double max_lxy = Collections.max(lxy).floatValue();
                if (min_zsy > min_lxy) {
                    yAxisMin = (int) min_lxy;
                } else {
                    yAxisMin = (int) min_zsy;
                }
                if (max_zsy > max_lxy) {
                    yAxisMax = (int) max_zsy;
                } else {
                    yAxisMax = (int) max_lxy;
                }
            } else {
                // A null lxy (glucose and oxygen), or a BMI list emptied by the weight branch,
                // takes the range from zsy alone.
                yAxisMin = (int) Collections.min(zsy).floatValue();
                yAxisMax = (int) Collections.max(zsy).floatValue();
            }
            double halfHigh;
            double maxLow;
            double maxN;
            // Each type fixes the reference values used for the point icons and the flat line at
            // halfHigh, then widens the range so the reference band is visible. For blood
            // pressure, a minimum above 60 becomes 55 and a maximum below 139 becomes 150, so
            // readings from 76 to 135 are framed as 55 to 150.
            switch (type) {
                case 1:
                    halfHigh = 140;
                    maxLow = 90;
                    maxN = 139;
                    if (yAxisMin > 60) {
                        yAxisMin = 55;
                    }
                    if (yAxisMax < 139) {
                        yAxisMax = 150;
                    }
                    tv_unit.setText("单位:mmHg");
                    break;
                case 2:
                    // Glucose bounds depend on the selected check type. "01" uses 3.9 to 6.1 with
                    // the line at 6, "00" uses 3.9 to 7.8 with the line at 8, and "02" or any
                    // other code uses 3.9 to 11.1 with the line at 12.
                    if (xttype.equals("01")) {
                        halfHigh = 6;
                        maxLow = 3.9;
                        maxN = 6.1;
                    } else if (xttype.equals("00")) {
                        halfHigh = 8;
                        maxLow = 3.9;
                        maxN = 7.8;
                    } else if (xttype.equals("02")) {
                        halfHigh = 12;
                        maxLow = 3.9;
                        maxN = 11.1;
                    } else {
                        halfHigh = 12;
                        maxLow = 3.9;
                        maxN = 11.1;
                    }

                    // yAxisMin and yAxisMax are ints, so this test is true from 4 upward and the
                    // maximum test from 11 downward. For example, readings from 5.2 to 7.4 give 5
                    // and 7, which become 2 and 15.
                    if (yAxisMin > 3.9) {
                        yAxisMin = 2;
                    }
                    if (yAxisMax < 11.1) {
                        yAxisMax = 15;
                    }
                    tv_unit.setText("单位:mmol/L");
                    break;
                case 3:
                    halfHigh = 100;
                    maxLow = 95;
                    maxN = 100;
                    if (yAxisMin > 95) {
                        yAxisMin = 80;
                    }
                    if (yAxisMax < 100) {
                        yAxisMax = 110;
                    }
                    tv_unit.setText("单位:%");
                    break;
                // Weight keeps the data range unchanged. Its reference values are assigned, but
                // the weight entries below do not use them.
                case 4:
                    halfHigh = 100;
                    maxLow = 95;
                    maxN = 100;
                    tv_unit.setText("单位:KG");
                    break;
                // An unknown type gets glucose-like bounds and leaves the unit label as it was.
                default:
                    halfHigh = 6;
                    maxLow = 3.9;
                    maxN = 11.1;
                    break;
            }
            // The padding step is a fifth of the range, with a minimum of 1. The minimum drops by
            // one truncated step and the maximum rises by twice the truncated step. For 55 to 150
            // the step is 19, giving 36 to 188 and a label interval sjqjz of 152 / 5 = 30.4. For 2
            // to 15 the step 2.6 truncates to 2, giving 0 to 19 and an interval of 3.8.
            float qj = (Float.valueOf(yAxisMax) - Float.valueOf(yAxisMin)) / 5;
            if (qj < 1) {
                qj = 1;
            }
            // the axis padding is a whole number
            yAxisMin = yAxisMin - (int) qj;
            yAxisMax = yAxisMax + (int) qj * 2;
            float left = Float.valueOf((float) yAxisMax);
            float right = Float.valueOf((float) yAxisMin);
            float cha = left - right;
            float sjqjz = cha / 5;
            mpLineChartUtil.initYAxis(mLineChart.getAxisLeft(), (float) yAxisMin, (float) yAxisMax, sjqjz);
            Entry e1;
            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();
            ArrayList<Entry> values3 = new ArrayList<>();
            switch (type) {
                // Blood pressure builds three sets: systolic points, diastolic points and a flat
                // line at halfHigh (140). Each systolic entry's data carries the diastolic value
                // at the same index, and each diastolic entry carries the systolic one, so lxy
                // must be at least as long as zsy.
                case 1:
                    //血压
                    for (int i = 0; i < zsy.size(); i++) {
                        // getDrawable picks the point icon from the value and two bounds: 90 and
                        // 139 for systolic points, and 60 and 89 for diastolic points.
                        Drawable drawable = mpLineChartUtil.getDrawable(ctx, zsy.get(i), maxLow, maxN);
                        if (zsy.size() == 1) {
                            e1 = new Entry(2, zsy.get(i), drawable);
                        } else {
                            e1 = new Entry(i, zsy.get(i), drawable);
                        }
                        e1.setData("收缩压;" + String.valueOf(lxy.get(i)));
                        values.add(e1);
                    }
                    mpLineChartUtil.setData(mLineChart, "", -1, values, 1);
                    if (lxy != null && lxy.size() > 0) {
                        for (int i = 0; i < lxy.size(); i++) {
                            Drawable drawable = mpLineChartUtil.getDrawable(ctx, lxy.get(i), 60, 89);
                            if (zsy.size() == 1) {
                                e1 = new Entry(2, lxy.get(i), drawable);
                            } else {
                                e1 = new Entry(i, lxy.get(i), drawable);
                            }
                            e1.setData("舒张压;" + String.valueOf(zsy.get(i)));
                            values2.add(e1);
                        }
                        mpLineChartUtil.addData(mLineChart, "", -1, values2, 1);
                    }
                    // For a single reading, two extra line entries at x = 0 and x = 1 let the flat
                    // reference line run up to the point at x = 2. Every reference-line entry
                    // carries "-2" as its data, unlike the reading entries.
                    if (zsy.size() == 1) {
                        Drawable drawable0 = mpLineChartUtil.getDrawable(ctx, 100, 60, maxN);
                        Entry e0 = new Entry(0, (float) halfHigh, drawable0);
                        e0.setData("-2");
                        values3.add(e0);
                        Drawable drawable1 = mpLineChartUtil.getDrawable(ctx, 100, 60, maxN);
                        Entry e7 = new Entry(1, (float) halfHigh, drawable1);
                        e7.setData("-2");
                        values3.add(e7);
                    }
                    for (int i = 0; i < zsy.size(); i++) {
                        Drawable drawable0 = mpLineChartUtil.getDrawable(ctx, zsy.get(i), 60, maxN);
                        if (zsy.size() == 1) {
                            e1 = new Entry(2, (float) halfHigh, drawable0);
                        } else {
                            e1 = new Entry(i, (float) halfHigh, drawable0);
                        }
                        e1.setData("-2");
                        values3.add(e1);
                    }
                    mpLineChartUtil.addData2(mLineChart, "", 0, values3, 1);
                    break;
                // Glucose draws one point set and the flat line at halfHigh. The line's icons use
                // 11.1 as the upper bound whatever the check type.
                case 2:
                    //血糖
                    for (int i = 0; i < zsy.size(); i++) {
                        Drawable drawable = mpLineChartUtil.getDrawable(ctx, zsy.get(i), maxLow, maxN);
                        if (zsy.size() == 1) {
                            e1 = new Entry(2, zsy.get(i), drawable);
                        } else {
                            e1 = new Entry(i, zsy.get(i), drawable);
                        }
                        e1.setData("血糖");
                        values.add(e1);
                    }
                    mpLineChartUtil.setData(mLineChart, "", -1, values, 1);
                    if (zsy.size() == 1) {
                        Drawable drawable0 = mpLineChartUtil.getDrawable(ctx, 100, maxLow, 11.1);
                        Entry e0 = new Entry(0, (float) halfHigh, drawable0);
                        e0.setData("-2");
                        values3.add(e0);
                        Drawable drawable1 = mpLineChartUtil.getDrawable(ctx, 100, maxLow, 11.1);
                        Entry e7 = new Entry(1, (float) halfHigh, drawable1);
                        e7.setData("-2");
                        values3.add(e7);
                    }
                    for (int i = 0; i < zsy.size(); i++) {
                        Drawable drawable0 = mpLineChartUtil.getDrawable(ctx, zsy.get(i), maxLow, 11.1);
                        if (zsy.size() == 1) {
                            e1 = new Entry(2, (float) halfHigh, drawable0);
                        } else {
                            e1 = new Entry(i, (float) halfHigh, drawable0);
                        }
                        e1.setData("-2");
                        values3.add(e1);
                    }
                    mpLineChartUtil.addData2(mLineChart, "", 0, values3, 1);
                    break;
                // Oxygen follows the same pattern, with bounds 95 and 100 and the line at 100.
                // Every line icon is built from the value 100 rather than from the reading at that
                // index.
                case 3:
                    //血氧
                    for (int i = 0; i < zsy.size(); i++) {
                        Drawable drawable = mpLineChartUtil.getDrawable(ctx, zsy.get(i), maxLow, maxN);
                        if (zsy.size() == 1) {
                            e1 = new Entry(2, zsy.get(i), drawable);
                        } else {
                            e1 = new Entry(i, zsy.get(i), drawable);
                        }
                        e1.setData("血氧");
                        values.add(e1);
                    }
                    mpLineChartUtil.setData(mLineChart, "", -1, values, 1);
                    if (zsy.size() == 1) {
                        Drawable drawable0 = mpLineChartUtil.getDrawable(ctx, 100, maxLow, maxN);
                        Entry e0 = new Entry(0, (float) halfHigh, drawable0);
                        e0.setData("-2");
                        values3.add(e0);
                        Drawable drawable1 = mpLineChartUtil.getDrawable(ctx, 100, maxLow, maxN);
                        Entry e7 = new Entry(1, (float) halfHigh, drawable1);
                        e7.setData("-2");
                        values3.add(e7);
                    }
                    for (int i = 0; i < zsy.size(); i++) {
                        Drawable drawable0 = mpLineChartUtil.getDrawable(ctx, 100, maxLow, maxN);
                        if (zsy.size() == 1) {
                            e1 = new Entry(2, (float) halfHigh, drawable0);
                        } else {
                            e1 = new Entry(i, (float) halfHigh, drawable0);
                        }
                        e1.setData("-2");
                        values3.add(e1);
                    }
                    mpLineChartUtil.addData2(mLineChart, "", 0, values3, 1);
                    break;
                // Weight draws one set with no reference line. Each icon is normal by default, low
                // when the BMI at the same index is below 18.5, and high when it is above 23.9;
                // for example, a BMI of 25.1 gives the high icon. With an empty lxy, every point
                // uses the normal icon.
                case 4:
                    for (int i = 0; i < zsy.size(); i++) {
                        Drawable drawable = MasterFragmentController.getInstance().getOwner().getResources().getDrawable(R.drawable.ic_chart_normol);
                        if(lxy.size()>0){
                            if (lxy.get(i) < 18.5) {
                                drawable = MasterFragmentController.getInstance().getOwner().getResources().getDrawable(R.drawable.ic_chart_low);
                            } else if (lxy.get(i) > 23.9) {
                                drawable = MasterFragmentController.getInstance().getOwner().getResources().getDrawable(R.drawable.ic_chart_high);
                            }
                        }
                        e1 = new Entry(zsy.size() == 1 ? 2 : i, zsy.get(i), drawable);
                        e1.setData("体重");
                        values.add(e1);
                    }
                    mpLineChartUtil.setData(mLineChart, "", -1, values, 1);
                default:
                    break;
            }
            // Redraws once, after all data sets for the type have been added.
            mLineChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
