package com.renbenix.obtenix.ui.adapter.base.listener;

import android.view.View;

/**
 * Return true when the long click is handled.
 */
public interface ItemLongClickListener<T> {

    /**
     * 适配器item View长点击回调
     * @param view
     * @param t
     * @param position
     */
    boolean onItemLongClick(View view, T t, int position);

}
