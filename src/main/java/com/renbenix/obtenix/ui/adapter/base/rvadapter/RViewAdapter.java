package com.renbenix.obtenix.ui.adapter.base.rvadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbenix.obtenix.ui.adapter.base.holder.RViewHolder;
import com.renbenix.obtenix.ui.adapter.base.listener.ItemClickListener;
import com.renbenix.obtenix.ui.adapter.base.listener.ItemLongClickListener;
import com.renbenix.obtenix.ui.adapter.base.listener.RViewItem;
import com.renbenix.obtenix.ui.adapter.base.manager.RViewItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器，多布局由 RViewItemManager 管理
 */
public class RViewAdapter<T> extends RecyclerView.Adapter<RViewHolder> {

    private RViewItemManager<T> itemStyle;
    private List<T> mDatas;
    private ItemClickListener<T> itemClickListener;
    private ItemLongClickListener<T> itemLongClickListener;

    /**
     * 单样式
     */
    public RViewAdapter(List<T> datas, RViewItem<T> item) {
        if (datas == null) this.mDatas = new ArrayList<>();
        else this.mDatas = datas;
        itemStyle = new RViewItemManager<>();
        addItemStyles(item);
    }

    /**
     * 多样式，之后用 addItemStyles 添加
     */
    public RViewAdapter(List<T> datas) {
        if (datas == null) this.mDatas = new ArrayList<>();
        else this.mDatas = datas;
        itemStyle = new RViewItemManager<>();
    }

    public void addItemStyles(RViewItem<T> item) {
        itemStyle.addStyle(item);
    }

    private boolean hasMultiStyle() {
        return itemStyle.getItemViewStyleCount() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasMultiStyle()) {
            return itemStyle.getItemViewType(mDatas.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RViewItem item = itemStyle.getRViewItem(viewType);
        int layoutId = item.getItemLayout();
        RViewHolder holder;
        // A layout id of 0 means the item builds its own view.
        if (layoutId != 0) {
            holder = RViewHolder.createViewHolder(parent.getContext(), parent, layoutId);
        } else {
            holder = RViewHolder.createViewHolder(item.getItemView(parent.getContext(), parent));
        }
        if (item.openClick()) setListener(holder);
        return holder;
    }

    private void setListener(final RViewHolder holder) {
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, mDatas.get(position), position);
                }
            }
        });
        holder.getCurrentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    return itemLongClickListener.onItemLongClick(v, mDatas.get(position), position);
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        itemStyle.bindItemView(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 追加数据，不刷新界面
     */
    public void addDataList(List<T> datas) {
        if (datas == null) return;
        mDatas.addAll(datas);
    }

    /**
     * 替换全部数据，不刷新界面
     */
    public void updateDataList(List<T> datas) {
        if (datas == null) return;
        mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
