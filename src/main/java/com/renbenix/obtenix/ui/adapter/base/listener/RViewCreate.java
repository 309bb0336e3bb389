/*
 * Declares the four factory hooks a host supplies to build a list: the RecyclerView, its
 * RViewAdapter for items of type T, a layout manager and an item decoration.
 */
package com.renbenix.obtenix.ui.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.renbenix.obtenix.ui.adapter.base.rvadapter.RViewAdapter;

public interface RViewCreate<T> {

    /**
     * 创建RecyclerView
     * @return
     */
    RecyclerView createRecyclerView();

    /**
     * 创建RecyclerViewAdapter
     * @return
     */
    RViewAdapter<T> createRecyclerViewAdapter();

    /**
     * 创建LayoutManage
     * @return
     */
    RecyclerView.LayoutManager createLayoutManager();

    /** 默认分割线 */
    /**
     * create ItemDecoration
     * @return
     */
    RecyclerView.ItemDecoration createItemDecoration();

}
