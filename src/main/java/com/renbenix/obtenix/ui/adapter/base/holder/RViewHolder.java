/*
 * A RecyclerView view holder that keeps its item view and caches child views by id. Instances come
 * only from the two static factories, either by inflating a layout id or by wrapping an existing
 * view. getView then finds each child once and serves later calls from the cache.
 */
package com.renbenix.obtenix.ui.adapter.base.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持RecyclerView ViewHolder，布局更灵活
 */

public class RViewHolder extends RecyclerView.ViewHolder {

    /**
     * The root item view that every child lookup in getView searches.
     */
    private View mCurrentView;
    // 用来缓存 findViewById 后的view
    private SparseArray<View> mViews;

    /**
     * Private, so callers must go through one of the createViewHolder factories.
     */
    private RViewHolder(View itemView) {
        super(itemView);
        this.mCurrentView = itemView;
        this.mViews = new SparseArray<View>();
    }

    /**
     * 通过LayoutInflater创建ViewHolder
     * @param context
     * @param viewGroup 容器viewGroup
     * @param layoutId ItemView 用到的布局ID
     * @return ViewHolder
     */
    public static RViewHolder createViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
        // Passing false for attachToRoot lets the parent supply layout params without attaching
        // the view, because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        RViewHolder holder = new RViewHolder(itemView);
        return holder;
    }

    /**
     * 通过View创建ViewHolder
     * @param itemView
     * @return ViewHolder
     */
    public static RViewHolder createViewHolder(View itemView) {
        RViewHolder holder = new RViewHolder(itemView);
        return holder;
    }

    /**
     * 通过 viewId 获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id gives null, which is stored, so the search runs again on each later
            // call for that id.
            view = mCurrentView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a type argument that does not match the real view fails with
        // ClassCastException where the result is used.
        return (T) view;
    }

    /**
     * 当前ItemView
     *
     * @return
     */
    public View getCurrentView() {
        return mCurrentView;
    }

}
