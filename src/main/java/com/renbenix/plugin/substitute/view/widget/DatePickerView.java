package com.renbenix.plugin.substitute.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renbenix.plugin.substitute.view.NumberSwitchView;

/**
 * One wheel (year, month, day, hour or minute) of the date picker dialog: the same wheel as
 * NumberSwitchView, which can be held still while its column is fixed.
 */
public class DatePickerView extends NumberSwitchView {
    private boolean canScroll = true;

    public DatePickerView(Context context) {
        super(context);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }
}
