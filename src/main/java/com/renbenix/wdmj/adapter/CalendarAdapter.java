package com.renbenix.wdmj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.wdmj.entity.BookingRecordBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约记录的月历：每格一天（周一在前，与 WeekView 对齐，月初前空格），
 * 有预约的日子在日期下写出科室和医生。
 */
public class CalendarAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookingRecordBean.AppointRecordListBean> recordList;
    /** 本月的格子：0 为空格，其余为日期 */
    private final List<Integer> days = new ArrayList<>();
    private int year;
    private int month;

    public CalendarAdapter(Context context, List<BookingRecordBean.AppointRecordListBean> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    /** 换到给定的年、月（月为 1–12）并刷新 */
    public void setCurrentYearAndMounth(String year, String month) {
        this.year = Integer.parseInt(year);
        this.month = Integer.parseInt(month);
        days.clear();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(this.year, this.month - 1, 1);
        int blank = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // 周一为 0
        for (int i = 0; i < blank; i++) {
            days.add(0);
        }
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= max; d++) {
            days.add(d);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 这一天（yyyy-MM-dd）的预约 */
    private List<BookingRecordBean.AppointRecordListBean> recordsOf(int day) {
        String date = String.format("%04d-%02d-%02d", year, month, day);
        List<BookingRecordBean.AppointRecordListBean> out = new ArrayList<>();
        for (BookingRecordBean.AppointRecordListBean r : recordList) {
            if (r.getServiceDate() != null && r.getServiceDate().startsWith(date)) {
                out.add(r);
            }
        }
        return out;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_calendar, parent, false);
        }
        TextView tvDay = convertView.findViewById(R.id.current_day);
        int day = days.get(position);
        if (day == 0) {
            tvDay.setText("");
            return convertView;
        }
        StringBuilder text = new StringBuilder(String.valueOf(day));
        List<BookingRecordBean.AppointRecordListBean> records = recordsOf(day);
        for (BookingRecordBean.AppointRecordListBean r : records) {
            text.append('\n').append(r.getDepartmentName()).append(' ').append(r.getDoctorName());
        }
        tvDay.setText(text);
        tvDay.setTextColor(records.isEmpty() ? Color.GRAY : context.getResources().getColor(R.color.text_color_green));
        return convertView;
    }
}
