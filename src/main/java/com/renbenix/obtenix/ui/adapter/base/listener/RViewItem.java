package com.renbenix.obtenix.ui.adapter.base.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renbenix.obtenix.ui.adapter.base.holder.RViewHolder;

/**
 * 接口
 */
public interface RViewItem<T> {
    /**
     * 获取当前ItemView
     *
     * @param context
     * @param parent
     * @return
     */
    View getItemView(Context context, ViewGroup parent);

    /**
     * itemView点击，true 开启  false 关闭
     *
     * @return
     */
    boolean openClick();

    /**
     * 判断当前Item是否是ItemView
     *
     * @return
     */
    boolean isItemView(T item, int position);

    /**
     * 获取item布局资源id
     *
     * @return
     */
    int getItemLayout();

    /**
     * 绑定数据
     *
     * @param holder
     * @param data
     */
    void bindItemView(RViewHolder holder, T data, int position);

}
