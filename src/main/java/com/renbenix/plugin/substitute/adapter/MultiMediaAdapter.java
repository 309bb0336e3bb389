/*
 * ViewPager adapter whose page count follows the flags list. Every page inflates a layout holding
 * a ListView bound to one shared CommonAdapter of MultiMediaMsg rows. setData swaps the rows for
 * all pages at once. editMsg toggles an edit mode that shows a select box on each row. Tapping a
 * select box adds or removes that row's position in deleteMsg, and editMsg empties deleteMsg
 * whenever the mode changes.
 */
package com.renbenix.plugin.substitute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.entity.MultiMediaMsg;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiMediaAdapter extends PagerAdapter{


    private List<MultiMediaMsg> mediaMsgList = new ArrayList<>();
    private Context mContext;
    private CommonAdapter<MultiMediaMsg> commonAdapter;
    private boolean isEditting;
    private List<Integer> deleteMsg = new ArrayList<>();
    private List<String> flags;

    public MultiMediaAdapter(Context context,List<String> flags) {
        this.flags = flags;
        mContext = context;
        // convert runs for each visible row and reads isEditting to show or hide the select area,
        // so a mode change only appears after the adapter is notified.
        commonAdapter = new CommonAdapter<MultiMediaMsg>(context, mediaMsgList, R.layout.item_multi_media_msg) {
            @Override
            public void convert(final ViewHolder helper, MultiMediaMsg item) {
                if (mediaMsgList.size() > 0) {
                    TextView tv_time = helper.getView(R.id.tv_multimedia_time);
                    TextView tv_title = helper.getView(R.id.tv_multimedia_title);
                    final ImageView iv_select = helper.getView(R.id.iv_select_multimedia);
                    final RelativeLayout rl_select = helper.getView(R.id.rl_select_multimedia);
                    tv_time.setText(item.getDate());
                    tv_title.setText(item.getTitle());
                    if (isEditting) {
                        rl_select.setVisibility(View.VISIBLE);
                    }else {
                        rl_select.setVisibility(View.GONE);
                    }

                    rl_select.setOnClickListener(new View.OnClickListener() {

                        // The selection state lives in the listener created on each bind, so it
                        // starts as unselected whenever the row is bound again.
                        boolean isSelect;

                        @Override
                        public void onClick(View view) {
                            if (isSelect) {
                                isSelect = false;
                                iv_select.setImageResource(R.drawable.img_select_none);
                                // Integer.valueOf makes remove drop the matching position value;
                                // remove(int) would instead drop the element at that index.
                                deleteMsg.remove(Integer.valueOf(helper.getPosition()));
                            }else {
                                isSelect = true;
                                iv_select.setImageResource(R.drawable.img_select);
                                deleteMsg.add(helper.getPosition());

                            }


                        }
                    });

                }
            }
       };
    }

    @Override
    public int getCount() {
        // With null flags the pager shows no pages.
        if (null != flags) {
            return flags.size();
        }else {return 0;
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.viewpage_item_multimedia, null);
        fillcontact(view,position);
        // The page must be added to the container here, and destroyItem removes the same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void fillcontact(View view, int i) {
        ListView listView = view.findViewById(R.id.lv_multi);
        // Every page's list gets the same adapter, so all pages show the same rows.
        listView.setAdapter(commonAdapter);
    }


    public void setData(List<MultiMediaMsg> list) {
        // Reassigned so the size check in convert reads the new list and not the old one.
        mediaMsgList = list;
        commonAdapter.setData(list);
        commonAdapter.notifyDataSetInvalidated();
    }

    public void deleteMsg() {

    }

    public void editMsg(boolean isEditting) {
        // Positions picked under the previous mode are dropped, and notifyDataSetChanged reruns
        // convert to show or hide the selectors.
        deleteMsg.clear();
        this.isEditting = isEditting;
        commonAdapter.notifyDataSetChanged();
    }
}
