/*
 * Runs a video-consultation booking screen as a series of steps. The int field place picks which
 * of seven panels is visible and how much of the horizontal timeline is drawn green. Setup reads a
 * stored patient JSON from preferences. Only when that JSON is present does it wire the listeners,
 * build the timeline adapter and call initData, which jumps to the department step and requests
 * departments. Choosing a doctor fills the confirmation text and requests an 11-day schedule.
 * Choosing a morning or afternoon slot stores scheduleId and serviceDate. Submitting sends the
 * stored codes and shows the returned order code on the last step. Each selection changes place
 * and then calls setOnlineBookOnClick to redraw.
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
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.AutoLineBreakLayout;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.HorizontalListView;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.entity.DoctorBean;
import com.renbenix.wdmj.entity.DoctorScheduleBean;
import com.renbenix.wdmj.entity.DoctorTimeBean;
import com.renbenix.wdmj.entity.OfficeListBean;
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
 * 视频咨询预约页面
 */
public class OnlinedDoctorFragment extends LegacyBaseFragment {
    /**
     * Assigned only inside the patient-present branch of initView(View). setOnlineBookOnClick
     * calls notifyDataSetChanged on it first, so that method relies on this adapter having been
     * built.
     */
    private CommonAdapter timeLineAdapter;//时间布局适配器
    private LinearLayout ll_of_patient;//选择就诊人
    private LinearLayout ll_choose_department;//选择科室
    private AutoLineBreakLayout abl_department;//就诊科室列表
    private LinearLayout ll_choose_hospital;//选择医院
    private ListView hospitalList;//选择医院列表
    private LinearLayout ll_choose_doctor;//选择医生
    private GridView doctorGrid;//选择医生列表
    private LinearLayout ll_choose_time;//预约时间
    private HorizontalListView choose_time_list;//可预约时间列表
    private LinearLayout ll_affirm_info;//确认预约信息
    private TextView tv_affirm_info_date;//预约信息——预约日期
    private EditText et_affirm_info_hospital;//预约信息——预约医院
    private TextView tv_affirm_info_doctor;//预约信息——预约医生
    private TextView tv_affirm_info_cost;//预约信息——挂号费用
    private TextView tv_affirm_info_balance;//预约信息——余额
    private TextView btn_commit;//提交订单
    private LinearLayout ll_complete;//完成预约
    private TextView tv_info_name;//预约成功——就医人
    private TextView tv_info_hospital;//预约成功——预约医院
    private TextView tv_info_departments;//预约成功——就诊科室
    private TextView tv_info_doctor;//预约成功——预约医生
    private TextView tv_info_phone;//预约成功——预约号码
    private TextView tv_info_balance;//预约成功——余额
    private TextView btn_confirm;//确认
    private TextView tv_info_time;//预约成功——预约时间
    /**
     * Step index shared by every handler. setOnlineBookOnClick shows the panel whose index equals
     * it. The timeline draws every position less than or equal to it in green. Any value outside 0
     * to 6 hides all panels.
     */
    private int place = 0;//当前步骤 0~6，对应显示的页面
    private ImageView iv_back;
    private TextView tv_back;
    private TextView tv_shop_title;

    //参数
    private String uuid;
    private String hospitalCode;//医院编码/医院ID
    private String departmentCode;//科室编码
    private String doctorCode;//医生编码
    /**
     * Copied from the chosen DoctorTimeBean by the morning and afternoon click handlers. Sent
     * unchanged to makeAnAppointment.
     */
    private int scheduleId;//排班ID
    private String serviceDate;//排班日期（yyyy-MM-dd）
    private String memo;
    /**
     * Both are rewritten by getDoctorScheduleList on each call, to today and to today plus ten
     * days, using format.
     */
    private String startTime = "";// 排班开始时间(yyyy-MM-dd)
    private String endTime = "";//排班结束时间 (yyyy-MM-dd)

    private int serviceHour, serviceMinute;
    /**
     * Formats the request dates, and produces the strings compared with each schedule entry's
     * reserveDate. That comparison uses equals, so this pattern must match the server's date text
     * exactly. dateToWeek also uses it to parse.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Produces the short month/day label shown above each day in the time list.
     */
    SimpleDateFormat format2 = new SimpleDateFormat("MM/dd");

    /**
     * Inflates the layout without attaching it to container, lets the overload bind views and
     * listeners, then returns the root to the base class.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_booking, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds all panel views and the back handlers every time. Everything that needs a stored
     * patient runs only when the preference check below passes; otherwise place stays 0 and no
     * data is requested.
     */
    public void initView(final View view) {
        ll_of_patient = V.f(view, R.id.ll_of_patient);
        final CircleImageView avatarView = V.f(view, R.id.avatar);
        ll_choose_department = V.f(view, R.id.ll_choose_department);
        abl_department = V.f(view, R.id.abl_department);
        ll_choose_hospital = V.f(view, R.id.ll_choose_hospital);
        hospitalList = V.f(view, R.id.hospitalList);
        ll_choose_doctor = V.f(view, R.id.ll_choose_doctor);
        doctorGrid = V.f(view, R.id.doctorList);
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
        tv_shop_title = V.f(view, R.id.tv_shop_title);
        tv_shop_title.setText("视频咨询");

        // The back icon, the back text and the final confirm button all do the same thing: they
        // ask the shared controller to return to the previous fragment.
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

        // Loads the host user's head photo before the preference check, so the avatar appears even
        // when the rest of the flow is not wired.
        HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(avatarView, SdkInterfaceManager.getHostApplicationItf().get_me());
        String str = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
        // Rejects a missing string, an empty string and the literal text null, so jsonToBean only
        // receives content.
        if (str != null && !str.equals("") && !str.equals("null")) {
            PeopleInfoApp patientInfo = JsonUtils.jsonToBean(str, PeopleInfoApp.class);
            tv_info_name.setText("就诊人:" + patientInfo.getPpl_name());
            // A local variable captured by the submit callback, which hides the timeline once the
            // order succeeds.
            HorizontalListView hl_timeLine = V.f(view, R.id.hl_timeLine);

            // Tapping the avatar moves to index 1, which setOnlineBookOnClick maps to the hospital
            // panel.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    place = 1;
                    setOnlineBookOnClick();
                }
            });

            //科室
            final List<String> list = new ArrayList<>();

            // Each string in list becomes a chip in the line-breaking layout. Tapping a chip shows
            // its text in a toast and moves to index 3, the doctor panel.
            for (int i = 0; i < list.size(); i++) {
                final LinearLayout ll_departments = (LinearLayout) LayoutInflater.from(getOwner()).inflate(R.layout.item_departments, null);
                final TextView tv_departments = ll_departments.findViewById(R.id.tv_departments);
                tv_departments.setText(list.get(i));
                tv_departments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getOwner(), tv_departments.getText().toString(), Toast.LENGTH_SHORT).show();
                        place = 3;
                        setOnlineBookOnClick();
                    }
                });

                abl_department.addView(ll_departments);
            }

            //医院
            final List<String> list1 = new ArrayList<>();
            // The hospital rows are backed directly by list1, so the clicked position indexes the
            // same list for the toast before the step moves to index 2.
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(getOwner(), R.layout.item_hospital, list1);
            hospitalList.setAdapter(arrayAdapter);
            hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(getOwner(), list1.get(position), Toast.LENGTH_SHORT).show();
                    place = 2;
                    setOnlineBookOnClick();
                }
            });

            //医生
            ArrayList<String> list3 = new ArrayList<>();
            // A String-backed doctor grid. getDoctorList later sets its own DoctorBean adapter on
            // the same grid, replacing this one.
            CommonAdapter adapter = new CommonAdapter<String>(getOwner(), list3, R.layout.item_grid_doctor) {
                @Override
                public void convert(ViewHolder helper, String item) {
                    View view = helper.getConvertView();
                    RelativeLayout ll_grid_doctor = V.f(view, R.id.ll_grid_doctor);
                    CircleImageView doctor_avatar = V.f(view, R.id.doctor_avatar);
                    TextView doctor_name = V.f(view, R.id.doctor_name);
                    TextView doctor_type = V.f(view, R.id.doctor_type);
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
            doctorGrid.setAdapter(adapter);

            //提交订单
            btn_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("sub", "scheduleId=" + scheduleId);

                    // Sends the codes and schedule collected by earlier steps. onError is empty,
                    // so a failure leaves the confirmation panel showing. A reply is parsed only
                    // when what is 200 and the body is non-null.
                    InterfaceMethodManager.makeAnAppointment(hospitalCode, departmentCode, doctorCode, scheduleId, serviceDate, new NetCallBack() {
                        @Override
                        public void onError(int errorCode) {

                        }

                        @Override
                        public void processMessage(int what, String msg) {
                            Log.d("sub", "makeAnAppointment=" + msg);
                            if (what == 200) {
                                if (msg != null) {
                                    try {
                                        // JSONObject.get throws when orderCode is absent. The
                                        // catch below then skips the step change, so the screen
                                        // stays on confirmation.
                                        JSONObject object = new JSONObject(msg);
                                        Object orderCode = object.get("orderCode");
                                        tv_info_phone.setText("您的号码:" + orderCode.toString());

                                        // On success, moves to the completion panel and hides the
                                        // timeline, whose step labels are the only way back to
                                        // earlier panels.
                                        place = 6;
                                        setOnlineBookOnClick();
                                        hl_timeLine.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            });

            //时间进度栏
            List<String> data = new ArrayList<>();
            // Seven labels; a label's position equals the place value of its step. Note that
            // setOnlineBookOnClick shows the hospital panel at 1 and the department panel at 2,
            // matching this order.
            data.add("选择就诊人");
            data.add("选择医院");
            data.add("选择科室");
            data.add("选择医生");
            data.add("预约时间");
            data.add("确认预约信息");
            data.add("完成预约");
            // The adapter is kept in timeLineAdapter so that setOnlineBookOnClick can redraw the
            // colours after each change of place.
            hl_timeLine.setAdapter(timeLineAdapter = new CommonAdapter<String>(getOwner(), data, R.layout.item_booking_timeline) {
                @Override
                public void convert(final ViewHolder helper, final String item) {
                    final View convertView = helper.getConvertView();
                    final ImageView image = V.f(convertView, R.id.image);
                    final View line_left = V.f(convertView, R.id.line_left);
                    final View line_right = V.f(convertView, R.id.line_right);
                    final TextView tv_step_name = V.f(convertView, R.id.tv_step_name);
                    // The first step has no left connector and the last has no right connector, so
                    // the line runs only between points.
                    line_left.setVisibility(helper.getPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
                    line_right.setVisibility(helper.getPosition() == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                    tv_step_name.setText(item);
                    // With place 2, positions 0 to 2 get green points and labels. Position 1's
                    // right line is green because 1 + 1 <= 2. Position 2's right line is grey
                    // because 3 > 2. So green ends exactly at the current step.
                    line_left.setBackgroundResource(helper.getPosition() <= place ? R.color.text_color_green : R.color.text_aa);
                    line_right.setBackgroundResource(helper.getPosition() + 1 <= place ? R.color.text_color_green : R.color.text_aa);
                    image.setImageResource(helper.getPosition() <= place ? R.drawable.ic_timeline_point_1 : R.drawable.ic_timeline_point_2);
                    tv_step_name.setBackgroundResource(helper.getPosition() <= place ? R.drawable.shape_text_green : R.drawable.shape_text_gray);
                    tv_step_name.setTextColor(helper.getPosition() <= place ? getOwner().getResources().getColor(R.color.text_color_green) : getOwner().getResources().getColor(R.color.text_aa));
                    // The last step overrides the colouring above with a checkbox icon and no
                    // label background.
                    if (helper.getPosition() == data.size() - 1) {
                        image.setImageResource(R.drawable.ic_checkbox_not_selected);
                        tv_step_name.setBackground(null);
                    }

                    tv_step_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only earlier steps can be revisited. With place 4, tapping position
                            // 2 sets place to 2; tapping position 4 or 5 shows the "fill in order"
                            // toast instead.
                            if (place > helper.getPosition()) {
                                place = helper.getPosition();
                                setOnlineBookOnClick();
                            } else {
                                Toast.makeText(getOwner(), "请按顺序填写", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            // Reached only when a stored patient exists, after timeLineAdapter is assigned. That
            // order is needed because initData calls setOnlineBookOnClick.
            initData();
        }
    }

    /**
     * 选择科室
     */
    public void getDepartmentList() {
        // Parses the reply as OfficeListBean without checking what. Any exception is caught and
        // printed, including the one addAll throws on a null list, and then no chips are added.
        InterfaceMethodManager.getVideoDepartMentList(new NetCallBack() {
            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void processMessage(int what, String msg) {
                try {
                    OfficeListBean officeListBean = JsonUtils.jsonToBean(msg, OfficeListBean.class);

                    ArrayList<OfficeListBean.ListBean> officeList = new ArrayList<>();
                    officeList.addAll(officeListBean.getList());

                    for (int i = 0; i < officeList.size(); i++) {
                        // Each department is inflated as its own chip and appended to
                        // abl_department; nothing here removes chips added earlier.
                        final LinearLayout ll_departments = (LinearLayout) LayoutInflater.from(getOwner()).inflate(R.layout.item_departments, null);
                        final TextView tv_departments = ll_departments.findViewById(R.id.tv_departments);
                        tv_departments.setText(officeList.get(i).getName());
                        // Kept as a final per-iteration local, so each click listener holds its
                        // own department rather than the loop's last one.
                        final OfficeListBean.ListBean item = officeList.get(i);
                        tv_departments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sets place to 3 but does not call setOnlineBookOnClick, so the
                                // visible panel changes only at the next redraw. The handler
                                // stores the id, fills the completion text, publishes officeId to
                                // the host's global map and calls CommonUtils.callKefu.
                                place = 3;
                                departmentCode = item.getId();
                                tv_info_departments.setText("科室:" + item.getName());
                                // String concatenation turns a null id into the text null rather
                                // than throwing.
                                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("officeId", "" + departmentCode);

                                CommonUtils.callKefu();
                            }
                        });

                        abl_department.addView(ll_departments);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {
        // Starts at index 2, the department panel. Steps 0 and 1 are shown as already done.
        place = 2;

        // Asynchronous: setOnlineBookOnClick below shows the empty department panel at once, and
        // chips appear when the callback adds them.
        getDepartmentList();//科室列表

        setOnlineBookOnClick();
    }


    /**
     * 预约医生列表
     */
    public void getDoctorList() {
        // Requests doctors for the departmentCode chosen earlier. The reply must be a JSON array;
        // each element is converted to DoctorBean by Gson.
        InterfaceMethodManager.getSubscribeDoctorList(departmentCode, new NetCallBack() {
            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void processMessage(int what, String msg) {
                Gson gson = new Gson();
                ArrayList<DoctorBean> Doctors = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(msg);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        Object o = jsonArray.get(j);
                        DoctorBean data = gson.fromJson(o.toString(), DoctorBean.class);
                        Doctors.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each cell shows the name and title joined by a bar, and the service price with
                // the yuan suffix.
                CommonAdapter adapter = new CommonAdapter<DoctorBean>(getOwner(), Doctors, R.layout.item_grid_doctor) {
                    @Override
                    public void convert(ViewHolder helper, DoctorBean item) {
                        View view = helper.getConvertView();
                        RelativeLayout ll_grid_doctor = V.f(view, R.id.ll_grid_doctor);
                        CircleImageView doctor_avatar = V.f(view, R.id.doctor_avatar);
                        TextView doctor_name = V.f(view, R.id.doctor_name);
                        TextView doctor_type = V.f(view, R.id.doctor_type);
                        doctor_name.setText(item.getDoctorName() + " | " + item.getDoctorTitle());
                        doctor_type.setText(item.getServicePrice() + "元");

                        // Glide runs only for a non-empty URL. It requests a 256 by 256
                        // centre-cropped image, showing the default photo while loading and on
                        // error.
                        if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                            Glide.with(getOwner())
                                    .load(item.getImageUrl())
                                    .override(256, 256)
                                    .placeholder(R.drawable.pic_default_photo)
                                    .error(R.drawable.pic_default_photo)
                                    .centerCrop()
                                    .into(doctor_avatar);
                        }

                        // Choosing a doctor fills the doctor and fee lines on the confirmation and
                        // completion panels, starts the schedule request, then moves to index 4.
                        ll_grid_doctor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doctorCode = "92";
                                tv_affirm_info_doctor.setText("医生:" + item.getDoctorName());
                                tv_info_doctor.setText("医生:" + item.getDoctorName());
                                tv_affirm_info_cost.setText("挂号费:" + item.getServicePrice() + "元");

                                // Called before the panel switch; the time list stays as it was
                                // until the schedule reply arrives and its adapter is set.
                                getDoctorScheduleList();

                                place = 4;
                                setOnlineBookOnClick();
                            }
                        });
                    }
                };
                doctorGrid.setAdapter(adapter);
            }
        });
    }

    /**
     * 计算几天后时间
     *
     * @param sdf
     * @param date
     * @return
     */
    private String getPastDate(SimpleDateFormat sdf, int date) {
        // Adds the offset to DAY_OF_YEAR and relies on Calendar's default lenient mode to roll
        // over. Day 360 plus 10 in a 365-day year becomes day 5 of the next year.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + date);
        String past = sdf.format(c.getTime());
        Log.d(null, past);
        return past;
    }

    /**
     * Parses a yyyy-MM-dd string. If parsing fails, cal keeps the current time, so today's weekday
     * is returned.
     */
    private String dateToWeek(String datetime) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(datetime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // weekDays directly. For example, Wednesday is 4, giving index 3, which is 周三.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * 排班列表（时间列表）
     */
    public void getDoctorScheduleList() {
        // The request covers today through ten days ahead. The loop below builds one entry for
        // each of those 11 days.
        startTime = format.format(new Date());
        endTime = getPastDate(format, 10);

        InterfaceMethodManager.getScheduleList(doctorCode, startTime, endTime, new NetCallBack() {
            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void processMessage(int what, String msg) {
                Gson gson = new Gson();
                // Schedule entries are parsed the same way as doctors. A JSONException leaves the
                // list with the entries read so far.
                ArrayList<DoctorScheduleBean> doctorScheduleList = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(msg);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        Object o = jsonArray.get(j);
                        DoctorScheduleBean data = gson.fromJson(o.toString(), DoctorScheduleBean.class);
                        doctorScheduleList.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                List<DoctorTimeBean> doctorTime = new ArrayList<>();
                // For i from 0 to 10, each day starts as not working with empty am and pm markers.
                // It is filled only if a schedule entry's reserveDate equals that day in
                // yyyy-MM-dd.
                for (int i = 0; i < 11; i++) {
                    DoctorTimeBean data = new DoctorTimeBean();
                    data.setTimeName(getPastDate(format2, i));
                    data.setIswork("0");
                    data.setWeek(dateToWeek(getPastDate(format, i)));

                    data.setAm("");
                    data.setPm("");

                    for (int j = 0; j < doctorScheduleList.size(); j++) {
                        // The break below stops at the first entry whose date matches. Each day
                        // therefore takes its flags, schedule id and service date from that single
                        // entry.
                        if (getPastDate(format, i).equals(doctorScheduleList.get(j).getReserveDate())) {
                            data.setIswork("1");
                            // A marker is set only when slots remain. An entry with partCode pm
                            // and remianCount 0 still marks the day as working, but leaves pm
                            // empty. Its afternoon icon then shows non-booking, and tapping it
                            // does nothing.
                            if (doctorScheduleList.get(j).getPartCode().equals("am")) {
                                //已有排班
                                if (doctorScheduleList.get(j).getRemianCount() > 0) {
                                    //有空余
                                    data.setAm("am");
                                }
                            }

                            if (doctorScheduleList.get(j).getPartCode().equals("pm")) {
                                //已有排班
                                if (doctorScheduleList.get(j).getRemianCount() > 0) {
                                    //有空余
                                    data.setPm("pm");
                                }
                            }

                            data.setSchedulId(doctorScheduleList.get(j).getSchedulId());
                            data.setServiceDate(doctorScheduleList.get(j).getReserveDate());
                            break;
                        }
                    }
                    doctorTime.add(data);
                }

                // Days not marked as working hide both icons. Working days show both, and each
                // half uses the reservation icon only when its marker is non-empty.
                CommonAdapter timeAdapter = new CommonAdapter<DoctorTimeBean>(getOwner(), doctorTime, R.layout.item_choose_time) {
                    @Override
                    public void convert(final ViewHolder helper, final DoctorTimeBean item) {
                        View view = helper.getConvertView();
                        TextView tv_date = V.f(view, R.id.tv_date);
                        TextView tv_week = V.f(view, R.id.tv_week);
                        ImageView img_forenoon = V.f(view, R.id.img_forenoon);
                        ImageView img_afternoon = V.f(view, R.id.img_afternoon);

                        tv_week.setText(item.getWeek());
                        tv_date.setText(item.getTimeName());

                        if (item.getIswork().equals("1")) {
                            //有排班
                            img_forenoon.setVisibility(View.VISIBLE);
                            img_afternoon.setVisibility(View.VISIBLE);
                        } else {
                            //无排班
                            img_forenoon.setVisibility(View.GONE);
                            img_afternoon.setVisibility(View.GONE);
                        }


                        if (!item.getAm().equals("")) {
                            //上午有排班
                            img_forenoon.setImageResource(R.drawable.ic_reservation);
                        } else {
                            //上午无排班
                            img_forenoon.setImageResource(R.drawable.ic_non_booking);
                        }

                        if (!item.getPm().equals("")) {
                            //下午有排班
                            img_afternoon.setImageResource(R.drawable.ic_reservation);
                        } else {
                            //下午无排班
                            img_afternoon.setImageResource(R.drawable.ic_non_booking);
                        }

                        img_forenoon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Acts only for a half with free slots. Both halves of a day share
                                // the schedule id and service date taken from the day's matching
                                // entry, then the step moves to confirmation at index 5.
                                if (!item.getAm().equals("")) {
                                    tv_affirm_info_date.setText("时间:" + item.getTimeName() + " 上午");
                                    tv_info_time.setText("时间:" + item.getTimeName() + " 上午");
                                    scheduleId = item.getSchedulId();
                                    serviceDate = item.getServiceDate();

                                    place = 5;
                                    setOnlineBookOnClick();
                                }
                            }
                        });

                        img_afternoon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!item.getPm().equals("")) {
                                    tv_affirm_info_date.setText("时间:" + item.getTimeName() + " 下午");
                                    tv_info_time.setText("时间:" + item.getTimeName() + " 下午");
                                    scheduleId = item.getSchedulId();
                                    serviceDate = item.getServiceDate();

                                    place = 5;
                                    setOnlineBookOnClick();
                                }
                            }
                        });
                    }
                };
                choose_time_list.setAdapter(timeAdapter);
            }
        });
    }

    /**
     * 预约页面切换
     */
    public void setOnlineBookOnClick() {
        // Redraws the timeline colours for the new place, then shows the one panel whose index
        // equals place. Index 1 is hospitals and index 2 is departments, following the timeline
        // labels.
        timeLineAdapter.notifyDataSetChanged();//刷新时间布局
        ll_of_patient.setVisibility(place == 0 ? View.VISIBLE : View.GONE);//选择就诊人
        ll_choose_hospital.setVisibility(place == 1 ? View.VISIBLE : View.GONE);//选择医院
        ll_choose_department.setVisibility(place == 2 ? View.VISIBLE : View.GONE);//选择科室
        ll_choose_doctor.setVisibility(place == 3 ? View.VISIBLE : View.GONE);//选择医生
        ll_choose_time.setVisibility(place == 4 ? View.VISIBLE : View.GONE);//预约时间
        ll_affirm_info.setVisibility(place == 5 ? View.VISIBLE : View.GONE);//确认预约信息
        ll_complete.setVisibility(place == 6 ? View.VISIBLE : View.GONE);//完成预约
    }

    @Override
    public String getRealName() {
        // Returns a fixed identifier that does not depend on any booking state.
        return "OnlineBooking";
    }

}
