/*
 * Sections are the top-level LongCareItemTreeNode entries, and rows are each entry's getNextLevel
 * children. Each section header shows the parent's item name. The selection map is shared through
 * the host application's global map, which the constructor, every row bind and every click read
 * again, so changes stored there show up. A click toggles the row's checkbox, adds or removes the
 * item keyed by its id, and writes the map back.
 */
package com.renbenix.plugin.substitute.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.entity.LongCareItemTreeNode;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sectioned list of care items; the checked items are kept in the host's global map under "selmap".
 */
public class TestSectionedAdapter extends SectionedBaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    List<LongCareItemTreeNode> pruductCagests;
    /**
     * Local fallback used until the global map holds a "selmap" entry; the first click publishes
     * it.
     */
    private Map<Long, LongCareItemTreeNode> selmap = new HashMap<>();

    public TestSectionedAdapter(Context context, List<LongCareItemTreeNode> tests) {
        super();
        this.context = context;
        pruductCagests = tests;
        mInflater = LayoutInflater.from(context);
        Object obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("selmap");
        if (obj != null) {
            selmap = (Map<Long, LongCareItemTreeNode>) obj;

        }

    }

    public Object getItem(int section, int position) {

       // Rows index into the section node's children; for example, section 1 row 2 is the third
       // child of the second node.
       return pruductCagests.get(section).getNextLevel().get(position);
    }

    public int getSectionCount() {
        return pruductCagests.size();
    }

    public int getCountForSection(int section) {
        return pruductCagests.get(section).getNextLevel().size();
    }

    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 判断是否是第一次加载
        if (convertView == null) {
            // 将布局文件转为view
            convertView = mInflater.inflate(R.layout.product_item, null);
            // A new row is inflated once and its views are cached in a ViewHolder tag, so recycled
            // rows reuse the tag instead of looking the views up again.
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.ck_fwxn = (CheckBox) convertView.findViewById(R.id.ck_fwxn);
            holder.name_ll = (LinearLayout) convertView.findViewById(R.id.name_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.name.setText(pruductCagests.get(section).getNextLevel().get(position).getItem_name());
        LongCareItemTreeNode longCareItemTreeNode = pruductCagests.get(section).getNextLevel().get(position);
        // The listener is replaced on every bind because a recycled row may now show a different
        // item.
        holder.name_ll.setOnClickListener(new MyCheckOnClickListener(holder.ck_fwxn, pruductCagests.get(section).getNextLevel().get(position)));
        // Read again so the check state follows the current global map and not the one seen at
        // construction.
        Object obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("selmap");
        if (obj != null) {
            selmap = (Map<Long, LongCareItemTreeNode>) obj;

        }
        // Check the box if this item is among the selected ones
        boolean isgo = false;
        // Scans every selected entry and compares its key with this item's id; isgo ends true if
        // any key matches.
        for (Map.Entry<Long, LongCareItemTreeNode> entry : selmap.entrySet()) {

            if (entry.getKey() == longCareItemTreeNode.getId()) {
                isgo = true;
            }

        }

        // Both branches set the box, because a recycled checkbox keeps whatever state its last
        // item had.
        if (isgo == true) {
            holder.ck_fwxn.setChecked(true);
        } else {
            holder.ck_fwxn.setChecked(false);
        }


        return convertView;
    }


    class ViewHolder {
        public TextView name;
        private CheckBox ck_fwxn;
        private LinearLayout name_ll;

    }

    private class MyCheckOnClickListener implements View.OnClickListener {
        CheckBox ck_fwxn;
        LongCareItemTreeNode longCareItemTreeNode;

        public MyCheckOnClickListener(CheckBox ck_fwxn, LongCareItemTreeNode longCareItemTreeNode) {
            this.ck_fwxn = ck_fwxn;
            this.longCareItemTreeNode = longCareItemTreeNode;
        }

        @Override
        public void onClick(View view) {
            Object obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("selmap");
            if (obj != null) {
                selmap = (Map<Long, LongCareItemTreeNode>) obj;

            }
            // The current box state decides the toggle: a checked box means the item is selected,
            // so it is removed; otherwise it is added under its id.
            if (ck_fwxn.isChecked()) {
                selmap.remove(longCareItemTreeNode.getId());
                ck_fwxn.setChecked(false);
            } else {
                selmap.put(longCareItemTreeNode.getId(), longCareItemTreeNode);
                ck_fwxn.setChecked(true);
            }

            // The first write publishes the local map when the global map had no "selmap" entry;
            // later writes put the same map back.
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("selmap", selmap);
        }


    }

    private HolderClickListener mHolderClickListener;

    public interface HolderClickListener {
        /**
         * Callback that takes a drawable and an int array, registered through
         * SetOnSetHolderClickListener.
         */
        public void onHolderClick(Drawable right, int[] src);


    }

    /**
     * Set listener
     *
     * @param mHolderClickListener
     */
    public void SetOnSetHolderClickListener(HolderClickListener mHolderClickListener) {
        this.mHolderClickListener = mHolderClickListener;
    }


    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        // Inflates a header only when no view is offered for reuse; otherwise convertView is cast
        // to LinearLayout.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);

        ((TextView) layout.findViewById(R.id.textItem)).setText(pruductCagests.get(section).getItem_name());
        return layout;
    }

    @Override
    public long getItemId(int section, int position) {
        // Only the position within the section is returned, so rows at the same position in
        // different sections share an id; for example, row 0 of every section gets 0.
        return position;
    }
}
