/*
 * Adapts a list to item views on top of BaseAdapter, with count, item and id read straight from
 * dataList and the position used as the id. getView passes the recycled view and the layout from
 * getItemLayoutId to ViewHolder.get. It then lets the subclass bind the item in convert and
 * returns the holder's view.
 */
package com.renbenix.obtenix.ui.adapter.legacy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * 通用的适配器
 */
abstract class CommonAdapter<T>(
    @JvmField protected var mContext: Context,
    protected var dataList: List<T>,
    protected val itemLayoutId: Int
) : BaseAdapter() {
    protected val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    fun setData(data: List<T>) {
        this.dataList = data
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): T {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }



    /**
     * 1、getItemLayoutId()
     * 2、convert()
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder = ViewHolder.get(mContext, convertView, parent,
            getItemLayoutId(position), position)
        convert(holder!!, getItem(position))
        return holder.convertView!!
    }

    /**
     * Returns the constructor's layout for every position. Subclasses override this to vary the
     * layout by position, and getView uses whatever it returns for that row.
     */
    protected open fun getItemLayoutId(position: Int): Int {
        return itemLayoutId
    }

    abstract fun convert(holder: ViewHolder, item: T)
}
