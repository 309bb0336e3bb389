package com.renbenix.obtenix.ui.adapter.base.listener;

import android.view.View;

/**
 * Tap callback with no return value, unlike the long-click one.
 */
public interface ItemClickListener<T> {

    /**
     * 适配器item View点击回调
     *
     * @param view
     * @param t
     * @param position
     */
    void onItemClick(View view, T t, int position);

}
