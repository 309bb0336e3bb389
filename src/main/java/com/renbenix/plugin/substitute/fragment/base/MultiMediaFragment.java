/*
 * Shows a message screen with five category tabs over a ViewPager, an underline indicator that
 * slides under the selected tab, and an edit/delete mode. initView inflates the layout, builds the
 * pager and adapter, wires tab and title-bar clicks, then sizes the indicator and builds the
 * confirm dialog. Tab clicks move the pager. Page changes animate the indicator, update currIndex
 * and reload the adapter's messages for that page. The title-bar button's text is the only record
 * of edit mode, and both dialog buttons leave it.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.adapter.MultiMediaAdapter;
import com.renbenix.plugin.substitute.dialog.CommenDialog;
import com.renbenix.plugin.substitute.entity.MultiMediaMsg;
import com.renbenix.plugin.substitute.view.PagerContainer;
import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MultiMediaFragment extends LegacyBaseFragment implements View.OnClickListener {

    /** 顶部栏 */
    private TextView tv_title, tv_edit;
    private ImageView iv_back ;
    /** 下面标志的指示器 */
    private ImageView iv_bottom_line;
    /** PageView */
    private ViewPager mPager;
    /** 消息页面 */
    private TextView tv_tab_all, tv_tab_health, tv_tab_art, tv_tab_movie, tv_tab_other;
    /** 指示器的宽度 */
    private int bottomLineWidth;
    private PagerContainer mContainer;

    private View view_layout;
    /**
     * Holds the messages for all five pages; getMsgData replaces its data and editMsg switches its
     * edit mode on or off.
     */
    private MultiMediaAdapter vpAdapter;

    private int offset = 0;

    /** 当前的页卡编号 */
    private int currIndex = 0;

    /** 各页卡对应的指示器位移 */
    private int position_one, position_two, position_three, position_four;

    private CommenDialog mComDialog;

    private List<MultiMediaMsg> mDatas;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_layout = inflater.inflate(R.layout.fragment_multi_media, container, false);

        tv_title = (TextView) view_layout.findViewById(R.id.tv_title);
        tv_edit = (TextView) view_layout.findViewById(R.id.tv_ensure);
        iv_back = (ImageView) view_layout.findViewById(R.id.iv_back);
        iv_bottom_line = (ImageView) view_layout.findViewById(R.id.iv_bottom_line);
        tv_tab_all = (TextView) view_layout.findViewById(R.id.tv_tab_all);
        tv_tab_health = (TextView) view_layout.findViewById(R.id.tv_tab_health);
        tv_tab_art = (TextView) view_layout.findViewById(R.id.tv_tab_art);
        tv_tab_movie = (TextView) view_layout.findViewById(R.id.tv_tab_movie);
        tv_tab_other = (TextView) view_layout.findViewById(R.id.tv_tab_other);

        tv_title.setText("消息");
        tv_edit.setText("编辑");
        tv_edit.setVisibility(View.VISIBLE);

        // Must be assigned before initViewPager runs, because initViewPager reads the ViewPager
        // out of this container.
        mContainer = (PagerContainer) view_layout.findViewById(R.id.pager_container_multimedia);

        // initViewPager also loads page 0's messages, so the adapter already has data when the
        // view is returned.
        initViewPager();

        iv_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        /**
         * 标签：全部、健康、艺术、电影、其他
         */
        tv_tab_all.setOnClickListener(new MyOnClickListener(0));
        tv_tab_health.setOnClickListener(new MyOnClickListener(1));
        tv_tab_art.setOnClickListener(new MyOnClickListener(2));
        tv_tab_movie.setOnClickListener(new MyOnClickListener(3));
        tv_tab_other.setOnClickListener(new MyOnClickListener(4));

        // Runs after the views are found because it resizes iv_bottom_line and fills the
        // position_* offsets that the page listener reads.
        initWidth();

        // The dialog's listener calls vpAdapter, which initViewPager has already created by this
        // point.
        initDialog();

        return view_layout;
    }

    private void initDialog() {
        // Built once per initView and reused for every delete confirmation. Both callbacks set the
        // title button back to 编辑 and turn off the adapter's edit mode, so the next title-button
        // click enters edit mode again.
        mComDialog = new CommenDialog(getOwner());

        mComDialog.setTips(StringsValue.getStringByID(R.string.confirm_to_delete_selected_msg));
        mComDialog.setTitle(StringsValue.getStringByID(R.string.warning));
        mComDialog.setButton(StringsValue.getStringByID(R.string.ensure), "#0078ff", StringsValue.getStringByID(R.string.cancel_), "#0078ff");
        mComDialog.setOnCommenDialogListener(new CommenDialog.OnCommenDialogListener() {
            @Override
            public void onClickLeft() {
                tv_edit.setText("编辑");
                vpAdapter.editMsg(false);
                mComDialog.dismiss();
                // Only this button reloads the messages for the page at currIndex, replacing the
                // list that was shown while editing.
                getMsgData(currIndex);
            }

            @Override
            public void onClickRight() {
                tv_edit.setText("编辑");
                vpAdapter.editMsg(false);
                mComDialog.dismiss();
            }
        });
    }

    private void initViewPager() {
        mPager = mContainer.getViewPager();

        List<String> tabData = new ArrayList<>();
        tabData.add("0");
        tabData.add("1");
        tabData.add("2");
        tabData.add("3");
        tabData.add("4");

        vpAdapter = new MultiMediaAdapter(getOwner(), tabData);
        mPager.setAdapter(vpAdapter);
        // A limit equal to the page count (five) keeps every page attached, so pages are not
        // rebuilt while swiping between tabs.
        mPager.setOffscreenPageLimit(vpAdapter.getCount());
        // Leaves a 50 px gap between pages, and with child clipping off, content outside a page's
        // bounds can still be drawn.
        mPager.setPageMargin(50);
        mPager.setClipChildren(false);

        /**
         * 监听事件
         */
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Page 0 is current from the start and no selection event fires for it, so its data is
        // loaded here.
        getMsgData(0);
    }

    /**
     * 初始化头标的宽度
     */
    private void initWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the full display width, so the indicator math assumes the tab row spans the whole
        // screen.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenW = displayMetrics.widthPixels;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each tab gets a fifth of the width; for example, 1080 px gives an item_w of 216.
        int item_w = (int) (screenW / 5.0);

        lp.width = item_w;
        // The height is in raw pixels, not dp.
        lp.height = 4;
        iv_bottom_line.setLayoutParams(lp);

        /**
         * 获得初始化指示器View的宽度
         */
        ViewGroup.LayoutParams params = iv_bottom_line.getLayoutParams();
        bottomLineWidth = params.width;

        /**
         * 初始化指示器的内边距
         */
        int padding = bottomLineWidth / 4;
        // Insets the drawn image by a quarter of the slot on each side, which is 54 px for a 216
        // px slot.
        iv_bottom_line.setPadding(padding, 0, padding, 0); // 用padding暂时代替margin

        /**
         * 初始化图片的位移像素
         */
        position_one = item_w;
        // Offsets are multiples of item_w. For 216 px they are 216, 432, 648 and 864, the left
        // edges of tabs 1 to 4 measured from tab 0.
        position_two = item_w * 2;
        position_three = item_w * 3;
        position_four = item_w * 4;
    }


    @Override
    public String getRealName() {
        return "MultiMedia";
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The index matches the tab order set in initView. Changing page fires onPageSelected,
            // which moves the indicator and loads that page's data.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 为ViewPager选择Item事件监控
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * A new animation is created for each selection; this field only holds the latest one.
         */
        Animation animation = null;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            /**
             * 调用视图动画效果
             */
            setAnimation(arg0);
            // Runs after setAnimation, so by this point currIndex already equals arg0.
            getMsgData(arg0);
        }

        private void setAnimation(int arg) {
            animation = null;

            // Selecting the page already marked current does nothing, so no zero-length animation
            // runs.
            if (arg == currIndex) {
                return;
            }

            // one is the offset of the new page and two the offset of the old one. An index
            // outside 0..4 leaves its offset at 0.
            int one = 0;
            int two = 0;
            if (arg == 0) {
                one = 0;
            } else if (arg == 1) {
                one = position_one;
            } else if (arg == 2) {
                one = position_two;
            } else if (arg == 3) {
                one = position_three;
            } else if (arg == 4) {
                one = position_four;
            }

            if (currIndex == 0) {
                two = 0;
            } else if (currIndex == 1) {
                two = position_one;
            } else if (currIndex == 2) {
                two = position_two;
            } else if (currIndex == 3) {
                two = position_three;
            } else if (currIndex == 4) {
                two = position_four;
            }
            // Offsets are relative to the view's laid-out position under tab 0. For example,
            // moving from page 1 to page 3 with 216 px tabs animates x from 216 to 648.
            animation = new TranslateAnimation(two, one, 0, 0);
            // currIndex changes only here, so both the dialog's reload and the start point of the
            // next animation depend on this assignment.
            currIndex = arg;

            animation.setFillAfter(true); // true表示图片停在动画结束位置
            animation.setDuration(300); // 动画时间
            // The view's layout position never changes. The underline stays under the selected tab
            // only through the fill-after transform of the last animation.
            iv_bottom_line.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure:
                // Edit state is read from the button text: 编辑 means not editing. The first click
                // therefore enters edit mode, and the next click opens the delete confirmation.
                if (tv_edit.getText().toString().equals("编辑")) {
                    tv_edit.setText("删除");
                    vpAdapter.editMsg(true);
                } else {
                    mComDialog.show();
                }
                break;
            case R.id.iv_back:
                // Hands the hosting activity to BackForeGroundManager.toBackground instead of
                // going back to a previous fragment.
                BackForeGroundManager.toBackground(getActivity());
                break;
        }
    }

    /**
     * dummy data
     */
    private void getMsgData(int type) {
        // Builds four messages whose date and title embed the page number and replaces the
        // adapter's data with them. For example, type 2 gives the date 2月 and the titles 第2页第一个 to
        // 第2页第四个.
        MultiMediaMsg one = new MultiMediaMsg();
        one.setDate(type + "月");
        one.setTitle("第" +type+ "页第一个");
        MultiMediaMsg two = new MultiMediaMsg();
        two.setDate(type + "月");
        two.setTitle("第" +type+ "页第二个");
        MultiMediaMsg three = new MultiMediaMsg();
        three.setDate(type + "月");
        three.setTitle("第" +type+ "页第三个");
        MultiMediaMsg four = new MultiMediaMsg();
        four.setDate(type + "月");
        four.setTitle("第" +type+ "页第四个");

        ArrayList<MultiMediaMsg> datas = new ArrayList<>();
        datas.add(one);
        datas.add(two);
        datas.add(three);
        datas.add(four);

        vpAdapter.setData(datas);
    }

}
