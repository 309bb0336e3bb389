/*
 * Builds a page whose root view comes from a layout id or from the parent class, then finds the
 * optional title bar views (title, back, icon "more" button, text "more" button) and wires their
 * clicks to overridable hooks. After that it runs the bind and init hooks in a fixed order and
 * sets a flag when binding is done. The "more" buttons are shown lazily:
 * showMoreButton/showMoreTextButton only set flags, onShow makes the buttons visible, and onHide
 * hides both. The back button asks the navigation object from TitleNavigationFactory to handle
 * going back.
 */
package com.renbenix.obtenix.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.navigation.ITitleNavigation;
import com.renbenix.obtenix.ui.navigation.TitleNavigationFactory;

/**
 * 使用BaseTitleBarFragment作为Page的布局
 *
 * 1.可通过getLayoutId给定layout xml的id
 *
 * 2.或重写createRootViewLayoutForOnCreateView返回根View
 *
 * 3.布局中含有标题栏控件时,根据需要任选设置以下属性
 *      设置关键标题 mTitle
 *      设置回退按钮 mBack
 *      设置更多操作按钮（作为图标按钮显示） mMore
 *      设置更多操作按钮（作为文字按钮显示） mMoreText
 *
 */
@Deprecated
public abstract class BaseTitleBarFragment extends LegacyBaseFragment {

    /**
     * Root view of the page, assigned after the title bar lookup and before the bind hooks run.
     */
    protected View layout;

    /**
     * Title bar views found by id in the root view; any of them is null when the layout lacks that
     * id, so every helper checks for null first.
     */
    protected TextView mTitle;
    protected ImageView mMore;
    protected TextView mMoreText;
    protected ImageView mBack;

    /**
     * Turns true once __bindViews and __bindClicks have run, before initTitle, initFragment and
     * initViewAfterBind are called.
     */
    private boolean isViewBindFinished;
    /**
     * Set only by showMoreButton and showMoreTextButton and never cleared here, so once set, the
     * button is made visible again on every onShow.
     */
    private boolean isShowMoreBtn;
    private boolean isShowMoreTextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Two phases: first obtain the root view, then find the title bar views and run the init
        // hooks on it.
        View rootView = createRootViewLayoutForOnCreateView(inflater, container, savedInstanceState);
        rootView = initRootViewProcedure(rootView);
        return rootView;
    }

    /**
     * 如果给出了layout xml文件,则进行填充后使用
     * 否则使用父类的onCreateView创建
     */
    protected View createRootViewLayoutForOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        View rootView;
        // A layout id of 0 means no layout was given; the view is then built by
        // LegacyBaseFragment.onCreateView, which gets it from initView and makes it clickable.
        if(layoutId != 0) {
            // attachToRoot is false, so the container only supplies layout params and the fragment
            // system adds the view itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
        }
        return rootView;
    }

    /**
     * Order matters: the title bar fields must be set before the bind hooks and initTitle, so
     * overrides can call setTitle or setMoreButtonIcon and reach real views.
     */
    protected View initRootViewProcedure(View rootView) {
        // 初始化TitleBar相关
        commonInitTitleBarProcedure(rootView);

        layout = rootView;

        // 绑定View
        __bindViews(rootView);
        // 绑定点击事件
        __bindClicks(rootView);

        isViewBindFinished = true;

        // 初始化头部标题
        initTitle();
        // 初始化其他
        initFragment();
        initViewAfterBind();
        return rootView;
    }

    /**
     * 查找标题栏控件并绑定点击事件
     */
    protected void commonInitTitleBarProcedure(View rootView) {
        // With a null root the lookup is skipped and the title bar fields keep their previous
        // values.
        if(rootView != null) {
            mTitle = (TextView) rootView.findViewById(R.id.tv_title_bar_title);
            mMore = (ImageView) rootView.findViewById(R.id.iv_title_bar_more);
            mMoreText = (TextView) rootView.findViewById(R.id.tv_title_bar_more);
            mBack = (ImageView) rootView.findViewById(R.id.iv_title_bar_back);

            if(mTitle != null) {
                mTitle.setOnClickListener((v) -> clickTitle());
            }
            if(mMore != null) {
                mMore.setOnClickListener((v) -> clickMoreBtn());
            }
            if(mMoreText != null) {
                mMoreText.setOnClickListener((v) -> clickMoreTextBtn());
            }
            if(mBack != null) {
                mBack.setOnClickListener((v) -> back());
            }

            // A light scheme only turns the title and text button black; the back and more icons
            // keep their images.
            if(isTitleLightColorScheme()) {
                if(mTitle != null) {
                    mTitle.setTextColor(Color.BLACK);
                }
                if(mMoreText != null) {
                    mMoreText.setTextColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Consumes every touch on the root so taps on empty areas do not fall through to views
        // under this page.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @Deprecated
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * @deprecated 改为在createRootViewLayoutForOnCreateView中实现
     */
    @Deprecated
    protected int getLayoutId() {
        // The default 0 sends createRootViewLayoutForOnCreateView to the parent's view creation.
        return 0;
    }

    protected boolean isTitleLightColorScheme() {
        return false;
    }

    protected boolean isViewBindFinished() {
        return isViewBindFinished;
    }

    protected void setMoreButtonIcon(int icon) {
        if(mMore != null) {
            mMore.setImageResource(icon);
        }
    }

    /**
     * Hides at once but leaves isShowMoreBtn as it is, so a later onShow shows the button again.
     */
    protected void hideMoreButton() {
        if(mMore != null) {
            mMore.setVisibility(View.GONE);
        }
    }

    protected void showMoreButton() {
        // Only records the wish; the icon becomes visible on the next onShow.
        isShowMoreBtn = true;
    }

    /**
     * 此处保留默认的__bindViews方法用于维护,请在initViewAfterBind方法内进行绑定操作
     */
    @Deprecated
    protected void __bindViews(View view) {
    }

    /**
     * 此处保留默认的__bindClicks方法,请在initViewAfterBind方法内进行绑定操作
     */
    @Deprecated
    protected void __bindClicks(View view) {
    }

    /**
     * @deprecated 初始化view内部Fragment等,请在initViewAfterBind方法内进行操作
     */
    @Deprecated
    protected void initFragment() {
    }

    /**
     * @deprecated 初始化标题
     */
    @Deprecated
    protected void initTitle() {
    }

    @Deprecated
    protected void initViewAfterBind() {

    }

    protected void setTitle(int res) {
        if(mTitle != null) {
            mTitle.setText(res);
        }
    }

    protected void setTitle(String text) {
        if(mTitle != null) {
            mTitle.setText(text);
        }
    }

    protected void setMoreButtonText(String str) {
        if(mMoreText != null) {
            mMoreText.setText(str);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each button is made visible only when its flag is set and its view exists; otherwise it
        // stays as onHide left it.
        if(isShowMoreBtn) {
            if(mMore != null) {
                if (mMore.getVisibility() != View.VISIBLE) {
                    mMore.setVisibility(View.VISIBLE);
                }
            }
        }
        if(isShowMoreTextBtn) {
            if(mMoreText != null) {
                if (mMoreText.getVisibility() != View.VISIBLE) {
                    mMoreText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onHide() {
        // Both "more" buttons are hidden on every hide, whatever their flags say.
        super.onHide();
        hideMoreButton();
        hideMoreTextButton();
    }

    protected void setMoreButtonText(int str) {
        if(mMoreText != null) {
            mMoreText.setText(str);
        }
    }

    protected void hideMoreTextButton() {
        if(mMoreText != null) {
            if (mMoreText.getVisibility() != View.GONE) {
                mMoreText.setVisibility(View.GONE);
            }
        }
    }

    protected void showMoreTextButton() {
        isShowMoreTextBtn = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void back(){
        // With no navigation registered in the factory, pressing back only writes a debug log.
        ITitleNavigation titleNavigation = TitleNavigationFactory.getTitleNavigation();
        if(titleNavigation != null){
            titleNavigation.handleTitleBack(this);
        } else {
            Logger.debug("title navigation empty");
        }
    }

    /**
     * The default click hooks only log; subclasses override them to act on the title bar.
     */
    public void clickMoreBtn() {
        Logger.debug("click more btn");
    }

    public void clickMoreTextBtn() {
        Logger.debug("click more text btn");
    }

    public void clickTitle() {
        Logger.debug("click title");
    }

    @Override
    public String getRealName() {
        // The runtime class name is used, so log lines name the concrete subclass.
        return getClass().getSimpleName();
    }

}
