/*
 * Title-bar fragment that shows a list. initFragment builds an RViewHelper, and the methods here
 * supply it with the bound RecyclerView, a vertical LinearLayoutManager and no item decoration.
 * New data is forwarded to that helper.
 */
package com.renbenix.plugin.substitute.fragment.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment;
import com.renbenix.obtenix.ui.adapter.base.helper.RViewHelper;
import com.renbenix.obtenix.ui.adapter.base.listener.RViewCreate;

import java.util.List;

/**
 * 基类：列表的列表图
 */
public abstract class BaseListFragment<T> extends BaseTitleBarFragment implements RViewCreate<T> {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private RViewHelper mHelper;

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null means the list is set up without an item decoration.
        return null;
    }

    @Override
    public RecyclerView createRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initFragment() {
        mHelper = new RViewHelper.Builder<>(this).build();
    }

    /**
     * Requires initFragment to have run, because mHelper is assigned only there.
     */
    protected void notifyDataSetChanged(List<T> data) {
        mHelper.notifyDataSetChangedAfterUpdate(data);
    }
}
