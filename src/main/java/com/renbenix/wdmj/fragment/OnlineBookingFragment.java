/*
 * Runs a seven-step appointment booking flow inside one fragment: patient, hospital, department,
 * doctor, time slot, confirmation and completion. The int field place holds the current step, and
 * every selection handler sets it and then calls setOnlineBookOnClick, which shows the panel for
 * that step and repaints the timeline strip. Each choice triggers the next network request through
 * InterfaceMethodManager: hospitals, then departments for hospitalCode, then doctors for
 * departmentCode, then a ten-day schedule for doctorCode. Each code field must therefore be set
 * before the request that reads it. The commit button sends the collected codes, scheduleId and
 * serviceDate to makeAnAppointment and shows the returned order code on the last step.
 */
package com.renbenix.wdmj.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.AutoLineBreakLayout;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.HorizontalListView;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.entity.DepartmentBean;
import com.renbenix.wdmj.entity.DoctorBean;
import com.renbenix.wdmj.entity.DoctorScheduleBean;
import com.renbenix.wdmj.entity.DoctorTimeBean;
import com.renbenix.wdmj.entity.SubscribeHospitalList;
import com.renbenix.wdmj.net.InterfaceMethodManager;
import com.renbenix.wdmj.net.NetCallBack;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.utils.V;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: ${在线预约}
 */

public class OnlineBookingFragment extends LegacyBaseFragment {

    /**
     * Seven step panels, from ll_of_patient to ll_complete, in step order; setOnlineBookOnClick
     * makes the one whose index equals place visible and hides the rest.
     */
    private LinearLayout ll_of_patient;
    private LinearLayout ll_choose_hospital;
    private LinearLayout ll_choose_department;
    private LinearLayout ll_choose_doctor;
    private LinearLayout ll_choose_time;
    private LinearLayout ll_affirm_info;
    private LinearLayout ll_complete;
    private TextView tv_affirm_info_date;
    private TextView tv_affirm_info_doctor;
    private TextView tv_affirm_info_cost;
    private TextView tv_affirm_info_balance;
    private TextView btn_commit;
    private TextView tv_info_name;
    private TextView tv_info_hospital;
    private TextView tv_info_departments;
    private TextView tv_info_doctor;
    private TextView tv_info_time;
    private TextView tv_info_phone;
    private TextView tv_info_balance;
    private TextView btn_confirm;
    private TextView tv_back;
    private ImageView iv_back;

    private AutoLineBreakLayout abl_department;
    private ListView hospitalList;
    private EditText et_affirm_info_hospital;
    private HorizontalListView choose_time_list;
    private GridView doctorGrid;
    private CommonAdapter timeLineAdapter;

    /**
     * Codes picked in the earlier steps. hospitalCode, departmentCode and doctorCode are each
     * written by a click handler just before the request that reads them, and all are sent
     * together by the commit button.
     */
    private String hospitalCode;
    private String departmentCode;
    private String doctorCode;
    private String serviceDate;
    private String uuid;
    /**
     * Schedule entry id for the chosen half-day, set when a morning or afternoon icon is tapped
     * and passed to makeAnAppointment; it stays at zero until then.
     */
    private int scheduleId;
    private int serviceHour;
    private int serviceMinute;
    private String memo;

    /**
     * Current step index, 0 to 6, matching both the panel shown by setOnlineBookOnClick and the
     * position in the timeline list; timeline entries at or before this index are drawn green.
     */
    private int place = 0;

    /**
     * Bounds of the last schedule request, rewritten by getDoctorScheduleList as today and today
     * plus ten days in yyyy-MM-dd form.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * format gives the yyyy-MM-dd strings used for request bounds and for matching reserveDate;
     * format2 gives the short MM/dd labels shown in the time picker.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format2 = new SimpleDateFormat("MM/dd");

    /**
     * Inflates the booking layout and hands the root to initView(View), which finds the views,
     * wires the handlers and starts the hospital request.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_online_booking, container, false);
        initView(mRoot);
        return mRoot;
    }

    /**
     * Binds the views of all seven panels, then builds the timeline and starts loading hospitals.
     * Everything after the saved-patient check runs only when patient info is stored, so without
     * it the timeline adapter, the commit handler and initData are not set up.
     */
    public void initView(final View view) {
        ll_of_patient = V.f(view, R.id.ll_of_patient);
        CircleImageView iv_of_patient = V.f(view, R.id.avatar);
        ll_choose_department = V.f(view, R.id.ll_choose_department);
        abl_department = V.f(view, R.id.abl_department);
        ll_choose_hospital = V.f(view, R.id.ll_choose_hospital);
        hospitalList = V.f(view, R.id.hospitalList);
        ll_choose_doctor = V.f(view, R.id.ll_choose_doctor);
        doctorGrid = V.f(view, R.id.doctorList);
        // The doctor grid lays out its cards two per row.
        doctorGrid.setNumColumns(2);
        ll_choose_time = V.f(view, R.id.ll_choose_time);
        choose_time_list = V.f(view, R.id.choose_time_list);
        ll_affirm_info = V.f(view, R.id.ll_affirm_info);

        tv_affirm_info_date = V.f(view, R.id.tv_affirm_info_date);
        et_affirm_info_hospital = V.f(view, R.id.et_affirm_info_hospital);
        tv_affirm_info_doctor = V.f(view, R.id.tv_affirm_info_doctor);
        tv_affirm_info_cost = V.f(view, R.id.tv_affirm_info_cost);
        tv_affirm_info_balance = V.f(view, R.id.tv_affirm_info_balance);
        CheckBox cb_selector = V.f(view, R.id.cb_selector);
        btn_commit = V.f(view, R.id.btn_commit);

        ll_complete = V.f(view, R.id.ll_complete);
        tv_info_name = V.f(view, R.id.tv_info_name);
        tv_info_hospital = V.f(view, R.id.tv_info_hospital);
        tv_info_departments = V.f(view, R.id.tv_info_departments);
        tv_info_doctor = V.f(view, R.id.tv_info_doctor);
        tv_info_phone = V.f(view, R.id.tv_info_phone);
        tv_info_balance = V.f(view, R.id.tv_info_balance);
        btn_confirm = V.f(view, R.id.btn_confirm);
        tv_info_time = V.f(view, R.id.tv_info_time);

        iv_back = V.f(view, R.id.iv_back);
        tv_back = V.f(view, R.id.tv_back);

        // Both back controls, and the confirm button on the completion panel, leave the fragment
        // through MasterFragmentController rather than stepping back one booking step.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        // The avatar is loaded from the value of get_me() before the saved-patient check, so it is
        // shown even when the method returns early.
        HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(iv_of_patient, SdkInterfaceManager.getHostApplicationItf().get_me());
        // Saved patient info is a JSON string in the SDK preferences; a missing entry, an empty
        // string or the literal text "null" ends setup here.
        String oldmenInfo = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
        if (oldmenInfo == null || oldmenInfo.equals("") || oldmenInfo.equals("null")) {
            return;
        }
        // The parsed PeopleInfoApp supplies the patient name shown on the completion panel.
        PeopleInfoApp peopleInfo = JsonUtils.jsonToBean(oldmenInfo, PeopleInfoApp.class);

        tv_info_name.setText("就诊人:" + peopleInfo.getPpl_name());

        HorizontalListView hl_timeLine = V.f(view, R.id.hl_timeLine);

        // Tapping the patient avatar is the way out of step 0: it moves to step 1, the hospital
        // list.
        iv_of_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                place = 1;
                setOnlineBookOnClick();
            }
        });

        //科室的布局
        List<String> departmentList = new ArrayList<>();

        for (int i = 0; i < departmentList.size(); i++) {
            LinearLayout linearLayout_robot = (LinearLayout) LayoutInflater.from(getOwner())
                    .inflate(R.layout.item_departments, null);
            final TextView tv_departments = linearLayout_robot.findViewById(R.id.tv_departments);
            tv_departments.setText(departmentList.get(i));
            tv_departments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(getOwner(), tv_departments.getText().toString(), Toast.LENGTH_SHORT).show();
                    place = 3;
                    setOnlineBookOnClick();
                }
            });
            abl_department.addView(linearLayout_robot);
        }

        //医院的布局
        final List<String> hospitalNameList = new ArrayList<>();

        ArrayAdapter<String> hospitalAdapter = new ArrayAdapter<String>(getOwner(), R.layout.item_hospital, hospitalNameList);
        hospitalList.setAdapter(hospitalAdapter);
        hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getOwner(), hospitalNameList.get(position), Toast.LENGTH_SHORT).show();
                place = 2;
                setOnlineBookOnClick();
            }
        });

        //医生的布局
        final List<String> doctorNameList = new ArrayList<>();

        CommonAdapter<String> doctorNameAdapter = new CommonAdapter<String>(getOwner(), doctorNameList, R.layout.item_grid_doctor) {
            @Override
            public void convert(ViewHolder helper, String item) {
                View convertView = helper.getConvertView();

                RelativeLayout ll_grid_doctor = V.f(convertView, R.id.ll_grid_doctor);
                CircleImageView doctor_avatar = V.f(convertView, R.id.doctor_avatar);
                TextView doctor_name = V.f(convertView, R.id.doctor_name);
                TextView doctor_type = V.f(convertView, R.id.doctor_type);

                doctor_name.setText(item);

                ll_grid_doctor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        place = 4;
                        setOnlineBookOnClick();
                    }
                });
            }
        };

        doctorGrid.setAdapter(doctorNameAdapter);


        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("sub", "scheduleId=" + scheduleId);
                // The request sends whatever was chosen in the earlier steps. A failed request shows
                // a notice and leaves the user on the confirmation step.
                InterfaceMethodManager.makeAnAppointment(hospitalCode, departmentCode, doctorCode, scheduleId, serviceDate, new NetCallBack() {
                    @Override
                    public void processMessage(int messageId, String message) {
                        Log.d("sub", "makeAnAppointment=" + message);
                        // A 200 reply carries a JSON object whose orderCode is shown as the
                        // patient's number; a 200 with a null body changes nothing on screen.
                        if (messageId == 200) {
                            if (message != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    // If orderCode is absent, get throws and the catch shows the
                                    // failure notice, so place stays at the confirmation step.
                                    String  uuid = jsonObject.get("orderCode").toString();
                                    tv_info_phone.setText("您的号码:" + uuid);

                                    place = 6;
                                    setOnlineBookOnClick();
                                    // After success the timeline strip is hidden, so the
                                    // completion panel cannot be left by tapping an earlier step.
                                    hl_timeLine.setVisibility(View.GONE);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Toast.makeText(getOwner(), "预约失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getOwner(), "预约失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        Toast.makeText(getOwner(), "预约失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        //hl_timeLine
        List<String> list = new ArrayList<>();
        list.add("就诊人");
        list.add("选择医院");
        list.add("选择科室");
        list.add("选择医生");
        list.add("就诊时间");
        list.add("核对信息");
        list.add("完成");

        // Timeline entries are coloured from place on every bind; setOnlineBookOnClick calls
        // notifyDataSetChanged so the strip follows each step change.
        timeLineAdapter = new CommonAdapter<String>(getOwner(), list, R.layout.item_booking_timeline) {
            @Override
            public void convert(ViewHolder helper, String item) {
                View convertView = helper.getConvertView();
                ImageView imgTimeLine = V.f(convertView, R.id.image);
                View lineLeft = V.f(convertView, R.id.line_left);
                View lineRight = V.f(convertView, R.id.line_right);
                TextView stepName = V.f(convertView, R.id.tv_step_name);
                // The first entry has no left connector and the last has no right connector, so
                // the strip starts and ends on a point.
                lineLeft.setVisibility(helper.getPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
                lineRight.setVisibility(helper.getPosition() == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                stepName.setText(item);

                // With place 3, positions 0 to 3 get green points, labels and left lines, position
                // 3 gets a gray right line because 3 + 1 > 3, and positions 4 to 6 stay gray.
                lineLeft.setBackgroundResource(helper.getPosition() <= place ? R.color.text_color_green : R.color.text_aa);
                lineRight.setBackgroundResource(helper.getPosition() + 1 <= place ? R.color.text_color_green : R.color.text_aa);
                imgTimeLine.setImageResource(helper.getPosition() <= place ? R.drawable.ic_timeline_point_1 : R.drawable.ic_timeline_point_2);
                stepName.setBackgroundResource(helper.getPosition() <= place ? R.drawable.shape_text_green : R.drawable.shape_text_gray);
                stepName.setTextColor(helper.getPosition() <= place ? getOwner().getResources().getColor(R.color.text_color_green) : getOwner().getResources().getColor(R.color.text_aa));

                // The final entry overrides the point image with the unselected checkbox icon and
                // drops the label background, whatever place is.
                if (helper.getPosition() == list.size() - 1) {
                    imgTimeLine.setImageResource(R.drawable.ic_checkbox_not_selected);
                    stepName.setBackground(null);
                }

                stepName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Labels work only as back navigation: tapping a step before place returns
                        // to it, while tapping the current or a later step shows the in-order
                        // notice. Going back does not clear codes chosen in later steps.
                        if (place > helper.getPosition()) {
                            place = helper.getPosition();
                            setOnlineBookOnClick();
                        } else {
                            Toast.makeText(getOwner(), "请按顺序填写", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };

        hl_timeLine.setAdapter(timeLineAdapter);


        // Hospitals load last, after the timeline adapter that their click handler refreshes
        // through setOnlineBookOnClick has been created.
        initData();
    }

    //获取科室列表
    public void getDepartmentList() {

        // Requests departments for the current hospitalCode, which the hospital click handler sets
        // before calling here. The reply is read as a JSON array without checking messageId.
        InterfaceMethodManager.getsubscribeDepartmentList(hospitalCode, new NetCallBack() {
            @Override
            public void processMessage(int messageId, String message) {

                try {
                    JSONArray jsonArray = new JSONArray(message);
                    List<DepartmentBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DepartmentBean bean = JsonUtils.jsonToBean(jsonArray.get(i).toString(), DepartmentBean.class);
                        list.add(bean);
                    }

                    // Old departments are removed only after the whole array has parsed. A parse
                    // failure leaves the list empty, as it is cleared when a hospital is chosen.
                    abl_department.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        LinearLayout linearLayout_robot = (LinearLayout) LayoutInflater.from(getOwner())
                                .inflate(R.layout.item_departments, null);
                        final TextView tv_departments = linearLayout_robot.findViewById(R.id.tv_departments);
                        tv_departments.setText(list.get(i).getDepartmentName());
                        final DepartmentBean departmentBean = list.get(i);
                        tv_departments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // departmentCode is stored before getDoctorList runs because that
                                // request reads the field.
                                place = 3;
                                departmentCode = departmentBean.getDepartmentCode();
                                tv_info_departments.setText("科室:" + departmentBean.getDepartmentName());
                                getDoctorList();
                                setOnlineBookOnClick();
                            }
                        });
                        abl_department.addView(linearLayout_robot);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getOwner(), "科室获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode) {
                Toast.makeText(getOwner(), "科室获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //医院布局
    public void initData() {

        // Fetches the hospital list and replaces the empty placeholder adapter set in initView
        // with one bound to SubscribeHospitalList items.
        InterfaceMethodManager.getSubscribeHospitalList(new NetCallBack() {
            @Override
            public void processMessage(int messageId, String message) {
                Gson gson = new Gson();
                List<SubscribeHospitalList> hospitalLists = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(message);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SubscribeHospitalList subscribeHospitalList = gson.fromJson(jsonArray.get(i).toString(), SubscribeHospitalList.class);
                        hospitalLists.add(subscribeHospitalList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CommonAdapter<SubscribeHospitalList> hospitalAdapter = new CommonAdapter<SubscribeHospitalList>(getOwner(), hospitalLists, R.layout.item_hospital) {
                    @Override
                    public void convert(ViewHolder helper, final SubscribeHospitalList item) {
                        View convertView = helper.getConvertView();
                        TextView tv_hospital = V.f(convertView, R.id.tv_hospital);

                        tv_hospital.setText(item.getHospitalName());

                        tv_hospital.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Choosing a hospital stores hospitalCode, fills both hospital
                                // labels, clears the old department row and fetches the new
                                // departments before moving to step 2.
                                hospitalCode = item.getHospitalCode();
                                et_affirm_info_hospital.setText(item.getHospitalName());
                                tv_info_hospital.setText("医院:" + item.getHospitalName());
                                place = 2;
                                abl_department.removeAllViews();
                                getDepartmentList();
                                setOnlineBookOnClick();
                            }
                        });

                    }
                };

                hospitalList.setAdapter(hospitalAdapter);
            }

            // A failed hospital request leaves the empty placeholder list in place and gives no
            // notice.
            @Override
            public void onError(int errorCode) {

            }
        });


    }

    //获取医生列表
    public void getDoctorList() {

        // Requests doctors for the current departmentCode and, as with hospitals, sets a new grid
        // adapter even when parsing failed, which then shows only the entries parsed so far.
        InterfaceMethodManager.getSubscribeDoctorList(departmentCode, new NetCallBack() {
            @Override
            public void processMessage(int messageId, String message) {
                Gson gson = new Gson();
                List<DoctorBean> doctorBeanList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(message);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DoctorBean doctorBean = gson.fromJson(jsonArray.get(i).toString(), DoctorBean.class);
                        doctorBeanList.add(doctorBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CommonAdapter<DoctorBean> doctorAdapter = new CommonAdapter<DoctorBean>(getOwner(), doctorBeanList, R.layout.item_grid_doctor) {
                    @Override
                    public void convert(ViewHolder helper, final DoctorBean item) {
                        View convertView = helper.getConvertView();

                        RelativeLayout ll_grid_doctor = V.f(convertView, R.id.ll_grid_doctor);
                        CircleImageView doctor_avatar = V.f(convertView, R.id.doctor_avatar);
                        TextView doctor_name = V.f(convertView, R.id.doctor_name);
                        TextView doctor_type = V.f(convertView, R.id.doctor_type);


                        // Each card shows name and title separated by a bar, with the service
                        // price followed by 元 as its second line.
                        doctor_name.setText(item.getDoctorName() + " | " + item.getDoctorTitle());
                        doctor_type.setText(item.getServicePrice() + "元");

                        // The photo is fetched with Glide only for a non-empty URL, scaled to 256
                        // by 256 and center-cropped, with the default photo shown while loading
                        // and on error.
                        if(item.getImageUrl() != null && !item.getImageUrl().equals(""))
                            Glide.with(getOwner()).load(item.getImageUrl()).override(256,256).placeholder(R.drawable.pic_default_photo).error(R.drawable.pic_default_photo).centerCrop().into(doctor_avatar);
                        ll_grid_doctor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // doctorCode is set before getDoctorScheduleList because that
                                // request reads it; the fee label set here is what the
                                // confirmation panel shows.
                                doctorCode = item.getDoctorCode();
                                tv_affirm_info_doctor.setText("医生:" + item.getDoctorName());
                                tv_info_doctor.setText("医生:" + item.getDoctorName());
                                tv_affirm_info_cost.setText("挂号费:" + item.getServicePrice() + "元");
                                getDoctorScheduleList();
                                place = 4;
                                setOnlineBookOnClick();
                            }
                        });

                    }
                };
                doctorGrid.setAdapter(doctorAdapter);
            }

            // A failed doctor request keeps whatever grid adapter was set before and gives no
            // notice.
            @Override
            public void onError(int errorCode) {

            }
        });
    }

    //获取距今指定天数的日期字符串
    private String getPastDate(SimpleDateFormat simpleDateFormat, int past) {
        // Returns today shifted by past days, formatted with the given pattern; the offset is
        // added, so a negative value moves backward.
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day of year beyond the year's end rolls into the
        // next year: on day 360 of a 365-day year with past 10, the field becomes 370, which
        // resolves to day 5 of the next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        String result = simpleDateFormat.format(calendar.getTime());
        Log.d(null, result);
        return result;
    }

    //将日期转换成周
    private String dateToWeek(String datetime) {
        // Maps a yyyy-MM-dd string to a weekday label, Sunday first.
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        try {
            // If the string does not parse, the calendar keeps the current time, so today's
            // weekday is returned instead of an error.
            datet = format.parse(datetime);
            cal.setTime(datet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // directly; a Wednesday gives 4 - 1 = 3, the fourth label.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    public void getDoctorScheduleList() {

        // The request spans from today's date to the date ten days on, matching the eleven day
        // cells built below.
        Date date = new Date();
        startTime = format.format(date);
        endTime = getPastDate(format, 10);

        InterfaceMethodManager.getScheduleList(doctorCode, startTime, endTime, new NetCallBack() {
            @Override
            public void processMessage(int messageId, String message) {
                Gson gson = new Gson();
                List<DoctorScheduleBean> doctorBeanList = new ArrayList<>();
                try {
                    // On a JSON error the schedule list holds only the entries parsed before it,
                    // and days without a match are shown as not working.
                    JSONArray jsonArray = new JSONArray(message);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DoctorScheduleBean doctorBean = gson.fromJson(jsonArray.get(i).toString(), DoctorScheduleBean.class);
                        doctorBeanList.add(doctorBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                List<DoctorTimeBean> weekDateList = new ArrayList<>();

                // Builds one cell per day for j from 0 to 10, eleven cells in all; each cell
                // compares the yyyy-MM-dd date for that offset with every schedule's reserveDate.
                for(int j=0;j<11;j++) {
                    DoctorTimeBean doctorTimeBean = new DoctorTimeBean();
                    doctorTimeBean.setTimeName(getPastDate(format2, j));
                    doctorTimeBean.setIswork("0");
                    doctorTimeBean.setWeek(dateToWeek(getPastDate(format, j)));
                    doctorTimeBean.setAm("");
                    doctorTimeBean.setPm("");
                    // Every schedule whose reserveDate equals this day is checked, so the am and pm
                    // flags can come from separate entries. The schedule id of each half-day is
                    // looked up again when it is tapped.
                    for(int k=0;k<doctorBeanList.size();k++) {
                        if (getPastDate(format, j).equals(doctorBeanList.get(k).getReserveDate())) {
                            // A day counts as working if any schedule matches, even one with no
                            // places left; am and pm are set only when that half-day's remaining
                            // count is above zero.
                            doctorTimeBean.setIswork("1");
                            if (doctorBeanList.get(k).getPartCode().equals("am") && doctorBeanList.get(k).getRemianCount() > 0) {
                                doctorTimeBean.setAm("am");
                            }

                            if (doctorBeanList.get(k).getPartCode().equals("pm") && doctorBeanList.get(k).getRemianCount() > 0) {
                                doctorTimeBean.setPm("pm");
                            }

                            // With several matches on one day, the last match supplies schedulId
                            // and serviceDate.
                            doctorTimeBean.setSchedulId(doctorBeanList.get(k).getSchedulId());
                            doctorTimeBean.setServiceDate(doctorBeanList.get(k).getReserveDate());
                        }
                    }

                    weekDateList.add(doctorTimeBean);
                }

                // Each cell shows its weekday and MM/dd label; both half-day icons appear only on
                // working days, with the bookable icon for a set flag and the non-booking icon
                // otherwise.
                CommonAdapter<DoctorTimeBean> houseAdapter = new CommonAdapter<DoctorTimeBean>(getOwner(), weekDateList, R.layout.item_choose_time) {
                    @Override
                    public void convert(ViewHolder helper, final DoctorTimeBean item) {
                        View convertView = helper.getConvertView();
                        TextView tv_date = V.f(convertView, R.id.tv_date);
                        TextView tv_week = V.f(convertView, R.id.tv_week);
                        ImageView img_forenoon = V.f(convertView, R.id.img_forenoon);
                        ImageView img_afternoon = V.f(convertView, R.id.img_afternoon);

                        tv_week.setText(item.getWeek());
                        tv_date.setText(item.getTimeName());
                        if (item.getIswork().equals("1")) {

                            img_forenoon.setVisibility(View.VISIBLE);
                            img_afternoon.setVisibility(View.VISIBLE);
                        } else {
                            img_forenoon.setVisibility(View.GONE);
                            img_afternoon.setVisibility(View.GONE);
                        }

                        if (!item.getAm().equals(""))
                            img_forenoon.setImageResource(R.drawable.ic_reservation);
                        else
                            img_forenoon.setImageResource(R.drawable.ic_non_booking);

                        if (!item.getPm().equals(""))
                            img_afternoon.setImageResource(R.drawable.ic_reservation);
                        else
                            img_afternoon.setImageResource(R.drawable.ic_non_booking);

                        img_forenoon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on a morning without places does nothing. Otherwise the
                                // labels and serviceDate are set, and scheduleId becomes that of
                                // the last am schedule on serviceDate, falling back to the cell's
                                // own id when none matches.
                                if (!item.getAm().equals("")) {
                                    tv_affirm_info_date.setText("时间:" + item.getTimeName() + " 上午");
                                    tv_info_time.setText("时间:" + item.getTimeName() + " 上午");
                                    scheduleId = item.getSchedulId();
                                    serviceDate = item.getServiceDate();
                                    for (DoctorScheduleBean bean : doctorBeanList) {
                                        if (serviceDate.equals(bean.getReserveDate()) && "am".equals(bean.getPartCode())) {
                                            scheduleId = bean.getSchedulId();
                                        }
                                    }
                                    place = 5;
                                    setOnlineBookOnClick();
                                }
                            }
                        });

                        img_afternoon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // As with the morning icon, a tap is ignored unless the pm flag
                                // was set, and an accepted tap moves on to the confirmation step.
                                if (!item.getPm().equals("")) {
                                    tv_affirm_info_date.setText("时间:" + item.getTimeName() + " 下午");
                                    tv_info_time.setText("时间:" + item.getTimeName() + " 下午");
                                    // Morning and afternoon share the same serviceDate; the
                                    // scheduleId is taken from the afternoon entry.
                                    scheduleId = item.getSchedulId();
                                    serviceDate = item.getServiceDate();
                                    for (DoctorScheduleBean bean : doctorBeanList) {
                                        if (serviceDate.equals(bean.getReserveDate()) && "pm".equals(bean.getPartCode())) {
                                            scheduleId = bean.getSchedulId();
                                        }
                                    }
                                    place = 5;
                                    setOnlineBookOnClick();
                                }
                            }
                        });
                    }
                };
                choose_time_list.setAdapter(houseAdapter);
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Repaints the timeline first so its colours match the new place, then shows the panel whose
     * index equals place and hides the others; a place outside 0 to 6 hides all seven. It needs
     * timeLineAdapter, which initView creates only after the saved-patient check.
     */
    public void setOnlineBookOnClick() {
        timeLineAdapter.notifyDataSetChanged();
        ll_of_patient.setVisibility(place == 0 ? View.VISIBLE : View.GONE);
        ll_choose_hospital.setVisibility(place == 1 ? View.VISIBLE : View.GONE);
        ll_choose_department.setVisibility(place == 2 ? View.VISIBLE : View.GONE);
        ll_choose_doctor.setVisibility(place == 3 ? View.VISIBLE : View.GONE);
        ll_choose_time.setVisibility(place == 4 ? View.VISIBLE : View.GONE);
        ll_affirm_info.setVisibility(place == 5 ? View.VISIBLE : View.GONE);
        ll_complete.setVisibility(place == 6 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns a fixed name for this fragment, overriding the base class method.
     */
    @Override
    public String getRealName() {
        return "OnlineBooking";
    }
}
