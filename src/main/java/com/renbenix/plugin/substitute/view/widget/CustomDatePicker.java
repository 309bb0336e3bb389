package com.renbenix.plugin.substitute.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.cellphone.databinding.CustomDatePicker2Binding;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.dialog.base.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date and time picker dialog at the bottom of the screen: wheels for year (from the start to the
 * end date's year), month, day, hour and minute. Confirming hands "yyyy-MM-dd HH:mm" to the
 * ResultHandler. showSpecificTime shows or hides the hour and minute wheels, hideTime hides the
 * date wheels so that only a time of day is picked.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final ResultHandler handler;
    private final BaseDialog dialog;
    private final CustomDatePicker2Binding binding;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            Logger.error("CustomDatePicker date format:" + startDate + "," + endDate);
        }
        dialog = new BaseDialog(context, R.style.MyDialog);
        dialog.setCancelable(true);
        binding = CustomDatePicker2Binding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.yearPv.setData(range(startCalendar.get(Calendar.YEAR),
                Math.max(startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR)), 4));
        binding.monthPv.setData(range(1, 12, 2));
        binding.hourPv.setData(range(0, 23, 2));
        binding.minutePv.setData(range(0, 59, 2));
        NumberSwitchViewDaysListener daysListener = new NumberSwitchViewDaysListener();
        binding.yearPv.setOnSelectListener(daysListener);
        binding.monthPv.setOnSelectListener(daysListener);
        updateDays();
        binding.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = binding.yearPv.getSelected() + "-" + binding.monthPv.getSelected() + "-"
                        + binding.dayPv.getSelected() + " " + binding.hourPv.getSelected() + ":"
                        + binding.minutePv.getSelected();
                handler.handle(time);
                dialog.dismiss();
            }
        });
    }

    private class NumberSwitchViewDaysListener implements DatePickerView.onSelectListener {
        @Override
        public void onSelect(String text) {
            updateDays();
        }
    }

    private static List<String> range(int from, int to, int width) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, "%0" + width + "d", i));
        }
        return list;
    }

    /** The day wheel holds the days of the selected month. */
    private void updateDays() {
        String selectedDay = binding.dayPv.getSelected();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(binding.yearPv.getSelected()), Integer.parseInt(binding.monthPv.getSelected()) - 1, 1);
        binding.dayPv.setData(range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), 2));
        binding.dayPv.setSelected(selectedDay);
    }

    /** Shows the dialog with the wheels at the given "yyyy-MM-dd HH:mm" time. */
    public void show(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
            binding.yearPv.setSelected(String.format(Locale.US, "%04d", c.get(Calendar.YEAR)));
            binding.monthPv.setSelected(String.format(Locale.US, "%02d", c.get(Calendar.MONTH) + 1));
            updateDays();
            binding.dayPv.setSelected(String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH)));
            binding.hourPv.setSelected(String.format(Locale.US, "%02d", c.get(Calendar.HOUR_OF_DAY)));
            binding.minutePv.setSelected(String.format(Locale.US, "%02d", c.get(Calendar.MINUTE)));
        } catch (ParseException e) {
            Logger.error("CustomDatePicker show, bad time:" + time);
        }
        dialog.show();
    }

    /** Shows (true) or hides the hour and minute wheels. */
    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        binding.hourPv.setVisibility(visibility);
        binding.hourText.setVisibility(visibility);
        binding.minutePv.setVisibility(visibility);
        binding.minuteText.setVisibility(visibility);
    }

    /** Hides the year, month and day wheels: only a time of day is picked. */
    public void hideTime() {
        binding.yearPv.setVisibility(View.GONE);
        binding.monthPv.setVisibility(View.GONE);
        binding.yue.setVisibility(View.GONE);
        binding.dayPv.setVisibility(View.GONE);
        binding.ri.setVisibility(View.GONE);
    }

    public void setIsLoop(boolean isLoop) {
        binding.yearPv.setIsLoop(isLoop);
        binding.monthPv.setIsLoop(isLoop);
        binding.dayPv.setIsLoop(isLoop);
        binding.hourPv.setIsLoop(isLoop);
        binding.minutePv.setIsLoop(isLoop);
    }
}
