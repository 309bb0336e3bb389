/*
 * Sets up a RecyclerView from the parts supplied by an RViewCreate callback and refreshes it when
 * data is added or updated. The Builder only holds the callback. The private constructor asks it
 * for the view, adapter, layout manager and item decoration, then applies layout and animation.
 * The adapter is attached only when one of the notify methods runs.
 */
package com.renbenix.obtenix.ui.adapter.base.helper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.renbenix.obtenix.ui.adapter.base.listener.RViewCreate;
import com.renbenix.obtenix.ui.adapter.base.rvadapter.RViewAdapter;

import java.util.List;

public class RViewHelper <T> {
    private RecyclerView mRecyclerView;
    private RViewAdapter <T> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    public static class Builder<T> {

        private RViewCreate<T> create;

        public Builder(RViewCreate<T> create) {
            this.create = create;
        }

        /**
         * Returns a raw RViewHelper, so callers lose the type parameter unless they cast.
         */
        public RViewHelper build() {
            return new RViewHelper<>(this);
        }

    }

    private RViewHelper(Builder<T> builder) {
        // Each create method is called once, in this order, during construction.
        mRecyclerView = builder.create.createRecyclerView();
        mAdapter = builder.create.createRecyclerViewAdapter();
        mLayoutManager = builder.create.createLayoutManager();
        mItemDecoration = builder.create.createItemDecoration();
        init();
    }

    private void init() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration is optional: a null from createItemDecoration adds none.
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    /**
     * Add data and notify UI
     * @param dataList added data
     */
    public void notifyDataSetChangedAfterAdd(List<T> dataList) {

        //add data
        mAdapter.addDataList(dataList);

        //set Adapter
        mRecyclerView.setAdapter(mAdapter);

        //notify UI
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Same sequence as notifyDataSetChangedAfterAdd, but passes the list to updateDataList instead
     * of addDataList, sets the adapter again, then refreshes everything.
     */
    public void notifyDataSetChangedAfterUpdate(List<T> dataList) {

        //update data
        mAdapter.updateDataList(dataList);

        //set Adapter
        mRecyclerView.setAdapter(mAdapter);

        //notify UI
        mAdapter.notifyDataSetChanged();
    }
}
