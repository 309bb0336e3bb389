package com.renbenix.obtenix.ui.adapter.base.manager;

import androidx.collection.SparseArrayCompat;

import com.renbenix.obtenix.ui.adapter.base.holder.RViewHolder;
import com.renbenix.obtenix.ui.adapter.base.listener.RViewItem;

/**
 * item 管理
 * 多布局
 */
public class RViewItemManager<T> {

    /**
     * Keys are view types numbered 0, 1, 2 in the order styles are added.
     */
    private SparseArrayCompat<RViewItem<T>> mStyles = new SparseArrayCompat<>();

    /**
     * get item style count
     *
     * @return
     */
    public int getItemViewStyleCount() {
        return mStyles.size();
    }

    /**
     * 添加Item
     *
     * @param viewStyle
     */
    public void addStyle(RViewItem<T> viewStyle) {
        if (viewStyle != null) {
            // The key is the current size, so the first style is type 0 and the next is 1; a null
            // style is skipped and takes no number.
            mStyles.put(mStyles.size(), viewStyle);
        }
    }

    /**
     * 获取Item
     *
     * @param viewType
     * @return RViewItem
     */
    public RViewItem getRViewItem(int viewType) {
        // Returns null for a view type never added.
        return mStyles.get(viewType);
    }

    /**
     * 获取itemType
     *
     * @param item     数据
     * @param position item 位置
     * @return
     */
    public int getItemViewType(T item, int position) {
        RViewItem<T> itemStyle;
        // Scans from the newest style, so when several match, the last added one gives the type.
        for (int i = mStyles.size() - 1; i >= 0; i--) {
            itemStyle = mStyles.valueAt(i);
            if (itemStyle.isItemView(item, position)) {
                return mStyles.keyAt(i);
            }
        }
        // Every item must be claimed by some style; an empty manager throws for every item.
        throw new IllegalArgumentException("位置：" + position + "，该 item 没有匹配的 RViewItem");
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param item
     * @param position
     */
    public void bindItemView(RViewHolder holder, T item, int position) {
        RViewItem<T> itemStyle;
        // Scans from the newest style, the same order as getItemViewType.
        for (int i = mStyles.size() - 1; i >= 0; i--) {
            itemStyle = mStyles.valueAt(i);
            if (itemStyle.isItemView(item, position)) {
                itemStyle.bindItemView(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("位置：" + position + "，该 item 没有匹配的 RViewItem");
    }

}
