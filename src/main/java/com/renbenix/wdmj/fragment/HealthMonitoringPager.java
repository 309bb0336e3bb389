/*
 * Builds the health plan page: a header with the person's name, age, BMI and avatar, a tip text, a
 * list of suggestions fetched from the server, and the latest doctor intervention. Although it
 * extends View, it serves as a holder: getView keeps a single static instance, records the
 * caller's context in ctx and inflates a fresh layout whose views go into static fields. The
 * instance methods write into those static views, so getView must run first and they target the
 * most recently inflated layout. getHealthSugest fires two network requests whose callbacks fill
 * the suggestion list and the intervention texts independently.
 */
package com.renbenix.wdmj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.common.IdcardUtils;
import com.renbenix.wdmj.entity.DoctorSugestBean;
import com.renbenix.wdmj.entity.SuggestBean;
import com.renbenix.wdmj.net.InterfaceMethodManager;
import com.renbenix.wdmj.net.NetCallBack;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthMonitoringPager extends View {
    /**
     * Static context and view fields are shared by every caller and overwritten on each getView
     * call.
     */
    private static Context ctx;
    static MyListView dietary_advice_list;
    static MyListView life_advice_list;
    CommonAdapter<SuggestBean> dietaryAdapter;
    /**
     * list backs the suggestion adapter; list2 backs the life-advice adapter created in initData.
     */
    List<SuggestBean> list = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    ArrayAdapter<String> lifeAdapter;
    public static HealthMonitoringPager instances;
    static TextView tv_info_name;
    static TextView tv_info_age;
    static TextView tv_info_bmi;
    static TextView tv_tip;
    static CircleImageView img_info_icon;
    static TextView tv_doctor, tv_symptom, lv_suggest,tv_date,tv_suggest;
    /**
     * Reassigned to a new builder each time an intervention is displayed.
     */
    SpannableStringBuilder style1 = new SpannableStringBuilder("症状：");


   public static HealthMonitoringPager getInstances(){
        return instances;
    }

    public HealthMonitoringPager(Context context) {
        super(context);
    }

    /**
     * The instance is created once with the application context; ctx is updated on every call so
     * inflation uses the caller's current context.
     */
    public static View getView(Context context){
        if (instances == null){
            instances  = new HealthMonitoringPager(context.getApplicationContext());
        }
        ctx = context;
        // Every call inflates a new view tree, so views returned earlier no longer receive updates
        // from the instance methods.
        return initView();
    }

    public HealthMonitoringPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthMonitoringPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static View  initView() {
        // Inflated without a parent, so the caller must attach the returned view itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_health_plan, null);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        img_info_icon = (CircleImageView) view.findViewById(R.id.img_info_icon);
        tv_info_name = (TextView) view.findViewById(R.id.tv_info_name);
        tv_info_age = (TextView) view.findViewById(R.id.tv_info_age);
        tv_info_bmi = (TextView) view.findViewById(R.id.tv_info_bmi);
        dietary_advice_list = (MyListView) view.findViewById(R.id.dietary_advice_list);
        life_advice_list = (MyListView) view.findViewById(R.id.life_advice_list);
        tv_doctor = (TextView) view.findViewById(R.id.tv_doctor);
        tv_symptom = (TextView) view.findViewById(R.id.tv_symptom);
        lv_suggest = (TextView) view.findViewById(R.id.lv_suggest);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_suggest = (TextView) V.f(view, R.id.tv_suggest);
        return view;
    }



    public void initData() {
        // Uses ctx and the static list view, so getView must have been called before this.
        lifeAdapter = new ArrayAdapter<>(ctx, R.layout.item_suggest, list2);
        life_advice_list.setAdapter(lifeAdapter);

    }

    public void getHealthSugest() {
        // Suggestions are fetched only while either list is empty; the intervention request below
        // runs on every call regardless.
        if (list.size() == 0||list2.size()==0){
            InterfaceMethodManager.getHealthSugest(new NetCallBack(){
                @Override
                public void processMessage(int whatAPI, String responseDesc) {
                    try {
                        // The response must be an object with a "sugest" array; each element needs
                        // "title" and "content", otherwise that element is logged and skipped.
                        JSONArray sugest = new JSONObject(responseDesc).getJSONArray("sugest");
                        list.clear();
                        for (int i = 0; i < sugest.length(); i++) {
                            try {
                                SuggestBean suggestBean = new SuggestBean();
                                suggestBean.setTitle(sugest.getJSONObject(i).get("title").toString());
                                suggestBean.setContent(sugest.getJSONObject(i).get("content").toString());
                                // 发布时间可能不存在
                                try{
                                    suggestBean.setTime(sugest.getJSONObject(i).get("startShowdate").toString());
                                }catch (JSONException e){
                                }

                                list.add(suggestBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new adapter is built on each successful reply over the same list
                        // instance.
                        dietaryAdapter = new CommonAdapter<SuggestBean>(ctx, list, R.layout.item_suggest) {
                            @Override
                            public void convert(ViewHolder viewHolder, SuggestBean item) {
                                viewHolder.setText(R.id.title, item.getTitle());
                                if (item.getTime() != null) {
                                    viewHolder.setText(R.id.date_tv, "发布时间:" + item.getTime());
                                } else {
                                    viewHolder.setText(R.id.date_tv, "");
                                }
                            }
                        };
                        dietary_advice_list.setAdapter(dietaryAdapter);
                        dietary_advice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The clicked bean is serialized to JSON and passed under the key
                                // "SuggestBean" in the bundle given to the full-screen fragment.
                                SuggestBean item = (SuggestBean) parent.getItemAtPosition(position);
                                Bundle bundle = new Bundle();
                                bundle.putString("SuggestBean", JsonUtils.objectToJson(item));
                                MasterFragmentController.getInstance().
                                        chgFragment(WDH5FulScreenFragment.class.getName(),bundle);

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(int whatAPI) {

                }

            });
        }

        InterfaceMethodManager.getHealthIntervention(new NetCallBack() {
            @Override
            public void processMessage(int whatAPI, String responseDesc) {
                try {
                    JSONArray jsonarray = new JSONArray(responseDesc);
                    List<DoctorSugestBean> DoctorSugestBeans = new ArrayList<>();

                    // Elements are read from last to first and only those with doctor, measure
                    // type, time and detail all present are kept. Because the sort below is
                    // stable, among entries with equal times the one that came first in the array
                    // ends up last and is shown: array [A, B] with equal times becomes [B, A].
                    for (int i = jsonarray.length() -1; i >= 0; i--) {
                        DoctorSugestBean alarmAppBean = JsonUtils.jsonToBean(jsonarray.get(i).toString(), DoctorSugestBean.class);
                        if (alarmAppBean.getInterventionDoctor() != null && alarmAppBean.getMessureType() != null
                                && alarmAppBean.getInterventionTime() != null && alarmAppBean.getInterventionDetail() != null){
                            DoctorSugestBeans.add(alarmAppBean);
                        }
                    }

                    Collections.sort(DoctorSugestBeans, new Comparator<DoctorSugestBean>() {
                        @Override
                        public int compare(DoctorSugestBean o1, DoctorSugestBean o2) {
                            // Times are compared as strings, so ordering is lexicographic: "09:00"
                            // sorts before "10:00", but "9:00" sorts after "10:00".
                            return o1.getInterventionTime().compareTo(o2.getInterventionTime());
                        }
                    });

                    // 显示处理时间最新的一条
                    int i = DoctorSugestBeans.size() - 1;
                    // Only the last element after sorting, the greatest time string, is shown;
                    // with no valid element the texts stay as they were.
                    if (i >= 0){
                        DoctorSugestBean alarmAppBean = DoctorSugestBeans.get(i);
                        SpannableStringBuilder style = new SpannableStringBuilder("医生：" + alarmAppBean.getInterventionDoctor());
                        // The span covers characters 0 and 1, the two-character label before the
                        // colon, so only the label is tinted with text_aa.
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_aa)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_doctor.setText(style);
                        tv_suggest.setText(alarmAppBean.getInterventionDetail());

                        tv_date.setText("处理时间:"+ alarmAppBean.getInterventionTime());

                        // The symptom is appended as-is after its label, which is tinted the same
                        // way.
                        style1 = new SpannableStringBuilder("症状：" + alarmAppBean.getSymptomatic());
                        style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_aa)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_symptom.setText(style1);

                    }

                } catch (Exception e) {
                    // Any failure, including a reply that is not a JSON array, is only logged and
                    // leaves the previous texts.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int whatAPI) {

            }
        });

    }

    public void setTips(String notice_content) {
        // Writes to the static tip view, so getView must have run first.
        tv_tip.setText(notice_content);
    }

    public void setName() {
        String string = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
        // Skipped when the stored person JSON is missing, empty or the literal "null"; otherwise
        // the age is derived from the birth date in the ID number.
        if (string != null && !string.equals("") && !string.equals("null")) {
            PeopleInfoApp quickOldmenInfo = JsonUtils.jsonToBean(string, PeopleInfoApp.class);
            String s = IdcardUtils.getBirthByIdCard(quickOldmenInfo.getPpl_IDnumber());
            int age = IdcardUtils.getAgeByBirthDay(s);

            tv_info_name.setText(quickOldmenInfo.getPpl_name() + "");
            tv_info_age.setText(age + "岁");
            // The avatar source is the host's get_me(), not the stored record.
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(img_info_icon, SdkInterfaceManager.getHostApplicationItf().get_me());
        }
    }

    public void setBMI(int high) {
        // Shows "BMI>24" for 24.
        tv_info_bmi.setText("BMI>" + high);
    }
}
