/*
 * First-use screen. Two text links switch the master controller to the registration or the login
 * fragment. A guide overlay, visible only when CommonUtils.judgeFunction("bootpage") is true,
 * pages through five images in a ViewPager. Each page change moves the focused dot and shows the
 * dismiss text only on the last page; tapping that text hides the overlay. The adapter inflates
 * one image view per page and keeps them in a list that destroyItem uses.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.OnlyClickListener;
import com.renbenix.plugin.substitute.fragment.master.LoginFragment;
import com.renbenix.plugin.substitute.fragment.master.RegistFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.List;

public class FirstUseFragment extends LegacyBaseFragment {

    private ImageView iv_first;

    private RelativeLayout rl_boot_page;

    private TextView tv_first_ljty;
    private LinearLayout ll_point;
    private ImageView dotFirst;
    private ImageView dotSecond;
    private ImageView dotThrid;
    private ImageView dotFourth;
    private ImageView dot_Five;
    /**
     * Holds the five page indicators in page order. Its size must match resIDs, because
     * onPageSelected indexes it by page position.
     */
    private List<ImageView> mDots = new ArrayList<ImageView>();
    private ViewPager my_view_pager;

    /**
     * Index of the focused dot, so that the next selection can reset it to the normal image.
     */
    private int oldPosition = 0;

    /**
     * Page images in order; the array's length sets the page count and identifies the last page.
     */
    private int[] resIDs = new int[]{R.drawable.first_1, R.drawable.first_2, R.drawable.first_3, R.drawable.first_4, R.drawable.first_5};

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_use, container, false);

        TextView tvTest = (TextView) view.findViewById(R.id.tv_first_use_test);
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(RegistFragment.class.getName());
            }
        });
        ((TextView) view.findViewById(R.id.tv_first_use_startnow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(LoginFragment.class.getName());
            }
        });

        //引导页
        iv_first = (ImageView) view.findViewById(R.id.iv_first_use);
        iv_first.setImageResource(R.drawable.pic_first);

        //引导页
        rl_boot_page = (RelativeLayout) view.findViewById(R.id.rl_boot_page);
        tv_first_ljty = (TextView) view.findViewById(R.id.tv_first_ljty);
        tv_first_ljty.setOnClickListener(new OnlyClickListener() {
            @Override
            protected void onlyClick(View v) {
                rl_boot_page.setVisibility(View.GONE);
            }
        });

        if (CommonUtils.judgeFunction("bootpage")) {
            rl_boot_page.setVisibility(View.VISIBLE);
        } else {
            rl_boot_page.setVisibility(View.GONE);
        }
        my_view_pager = (ViewPager) view.findViewById(R.id.my_view_pager);

        ll_point = (LinearLayout) V.f(view, R.id.ll_point);
        dotFirst = (ImageView) view.findViewById(R.id.dot_first);
        dotSecond = (ImageView) view.findViewById(R.id.dot_second);
        dotThrid = (ImageView) view.findViewById(R.id.dot_thrid);
        dotFourth = (ImageView) view.findViewById(R.id.dot_fourth);
        dot_Five = (ImageView) view.findViewById(R.id.dot_five);
        mDots.add(dotFirst);
        mDots.add(dotSecond);
        mDots.add(dotThrid);
        mDots.add(dotFourth);
        mDots.add(dot_Five);
        oldPosition = 0;
        // Page 0 is shown first, so its dot starts focused.
        mDots.get(oldPosition).setImageResource(R.drawable.dot_focused);

        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter();
        my_view_pager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every page alive once it has been created, so paging
        // does not normally destroy pages.
        my_view_pager.setOffscreenPageLimit(4);
        // Lets page content draw outside the pager's bounds.
        my_view_pager.setClipChildren(false);
        my_view_pager.setCurrentItem(0);

        my_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Example: moving from page 1 to page 4 resets dot 1 to dot_normal and focuses dot
                // 4. Page 4 is resIDs.length - 1, so the dismiss text appears there; any other
                // page hides it.
                mDots.get(oldPosition).setImageResource(R.drawable.dot_normal);
                mDots.get(position).setImageResource(R.drawable.dot_focused);
                oldPosition = position;

                if (position == resIDs.length - 1) {
                    tv_first_ljty.setVisibility(View.VISIBLE);
                } else {
                    tv_first_ljty.setVisibility(View.GONE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public String getRealName() {
        return "FirstUse";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iv_first != null) {
            // Detaches the first-use image when the fragment is destroyed; the resource bitmap is
            // shared by the resource cache, so it is not recycled here.
            iv_first.setImageDrawable(null);
        }
    }

    /**
     * Recycles the bitmap of a BitmapDrawable, then clears the image and detaches the drawable's
     * callback. If a BitmapDrawable has no bitmap, it returns early and leaves the view unchanged.
     */
    public static void clearImage(ImageView toClearImg) {
        if (toClearImg == null) {
            return;
        }
        Drawable drawable = toClearImg.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap == null) {
                return;
            }
            bitmap.recycle();
        }

        toClearImg.setImageBitmap(null);
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    public class MyFragmentPagerAdapter extends PagerAdapter {

        /**
         * Page views in the order instantiateItem created them; destroyItem looks a page up in
         * this list by its position.
         */
        private List<View> viewContainter = new ArrayList<>();

        public void setData(List<String> list) {
            viewContainter.clear();
        }

        @Override
        public int getCount() {
            return resIDs.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Pages are keyed by their root view, because instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                // Positions beyond the list are ignored. Any exception while clearing is printed
                // and swallowed, so paging continues.
                if (viewContainter.size() > position) {
                    PhotoView photoView = (PhotoView) V.f(viewContainter.get(position), R.id.pv_item);
                    photoView.setImageDrawable(null);
                    container.removeView(viewContainter.get(position));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // Inflated with no parent and added to the container by hand, because a PagerAdapter's
            // instantiateItem must add its own view.
            View view = LayoutInflater.from(FirstUseFragment.this.getOwner()).inflate(R.layout.item_first_pic, null);
            ImageView photoView = (ImageView) view.findViewById(R.id.pv_item);
            photoView.setImageResource(resIDs[position]);
            viewContainter.add(view);
            container.addView(view);

            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {

            return super.getItemPosition(object);
        }
    }
}
