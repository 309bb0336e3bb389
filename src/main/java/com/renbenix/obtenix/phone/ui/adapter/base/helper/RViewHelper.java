/*
 * Wires a RecyclerView from parts supplied by an RViewCreate. The builder only holds the factory;
 * building asks it for the view, adapter, layout manager and optional item decoration, then
 * configures the view at once. Data is then pushed through the two notify methods, which also
 * attach the adapter.
 */
package com.renbenix.obtenix.phone.ui.adapter.base.helper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.renbenix.obtenix.ui.adapter.base.listener.RViewCreate;
import com.renbenix.obtenix.ui.adapter.base.rvadapter.RViewAdapter;

import java.util.List;

public class RViewHelper<T>{
    private RecyclerView mRecyclerView;
    private RViewAdapter<T> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    public static class Builder<T> {
        private RViewCreate<T> create;

        public Builder(RViewCreate<T> create) {
            this.create = create;
        }

        public RViewHelper build() {
            return new RViewHelper<>(this);
        }

    }

    /**
     * Each factory method is called once, in this order, before init uses the results.
     */
    private RViewHelper(Builder<T> builder) {
        this.mRecyclerView = builder.create.createRecyclerView();
        this.mAdapter = builder.create.createRecyclerViewAdapter();
        this.mLayoutManager = builder.create.createLayoutManager();
        this.mItemDecoration = builder.create.createItemDecoration();

        init();
    }

    private void init() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A null decoration is allowed and is simply not added.
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    //添加数据 通知
    public void notifyDataSetChangedAfterAdd(List<T> dataList) {
        mAdapter.addDataList(dataList);
        // The adapter is attached here rather than in init, so the view shows nothing until the
        // first of the two notify calls.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    //更新数据
    public void notifyDataSetChangedAfterUpdate(List<T> dataList) {
        // Replaces the data instead of appending to it, then refreshes the whole list as the add
        // path does.
        mAdapter.updateDataList(dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
