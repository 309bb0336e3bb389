/*
 * Shows a month calendar of appointment records together with a header holding the person's name,
 * age, BMI and avatar. initView binds the views, wires navigation and fills the header from stored
 * preferences and the host's global map. getrecordList then shows the current month at once with
 * an empty list and fetches the records over the network; when the reply arrives the list is
 * refilled and a new CalendarAdapter replaces the old one. The arrow buttons move mCurYear and
 * mCurMonth one month at a time and push the new month to whichever adapter is current.
 */
package com.renbenix.wdmj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.adapter.CalendarAdapter;
import com.renbenix.wdmj.common.IdcardUtils;
import com.renbenix.wdmj.entity.BookingRecordBean;
import com.renbenix.wdmj.net.InterfaceMethodManager;
import com.renbenix.wdmj.net.NetCallBack;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BookingRecordFragment extends LegacyBaseFragment implements View.OnClickListener{
    private GridView my_grid_view;
    private ImageView iv_month_top,iv_month_bottom;
    private TextView tv_month,tv_back;
    private ImageView iv_back;
    private CalendarAdapter adapter;
    /**
     * mCurMonth is 1-based (1 to 12) because it is set from Calendar.MONTH plus one; the month
     * wrapping below depends on that.
     */
    private int mCurYear, mCurMonth, mCurDate;
    /**
     * One list instance is kept and cleared or refilled in place, and each new CalendarAdapter is
     * built over it.
     */
    private List<BookingRecordBean.AppointRecordListBean> recordList;
    private CircleImageView img_info_icon;
    private TextView tv_info_name, tv_info_age, tv_info_bmi;
    private LinearLayout ll_online;
    BookingRecordBean bookingRecordBean;
    @Override
    public String getRealName() {
        return "BookingRecord";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_record, container, false);
        my_grid_view = (GridView) V.f(view, R.id.my_grid_view);
        iv_month_top = (ImageView) V.f(view, R.id.iv_month_top);
        iv_month_bottom = (ImageView) V.f(view, R.id.iv_month_bottom);
        tv_month = (TextView) V.f(view, R.id.tv_month);
        tv_back = (TextView) V.f(view, R.id.tv_back);
        iv_back = (ImageView) V.f(view, R.id.iv_back);
        tv_info_name = (TextView) V.f(view, R.id.tv_info_name);
        tv_info_age = (TextView) V.f(view, R.id.tv_info_age);
        tv_info_bmi = (TextView) V.f(view, R.id.tv_info_bmi);
        img_info_icon = (CircleImageView) V.f(view, R.id.img_info_icon);
        ll_online = (LinearLayout) V.f(view, R.id.ll_online);
        ll_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the online doctor screen through the shared fragment controller.
                MasterFragmentController.getInstance().chgFragment(OnlinedDoctorFragment.class.getName());
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the back icon and the back text pop to the previous fragment.
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });


        setName();

        // The BMI must be stored in the host's global map as an Integer; when it is absent the BMI
        // text is left unchanged.
        Object bmi3 = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("bmi");
        if(bmi3!=null){
            setBMI(((Integer)(bmi3)).intValue());
        }


        iv_month_top.setOnClickListener(this);
        iv_month_bottom.setOnClickListener(this);
        // recordList must exist before getrecordList, which clears it and hands it to the adapter.
        recordList = new ArrayList<>();
        getrecordList();

        return view;
    }

    private void getrecordList() {
        recordList.clear();
        // An adapter over the still-empty list is set right away, so the grid shows the current
        // month before the network reply.
        adapter = new CalendarAdapter(getOwner(), recordList);
        Calendar instance = Calendar.getInstance();
        mCurYear = instance.get(Calendar.YEAR);
        mCurMonth = instance.get(Calendar.MONTH) + 1;
        mCurDate = instance.get(Calendar.DATE);
        adapter.setCurrentYearAndMounth(mCurYear + "", mCurMonth + "");//默认当前
        tv_month.setText(mCurYear + "年" + mCurMonth + "月");
        my_grid_view.setAdapter(adapter);

        InterfaceMethodManager.getAppointmentList(new NetCallBack() {
            @Override
            public void processMessage(int whatAPI, String responseDesc) {
                try {

                    // On success the month view is rebuilt and reset to the current month, so a
                    // month the user moved to before the reply arrives is replaced by the current
                    // one.
                    bookingRecordBean = JsonUtils.jsonToBean(responseDesc, BookingRecordBean.class);
                    recordList.clear();
                    recordList.addAll(bookingRecordBean.getAppointRecordList());
                    adapter = new CalendarAdapter(getOwner(), recordList);
                    Calendar instance = Calendar.getInstance();
                    mCurYear = instance.get(Calendar.YEAR);
                    mCurMonth = instance.get(Calendar.MONTH) + 1;
                    mCurDate = instance.get(Calendar.DATE);
                    adapter.setCurrentYearAndMounth(mCurYear + "", mCurMonth + "");//默认当前
                    tv_month.setText(mCurYear + "年" + mCurMonth + "月");
                    my_grid_view.setAdapter(adapter);
                } catch (Exception e) {
                    // A parsing failure is only logged; the grid keeps the adapter already set.
                    e.printStackTrace();
                }
            }

            // onError does nothing, so the calendar stays as it was.
            @Override
            public void onError(int whatAPI) {

            }
        });

    }

    /**
     * 下个月
     */
    private void setNextMonth() {
        // Pre-increment then wrap: month 12 becomes 13, which resets to 1 and advances the year.
        if (++mCurMonth > 12) {
            mCurMonth = 1;
            mCurYear++;
        }
        adapter.setCurrentYearAndMounth(mCurYear + "", mCurMonth + "");
        tv_month.setText(mCurYear + "年" + mCurMonth + "月");
    }

    /**
     * 上个月
     */
    private void setLastMonth() {
        // Pre-decrement then wrap: month 1 becomes 0, which resets to 12 and steps the year back.
        if (--mCurMonth == 0) {
            mCurMonth = 12;
            mCurYear--;
        }
        adapter.setCurrentYearAndMounth(mCurYear + "", mCurMonth + "");
        tv_month.setText(mCurYear + "年" + mCurMonth + "月");
    }
    @Override
    public void onClick(View view) {
        // Only the two arrow ids are handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.iv_month_top:
                setLastMonth();
                break;
            case R.id.iv_month_bottom:
                setNextMonth();
                break;


        }
    }

    public void setName() {
        String string = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
        // Nothing is shown when the preference is missing, empty or holds the literal text "null".
        if (string != null && !string.equals("") && !string.equals("null")) {
            PeopleInfoApp quickOldmenInfo = JsonUtils.jsonToBean(string, PeopleInfoApp.class);
            // Age is derived from the ID number: the birth date is extracted first, then converted
            // to an age.
            String s = IdcardUtils.getBirthByIdCard(quickOldmenInfo.getPpl_IDnumber());
            int age = IdcardUtils.getAgeByBirthDay(s);

            tv_info_name.setText(quickOldmenInfo.getPpl_name() + "");
            tv_info_age.setText(age + "岁");
            // The avatar comes from the host's get_me(), not from the stored person record.
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(img_info_icon, SdkInterfaceManager.getHostApplicationItf().get_me());
        }
    }

    public void setBMI(int high) {
        // The value follows the prefix, so 24 is displayed as "BMI>24".
        tv_info_bmi.setText("BMI>" + high);
    }
}
