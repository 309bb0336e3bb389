/*
 * Base fragment for screens with a title bar. It inflates the layout from getLayoutId and binds
 * the optional title, more-icon and more-text views with ButterKnife. It then runs the subclass
 * hooks initTitle, initFragment and initViewAfterBind, in that order. Calls to showMoreButton and
 * showMoreTextButton are only recorded as flags, which take effect in onShow. onHide hides both
 * buttons, and the binding is released in onDestroy.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.launcher.TitleNavigationHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

@SuppressWarnings("unused")
public abstract class BaseTitleBarFragment extends LegacyBaseFragment {

    @Nullable
    @BindView(R.id.tv_title_bar_title)
    protected TextView mTitle;

    @Nullable
    @BindView(R.id.iv_title_bar_more)
    protected ImageView mMore;
    
    @Nullable
    @BindView(R.id.tv_title_bar_more)
    protected TextView mMoreText;

    private Unbinder mUnbind;

    /**
     * Set only by showMoreButton and never cleared here, so every later onShow makes the icon
     * visible again after onHide has hidden it.
     */
    private boolean isShowMoreBtn = false;
    private boolean isShowMoreTextBtn = false;

    /**
     * 使用ButterKnife进行绑定
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A zero id, the default from getLayoutId, defers to the parent's onCreateView.
        // ButterKnife binds only when a view comes back, so the title views may stay null and
        // every setter below checks for that.
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        if (view != null) {
            mUnbind = ButterKnife.bind(this, view);
        }

        // The hooks run after binding so that subclasses can use the bound views; they still run
        // when no view was created.
        initTitle();
        initFragment();
        initViewAfterBind();

        return view;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        // Returning true consumes every touch that reaches the root view, so those touches are not
        // passed on to the containers behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
    

    protected void setMoreButtonIcon(int drawableId) {
        if (mMore != null) {
            mMore.setImageResource(drawableId);
        }
    }

    protected void hideMoreButton() {
        if(mMore != null) {
            mMore.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only records the request; the icon becomes visible on the next onShow.
     */
    protected void showMoreButton() {
        isShowMoreBtn = true;
    }

    /**
     * 返回按钮事件处理
     * 默认为管理fragment返回，若实现个性化需重写此方法
     */
    @Optional
    @OnClick(R.id.iv_title_bar_back)
    public void back() {
        TitleNavigationHelper.handleTitleBack(this);
    }

    /**
     * 更多按钮事件处理
     * 默认只打印日志，如果需要添加需要重写此方法
     */
    @Optional
    @OnClick(R.id.iv_title_bar_more)
    public void clickMoreBtn() {
        Logger.debug("click more btn");
    }

    @Optional
    @OnClick(R.id.tv_title_bar_more)
    public void clickMoreTextBtn() {
        Logger.debug("click more text btn");
    }
    /**
     * 设置整体标题，默认为空实现
     * 可根据实际需要，若需定制化，请重写该方法，即可对标题栏进行个性化处理
     */
    protected void initTitle() {

    }

    /**
     * 设置标题
     *
     * @param strId 标题
     */
    protected void setTitle(int strId) {
        if (mTitle != null) {
            mTitle.setText(strId);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    protected void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
    
    /**
     * 设置更多按钮文字
     *
     * @param strId 按钮文字
     */
    protected void setMoreButtonText(int strId) {
        if (mMoreText != null) {
            mMoreText.setText(strId);
        }
    }

    /**
     * 设置更多按钮文字
     *
     * @param text 按钮文字
     */
    protected void setMoreButtonText(String text) {
        if (mMoreText != null) {
            mMoreText.setText(text);
        }
    }

    /**
     * 隐藏更多文字按钮
     *
     */
    protected void hideMoreTextButton() {
        if(mMoreText != null && mMoreText.getVisibility() != View.GONE) {
            mMoreText.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示更多文字按钮
     *
     */
    protected void showMoreTextButton() {
        isShowMoreTextBtn = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbind is null when no view was bound, and then there is nothing to release.
        if (mUnbind != null) {
            mUnbind.unbind();
        }
    }

    @Override
    @Deprecated
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * ButterKnife绑定后的action
     * 可作为onCreate的代码来处理
     */
    protected void initViewAfterBind() {

    }

    /**
     * 初始化fragment
     * 在view创建前最好不要使用
     */
    protected void initFragment() {

    }

    /**
     * 获取当前布局文件
     * 默认为不使用ButterKnife，会走initView，若返回一个layout文件，会使用ButterKnife自动绑定
     *
     * @return 要创建的layout布局文件
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Applies the flags recorded by showMoreButton and showMoreTextButton; views that are
        // already visible are left alone.
        if (isShowMoreBtn && mMore != null && mMore.getVisibility() != View.VISIBLE) {
            mMore.setVisibility(View.VISIBLE);
        }
        if(isShowMoreTextBtn && mMoreText != null && mMoreText.getVisibility() != View.VISIBLE) {
            mMoreText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Both more buttons are hidden on every hide whatever the flags say, so onShow must
        // restore them.
        hideMoreButton();
        hideMoreTextButton();
    }

    @Override
    public String getRealName() {
        // Uses the runtime class, so each subclass reports its own simple name rather than this
        // base class's name.
        return getClass().getSimpleName();
    }
}
