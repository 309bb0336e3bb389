/*
 * Shows a two-level picker of long-care service items fetched through the host's network
 * interface. Each top-level node becomes a tab in a strip and a page in a ChildViewPager. Each
 * page pairs a left list of second-level nodes with a pinned-header right list. The tabs and pager
 * stay in step through tvmap and vvmap, keyed by tab index. Left and right lists stay in step
 * through the shared isScroll flag and the left list's tag. Taps reported by the right adapter fly
 * a copy of a drawable across a transparent overlay on the window's decor view, which is cleared
 * when the count of running animations drops to zero.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.adapter.TestSectionedAdapter;
import com.renbenix.plugin.substitute.entity.LongCareItemTreeNode;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.ChildViewPager;
import com.renbenix.plugin.substitute.view.PinnedHeaderListView;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelServiceProjectFragment extends LegacyBaseFragment implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Tab labels in the order of the root's next level; instantiateItem uses the same index to
     * pick a page's node, so the two must stay aligned.
     */
    List<String> titleName = new ArrayList<>();
    private Button btn_cancel, btn_ok;
    ChildViewPager my_view_pager;
    LongCareItemTreeNode longCareItemTreeNode;
    LinearLayout tab_view;
    private FrameLayout animation_viewGroup;
    private List<LongCareItemTreeNode> selFWList = new ArrayList<>();
    /**
     * Tab label and underline views keyed by tab index, rebuilt by createTitleView and read by
     * onPageSelected to recolor the strip.
     */
    private Map<Integer, TextView> tvmap = new HashMap<Integer, TextView>();
    private Map<Integer, View> vvmap = new HashMap<Integer, View>();
    /**
     * Shared by every page: a left-list click clears it, so the next right-list scroll callback
     * skips recoloring and sets it back.
     */
    boolean isScroll = true;
    // 动画时长
    private int AnimationDuration = 500;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sel_sporject, container, false);
        tv_title = (TextView) V.f(view, R.id.tv_title);
        iv_back = (ImageView) V.f(view, R.id.iv_back);
        tab_view = (LinearLayout) V.f(view, R.id.tab_view);
        my_view_pager = (ChildViewPager) V.f(view, R.id.my_view_pager);
        btn_cancel = (Button) V.f(view, R.id.btn_cancel);
        btn_ok = (Button) V.f(view, R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards whatever the host's global map holds under "selmap"; the OK path leaves
                // that entry in place.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("selmap");
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation back happens first, so currentTag is checked against the fragment
                // shown afterwards; refreshXZXM is called only when that is
                // ExecuteSpecialOrderFragment.
                MasterFragmentController.getInstance().chgFragmentBack();
                if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(ExecuteSpecialOrderFragment.class.getName()))
                    ((ExecuteSpecialOrderFragment)MasterFragmentController.getInstance().getFragmentByTag(ExecuteSpecialOrderFragment.class.getName())).refreshXZXM();
            }
        });
        // Built here because it needs getActivity(); onDestroyView detaches it again.
        animation_viewGroup = createAnimLayout();
        tv_title.setText("选择服务项目");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("selmap");
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        // The reply is parsed as a LongCareItemTreeNode tree whose first level gives the tabs; on
        // error only a toast is shown and no tabs are built.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/longcare/getserviceitemlist", "", null, new ResultCallback() {
            @Override
            public void onError(int errorcode) {
                ToastManager.showApplicationToast("获取服务项目失败,请稍候重试");
            }

            @Override
            public void processMessage(String msg) {
                try {
                    // Empty or missing replies, and roots without a next level, leave the tab
                    // strip empty and the pager without an adapter.
                    if (msg == null || msg.equals(""))
                        return;
                    Gson gson = new Gson();
                    // A malformed reply throws JsonSyntaxException, which is caught below, so
                    // nothing is shown.
                    longCareItemTreeNode = gson.fromJson(msg, LongCareItemTreeNode.class);
                    if (longCareItemTreeNode.getNextLevel() == null || longCareItemTreeNode.getNextLevel().size() == 0)
                        return;
                    // Inside the loop the name refers to each child node, not the field; the "" +
                    // prefix turns a null name into the text "null".
                    for (LongCareItemTreeNode longCareItemTreeNode : longCareItemTreeNode.getNextLevel()) {
                        titleName.add("" + longCareItemTreeNode.getItem_name());
                    }
                    // Tabs are built before the adapter is set, so tvmap and vvmap hold every
                    // index before onPageSelected can read them.
                    createTitleView();
                    MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter();
                    my_view_pager.setAdapter(adapter);
                    my_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }

                        @Override
                        public void onPageSelected(int arg0) {
                            // Resets every tab to grey with a hidden underline, then marks only
                            // the selected index. For example, selecting page 2 of 4 leaves tabs
                            // 0, 1 and 3 grey and makes tab 2 red with its underline shown.
                            for (Map.Entry<Integer, TextView> entry : tvmap.entrySet()) {
                                TextView textView = entry.getValue();
                                textView.setTextColor(Color.parseColor("#666666"));
                            }
                            for (Map.Entry<Integer, View> entry : vvmap.entrySet()) {
                                View view = entry.getValue();
                                view.setVisibility(View.INVISIBLE);
                            }

                            TextView tv = tvmap.get(arg0);
                            tv.setTextColor(Color.parseColor("#e62a29"));
                            View v = vvmap.get(arg0);
                            v.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public String getRealName() {
        return "SelServiceProject";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void createTitleView() {
        // Clearing first keeps a rebuild from stacking duplicate tabs or leaving stale map
        // entries.
        tab_view.removeAllViews();
        tvmap.clear();
        vvmap.clear();
        for (int i = 0; i < titleName.size(); i++) {
            // Inflated without a parent, so the LayoutParams built below decide its size when it
            // is added to the strip.
            View view = LayoutInflater.from(getOwner()).inflate(R.layout.item_title, null);
            DisplayMetrics dm = getOwner().getResources().getDisplayMetrics();
            // Tabs share the screen width equally, and their height scales from a 110-pixel base
            // at a 1280-pixel-high screen. At 1080x1920 with 4 tabs, each gets width 270 and
            // height 110*1.5 = 165.
            int width = dm.widthPixels / titleName.size();

            float scale = dm.heightPixels / 1280.0f;
            int hight = (int) (110 * scale);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, hight);

            TextView tv_title = (TextView) V.f(view, R.id.tv_title);
            tv_title.setText("" + titleName.get(i));

            View red = V.f(view, R.id.line_red);
            // Only tab 0 starts with its underline, matching the pager's first page; later changes
            // go through onPageSelected.
            if (i == 0)
                red.setVisibility(View.VISIBLE);
            else
                red.setVisibility(View.INVISIBLE);
            tvmap.put(i, tv_title);
            vvmap.put(i, red);
            // The listener carries the tab index and only moves the pager; the pager's page-change
            // listener then recolors the strip.
            view.setOnClickListener(new MyOnClickListener(i));
            tab_view.addView(view, params);
        }
    }

    /**
     * Builds one page per tab on demand and returns the page view itself as its key, which is why
     * isViewFromObject compares by identity.
     */
    public class MyFragmentPagerAdapter extends PagerAdapter {
        /**
         * Pages attached to the pager: added in instantiateItem, removed in destroyItem and
         * emptied by setData.
         */
        private List<View> viewContainter = new ArrayList<View>();

        public void setData() {
            viewContainter.clear();
        }

        @Override
        public int getCount() {
            // Counts tabs rather than nodes, which relies on titleName having one entry per root
            // child, in the same order.
            return titleName.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // The page's own view is removed and dropped from the views recorded so far.
                ((ViewPager) container).removeView((View) object);
                viewContainter.remove(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getOwner());
            View view = inflater.inflate(R.layout.viewpage_item_fwxm, null);
            // Declared final because the adapter's convert reads and writes this list's tag.
            final ListView mainlist = (ListView) V.f(view, R.id.classify_mainlist);
            PinnedHeaderListView morelist = (PinnedHeaderListView) V.f(view, R.id.classify_morelist);
            List<LongCareItemTreeNode> nms = new ArrayList<LongCareItemTreeNode>();
            TestSectionedAdapter adapterMore = null;
            CommonAdapter<LongCareItemTreeNode> adapterMain = null;
            // Both lists are filled only when the tab's node has children. Otherwise both stay
            // empty, and adapterMore stays null and is handed to both listeners as it is.
            if (longCareItemTreeNode.getNextLevel().get(position) != null && longCareItemTreeNode.getNextLevel().get(position).getNextLevel() != null && longCareItemTreeNode.getNextLevel().get(position).getNextLevel().size() > 0) {
                adapterMore = new TestSectionedAdapter(getActivity(), longCareItemTreeNode.getNextLevel().get(position).getNextLevel());
                // The right adapter reports a tap with a drawable and its start point, and doAnim
                // flies that drawable across the overlay.
                adapterMore.SetOnSetHolderClickListener(new TestSectionedAdapter.HolderClickListener() {
                    @Override
                    public void onHolderClick(Drawable drawable, int[] start_location) {
                        doAnim(drawable, start_location);
                    }
                });
                morelist.setAdapter(adapterMore);
                // 初始化左边列表
                for (LongCareItemTreeNode po1 : longCareItemTreeNode.getNextLevel().get(position).getNextLevel()) {
                    // The click and scroll listeners treat left row i as right-list section i.
                    nms.add(po1);
                }
            }
            adapterMain = new CommonAdapter<LongCareItemTreeNode>(getOwner(), nms, R.layout.categorize_item) {
                @Override
                public void convert(ViewHolder helper, LongCareItemTreeNode item) {
                    TextView txt_main = helper.getView(R.id.mainitem_txt);
                    txt_main.setText("" + item.getItem_name());
                    // Each page keeps its selected id in its left list's tag, which stays unset
                    // until the first bind of row 0 claims it. Rows are matched against it by id.
                    Object selTag = mainlist.getTag();
                    if (selTag == null) {
                        if (helper.getPosition() == 0) {
                            //默认是第一个
                            mainlist.setTag(item.getId());
                            txt_main.setBackgroundColor(Color.parseColor("#ffffff"));
                        } else {
                            txt_main.setBackgroundColor(Color.parseColor("#F4F4F5"));
                        }
                    } else {
                        // The tag was set from getId() and boxed, so it is read back as a Number
                        // and compared as a long; only the row with a matching id gets the white
                        // background.
                        if (((Number) selTag).longValue() == item.getId())
                            txt_main.setBackgroundColor(Color.parseColor("#ffffff"));
                        else
                            txt_main.setBackgroundColor(Color.parseColor("#F4F4F5"));
                    }
                }
            };
            mainlist.setAdapter(adapterMain);
            // Each new page starts in scroll mode, so its right list drives the left highlight
            // until a left row is clicked.
            isScroll = true;
            // Both listeners get this page's own views and adapters, so pages share only the
            // isScroll flag.
            mainlist.setOnItemClickListener(new MyOnItemClickListener(mainlist, morelist, adapterMore, adapterMain));
            morelist.setOnScrollListener(new MyOnScrollListener(mainlist, adapterMore));
            viewContainter.add(view);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default result, so a data-set change does not recreate pages that are
            // already shown.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleName.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * While the user scrolls, highlights the left row that matches the section at the top of
         * the right list.
         */
        private class MyOnScrollListener implements AbsListView.OnScrollListener {
            private ListView mainlist;
            private TestSectionedAdapter sectionedAdapter;

            public MyOnScrollListener(ListView mainlist, TestSectionedAdapter sectionedAdapter) {
                this.mainlist = mainlist;
                this.sectionedAdapter = sectionedAdapter;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The child index ii is offset by the left list's first visible position before
                // it is compared with the section number.
                if (isScroll) {
                    for (int ii = 0; ii < mainlist.getChildCount(); ii++) {
                        // For example, with left positions 2 to 6 on screen, child 1 is position 3
                        // and turns white only when the right list's first visible item lies in
                        // section 3.
                        if (ii + mainlist.getFirstVisiblePosition() == sectionedAdapter.getSectionForPosition(firstVisibleItem)) {
                            mainlist.getChildAt(ii).setBackgroundColor(Color.parseColor("#ffffff"));
                        } else {
                            mainlist.getChildAt(ii).setBackgroundColor(Color.parseColor("#F4F4F5"));
                        }
                    }
                } else {
                    // The first callback after a left click is skipped, because the click already
                    // set the highlight through the tag; scroll mode resumes after it.
                    isScroll = true;
                }
            }
        }

        private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
            private ListView mainlist;
            private PinnedHeaderListView morelist;
            private TestSectionedAdapter sectionedAdapter;
            private CommonAdapter<LongCareItemTreeNode> mainadapter;

            public MyOnItemClickListener(ListView mainlist, PinnedHeaderListView morelist, TestSectionedAdapter sectionedAdapter, CommonAdapter<LongCareItemTreeNode> adapterMain) {
                this.mainlist = mainlist;
                this.morelist = morelist;
                this.sectionedAdapter = sectionedAdapter;
                this.mainadapter = adapterMain;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before setSelection, so a scroll callback that follows the jump leaves
                // the highlight to the tag.
                isScroll = false;
                LongCareItemTreeNode po = (LongCareItemTreeNode) parent.getItemAtPosition(position);
                mainlist.setTag(po.getId());
                mainadapter.notifyDataSetChanged();
                // 右侧列表位置 = 前面各分组的条目数加上各自的分组头
                int thisLength = 0;
                for (int ii = 0; ii < position; ii++) {
                    // For example, if sections 0 and 1 hold 3 and 2 items, a click on row 2 gives
                    // (3+1)+(2+1) = 7, the header of section 2.
                    thisLength += sectionedAdapter.getCountForSection(ii) + 1;
                }
                morelist.setSelection(thisLength);
            }
        }
    }

    // 创建一个透明布局用作于运行动画
    private FrameLayout createAnimLayout() {
        // Attached to the decor view so flying images can cross the whole window above the
        // fragment's layout; it fills the window and starts empty.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    public class MyOnClickListener implements View.OnClickListener {
        int postiton;

        public MyOnClickListener(int position) {
            postiton = position;
        }

        @Override
        public void onClick(View arg0) {
            my_view_pager.setCurrentItem(postiton);
        }
    }
    /**
     * number counts fly animations started and not yet ended; isClean is set when that count
     * returns to zero and reset when the handler clears the overlay.
     */
    private int number = 0;
    private boolean isClean = false;

    private void doAnim(Drawable drawable, int[] start_location) {
        // When a clear is pending, the overlay is emptied before the new image is added; the
        // finally block then leaves isClean true, even if setAnim throws.
        if (isClean == false) {
            setAnim(drawable, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment; message 0 empties the overlay and resets isClean.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Failures while clearing are ignored, so isClean is still reset.
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {

                    }
                    isClean = false;
                    break;
            }
        }
    };

    private void setAnim(final Drawable drawable, int[] start_location) {
        // Shrinks the image from 1.2x to 0.6x about its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 0.6f, 1.2f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);

        ImageView iView = new ImageView(getActivity());
        iView.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iView, start_location);
        view.setAlpha(0.6f);
        // 计算位移
        int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
        int endY = 0 - start_location[1];// 动画位移的y坐标

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        // X moves at constant speed while Y accelerates, which bends the path into a curve.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Turns the image half a turn about a point 30% across and 30% down it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.3f);
        rotateAnimation.setFillAfter(true);

        // Passing false keeps each child's own interpolator instead of one shared by the set, and
        // the curved path depends on that.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);

        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);

        // The duration set on the set applies to every child animation.
        set.setDuration(AnimationDuration);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the end of the last running animation triggers a clear, so images still in
                // flight are not removed; the removal is posted to myHandler instead of being done
                // inside this callback.
                number--;
                if (number == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
            }
        });

    }

    /**
     * The margins put the view's top-left at location inside the overlay; because the overlay
     * fills the decor view, location is used as window coordinates.
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The overlay sits on the activity's decor view, not on this fragment's layout, so it must
        // be detached here or it would stay on the window after this view is gone.
        if (animation_viewGroup != null && animation_viewGroup.getParent() instanceof ViewGroup) {
            ((ViewGroup) animation_viewGroup.getParent()).removeView(animation_viewGroup);
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        // Sets the clear flag while the overlay is emptied, then resets it; images still in flight
        // are discarded.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }
}
