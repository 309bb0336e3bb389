package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renbenix.plugin.substitute.common.C2SMethod;
import com.renbenix.plugin.substitute.view.widget.CustomDatePicker;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen on which the service time of a work order is chosen, from now to a year on. The chosen
 * time goes to C2SMethod.operateOrder with the order id and request path that the screen is opened
 * with ("orderId", "requestUrl"); on success C2SMethod leaves this screen and refreshes the one
 * below it.
 */
public class DatePickerFragment extends LegacyBaseFragment {

    @Override
    public String getRealName() {
        return "DatePicker";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String orderId = getArguments().getString("orderId");
        final String requestUrl = getArguments().getString("requestUrl");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String now = sdf.format(calendar.getTime());
        calendar.add(Calendar.YEAR, 1);
        new CustomDatePicker(getOwner(), time -> C2SMethod.operateOrder(orderId, requestUrl, time + ":00"),
                now, sdf.format(calendar.getTime())).show(now);
        return new FrameLayout(inflater.getContext());
    }
}
