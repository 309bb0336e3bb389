package com.renbenix.plugin.substitute.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.navigation.ITitleNavigation;
import com.renbenix.obtenix.ui.navigation.TitleNavigationFactory;

/**
 * 不要用来做所有界面的基类，各界面均与此界面无关联关系，是完全独立的界面，仅仅是用一个共用的titlebar
 */
@Deprecated
public abstract class BasePhoneTitleBarFragment extends LegacyBaseFragment {

    //如果是自定义整个layout，不要使用onCreateView的inflater，而使用getLayoutId对应的layoutid
    @Deprecated
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // Returns null because this class builds its view in onCreateView from getLayoutId or the
        // parent's onCreateView, so subclasses should not override this.
        return null;
    }

    private boolean isLightColorTitleBar = false;

    protected int titleTextColorForLight = Color.BLACK;
    protected int titleTextColorForNonLight = Color.WHITE;

    protected int backIconForLight = R.drawable.selector_phone_title_return;
    protected int backIconForNonLight = R.drawable.pic_back;

    protected ImageView mBackIcon;
    protected TextView mTitle;
    protected ImageView mMore;
    protected TextView mMoreText;
    protected View mStatusBar;

    private boolean isViewBindFinished;

    //whether the more buttons should show; applied in onShow
    private boolean isShowMoreBtn;
    private boolean isShowMoreTextBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        // A nonzero getLayoutId replaces the parent's view. The title bar ids below are looked up
        // in whichever root is used, and any that are missing stay null.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // Base views are bound before their click listeners, which read those fields. The subclass
        // hooks run last, so they can reassign fields or listeners set here.
        __bindViewsForBaseSelf(rootView);
        __bindClicksForBaseSelf(rootView);
        __bindViews(rootView);
        __bindClicks(rootView);
        // Set only after all four bind steps, so isViewBindFinished() never reports true for a
        // half-bound view.
        isViewBindFinished = true;

        // These hooks run after binding so the null-checking setters find their views. Called
        // earlier, setTitle and the others would silently do nothing.
        initTitle();
        initFragment();
        initViewAfterBind();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root, so touches on empty areas are not
        // passed to views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }


    //layout to inflate; 0 uses the view created by the parent class
    protected int getLayoutId() {
        return 0;
    }

    /**
     * init the need views defined in parent class.
     */
    private void __bindViewsForBaseSelf(View root) {
        mStatusBar = root.findViewById(R.id.status_bar);
        mBackIcon = root.findViewById(R.id.iv_title_bar_back);
        mTitle = root.findViewById(R.id.tv_title_bar_title);
        mMore = root.findViewById(R.id.iv_title_bar_more);
        mMoreText = root.findViewById(R.id.tv_title_bar_more);
        if (mStatusBar != null) {
            try {
                // The system status bar height is looked up by name. An id of 0 means it was not
                // found, and the layout's own height is kept.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    int height = getResources().getDimensionPixelSize(resourceId);
                    Logger.debug("statusBarHeight:" + height);
                    ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
                    layoutParams.height = height;
                    mStatusBar.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isViewBindFinished() {
        return isViewBindFinished;
    }

    //init title
    protected void initTitle() {
    }


    //call when view has obtain finished
    protected void initViewAfterBind() {
    }

    protected void initFragment() {
    }

    protected void hideStatusBarRegion() {
        if (mStatusBar != null) {
            mStatusBar.setVisibility(View.GONE);
        }
    }

    protected void setBackIcon(int drawableResId) {
        if (mBackIcon != null) {
            mBackIcon.setImageResource(drawableResId);
        }
    }

    protected void setTitleColor(int color) {
        if (mTitle != null) {
            mTitle.setTextColor(color);
        }
    }

    /**
     * set the more button icon
     *
     * @param drawableResId icon resource id
     */
    protected void setMoreButtonIcon(int drawableResId) {
        if (mMore != null) {
            mMore.setImageResource(drawableResId);
        }
    }

    /**
     * hide more button
     */
    protected void hideMoreButton() {
        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }
    }

    /**
     * show more button，
     */
    protected void showMoreButton() {
        // Only sets a flag. The button becomes visible at the next onShow, not now.
        isShowMoreBtn = true;
    }

    /**
     * set the title with special string ID
     *
     * @param stringIdTitle string ID of title
     */
    protected void setTitle(int stringIdTitle) {
        if (mTitle != null) {
            mTitle.setText(stringIdTitle);
        }
    }

    /**
     * set the title with string
     *
     * @param titleText title
     */
    protected void setTitle(String titleText) {
        if (mTitle != null) {
            mTitle.setText(titleText);
        }
    }


    /**
     * set the more button text with special string id
     *
     * @param stringIdTitle string ID of more text
     */
    protected void setMoreButtonText(int stringIdTitle) {
        if (mMoreText != null) {
            mMoreText.setText(stringIdTitle);
        }
    }

    /**
     * set the more button text
     *
     * @param text string of more text
     */
    protected void setMoreButtonText(String text) {
        if (mMoreText != null) {
            mMoreText.setText(text);
        }
    }

    /**
     * hide more text button
     */
    protected void hideMoreTextButton() {
        if (mMoreText != null && mMoreText.getVisibility() != View.GONE) {
            mMoreText.setVisibility(View.GONE);
        }
    }

    /**
     * show more text button
     */
    protected void showMoreTextButton() {
        // Only sets a flag. The text button becomes visible at the next onShow.
        isShowMoreTextBtn = true;
    }

    /**
     * set the more button text color
     */
    protected void setMoreButtonTextColor(int resId) {
        if (mMoreText != null) {
            // The value goes to setTextColor(int), so it is a color value, not a resource id.
            mMoreText.setTextColor(resId);
        }
    }


    /**
     * whether the title bar is light color
     *
     * @param isLight
     */
    protected void setLightColorTitleBar(boolean isLight) {
        // Applied at once, and again at every onShow.
        this.isLightColorTitleBar = isLight;
        updateTitleBarColorByIsLight();
    }

    /**
     * whether the title bar color is light
     */
    protected boolean isLightColorTitleBar() {
        // Goes through isStatusBarLightColor, so a subclass that overrides it also changes the
        // title bar colors, even though the field stays false.
        return isStatusBarLightColor();
    }


    //内容界面是否选用浅色背景，如果是浅色界面，则应该登记为true，至于标题栏样式与状态栏完全根据此项设置
    @Deprecated
    protected boolean isStatusBarLightColor() {
        return isLightColorTitleBar;
    }

    protected void updateTitleBarColorByIsLight() {
        // Light bar: black text and the selector back icon. Otherwise: white text and pic_back.
        int iconColor = isLightColorTitleBar() ? titleTextColorForLight : titleTextColorForNonLight;
        int iconResId = isLightColorTitleBar() ? this.backIconForLight : backIconForNonLight;

        setTitleColor(iconColor);
        setMoreButtonTextColor(iconColor);
        setBackIcon(iconResId);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (getActivity() != null) {
            // The status bar mode uses the same flag as the title colors, so the two always match.
            AndroidSystemHelper.setStatusBarMode(getActivity().getWindow(), isStatusBarLightColor());
        } else {
            Logger.error("getActivity is null");
        }
        updateTitleBarColorByIsLight();
        // The show flags are never reset. onHide hides both buttons and onShow shows them again,
        // and a button is visible only while its flag is set.
        if (isShowMoreBtn && mMore != null) {
            if (mMore.getVisibility() != View.VISIBLE) {
                mMore.setVisibility(View.VISIBLE);
            }
        }
        if (isShowMoreTextBtn && mMoreText != null) {
            if (mMoreText.getVisibility() != View.VISIBLE) {
                mMoreText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hidden on every hide. Buttons whose flag is unset stay hidden after the next show.
        hideMoreButton();
        hideMoreTextButton();
    }

    /**
     * inheriting and implementing this to init the views. all subclass can not use initview()
     */
    @Deprecated
    protected void __bindViews(View root) {
    }

    /**
     * inheriting and implementing this to set the click listener. all subclass can not use initview()
     */
    @Deprecated
    protected void __bindClicks(View root) {
    }

    ///common operation
    private void __bindClicksForBaseSelf(View rootView) {
        //Common operate here
        if (mBackIcon != null) {
            // Clicks call public methods, so subclasses change behavior by overriding back,
            // clickMoreBtn or clickMoreTextBtn.
            mBackIcon.setOnClickListener(v -> BasePhoneTitleBarFragment.this.back());
        }
        if (mMore != null) {
            mMore.setOnClickListener(v -> BasePhoneTitleBarFragment.this.clickMoreBtn());
        }
        if (mMoreText != null) {
            mMoreText.setOnClickListener(v -> BasePhoneTitleBarFragment.this.clickMoreTextBtn());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //handles the title bar back action through the title navigation
    public void back() {
        ITitleNavigation titleNavigation = TitleNavigationFactory.getTitleNavigation();
        // With no title navigation registered, the back press does nothing.
        if (titleNavigation != null) {
            titleNavigation.handleTitleBack(this);
        }
    }

    /**
     * when click the more button,this method will be called
     */
    public void clickMoreBtn() {
        Logger.debug("click more btn");
    }

    /**
     * when click the more text button,this method will be called
     */
    public void clickMoreTextBtn() {
        Logger.debug("click more text btn");
    }


    @Override
    public String getRealName() {
        // The name is the runtime subclass's simple name, not this base class's.
        return this.getClass().getSimpleName();
    }

}
