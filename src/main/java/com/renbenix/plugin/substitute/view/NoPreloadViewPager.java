package com.renbenix.plugin.substitute.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the staff work-order lists. It builds no pages beyond the nearest neighbours (the
 * least a ViewPager keeps), so each list loads when its page comes near. Its listener type is
 * NoPreloadViewPager.OnPageChangeListener.
 */
public class NoPreloadViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public NoPreloadViewPager(Context context) {
        super(context);
        setOffscreenPageLimit(1);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
