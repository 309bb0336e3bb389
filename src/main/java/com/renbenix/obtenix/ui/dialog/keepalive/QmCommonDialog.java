/*
 * A reusable confirm dialog with a title, content text, a positive button and an optional negative
 * button. Each button runs an optional IClickBehavior and then dismisses the dialog. Callers
 * create it with newInstance and may set texts and behaviors through the setters before it is
 * shown; initView then pushes those values into the bound views. Values set with setTitle or
 * setContent win over the ones in the arguments bundle. The negative button and its divider stay
 * hidden unless a negative text has been set.
 */
package com.renbenix.obtenix.ui.dialog.keepalive;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior;

/**
 * 通用对话框
 */
public class QmCommonDialog extends BaseDialogFragment {
    public static final String DIALOG_TITLE = "dialog_title";
    public static final String DIALOG_CONTENT = "dialog_content";

    @BindView(R.id.dialog_content)
    protected TextView mContentView;
    @BindView(R.id.dialog_title)
    protected TextView mTitleView;
    @BindView(R.id.dialog_positiveButton)
    protected Button mPositiveButton;
    @BindView(R.id.dialog_negativeButton)
    protected Button mNegativeButton;
    @BindView(R.id.divider_horizontal)
    protected View mDividerHorizontal;

    /**
     * The callback fields stay null unless set, and a null callback means the button only
     * dismisses.
     */
    private IClickBehavior mPositiveBehavior;
    private IClickBehavior mNegativeBehavior;
    private String mPositiveText;
    private String mNegativeText;
    private String mTitle;
    private String mContent;

    public static QmCommonDialog newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_CONTENT, content);
        QmCommonDialog fragment = new QmCommonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no title or content in the bundle, initView leaves those views' text unchanged unless
     * setTitle or setContent was called.
     */
    public static QmCommonDialog newInstance() {
        Bundle args = new Bundle();
        QmCommonDialog fragment = new QmCommonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Hiding first makes hidden the default state, and the negative button reappears below
        // only when mNegativeText is non-null.
        hideNegativeButton();
        Bundle args = getArguments();
        if (args != null) {
            // The bundle fills only fields that are still null. For example, newInstance("A", "B")
            // followed by setTitle("C") shows C as the title and B as the content.
            if (mTitle == null) {
                mTitle = args.getString(DIALOG_TITLE);
            }
            if (mContent == null) {
                mContent = args.getString(DIALOG_CONTENT);
            }
        }
        if (mTitle != null) {
            mTitleView.setText(mTitle);
        }
        if (mPositiveText != null) {
            mPositiveButton.setText(mPositiveText);
        }
        if (mNegativeText != null) {
            mNegativeButton.setText(mNegativeText);
            showNegativeButton();
        }
        if (mContent != null) {
            mContentView.setText(mContent);
        }
    }

    @OnClick(R.id.dialog_positiveButton)
    protected void onPositive() {
        if (mPositiveBehavior != null) {
            mPositiveBehavior.onClick();
        }
        dismiss();
    }

    @OnClick(R.id.dialog_negativeButton)
    protected void onNegative() {
        if (mNegativeBehavior != null) {
            mNegativeBehavior.onClick();
        }
        dismiss();
    }

    public void setPositiveText(String positiveText) {
        // A null argument is ignored, so a positive text once set cannot be cleared back to the
        // layout's text.
        if (positiveText != null) {
            mPositiveText = positiveText;
        }
    }

    public void setNegativeText(String negativeText) {
        // Passing null here keeps the negative button hidden when initView runs.
        mNegativeText = negativeText;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * This method and showNegativeButton act on the bound views directly, so they only work once
     * the views are bound.
     */
    public void hideNegativeButton() {
        mNegativeButton.setVisibility(View.GONE);
        mDividerHorizontal.setVisibility(View.GONE);
    }

    public void showNegativeButton() {
        mNegativeButton.setVisibility(View.VISIBLE);
        mDividerHorizontal.setVisibility(View.VISIBLE);
    }

    public void setPositiveBehavior(IClickBehavior positiveBehavior) {
        mPositiveBehavior = positiveBehavior;
    }

    public void setNegativeBehavior(IClickBehavior negativeBehavior) {
        mNegativeBehavior = negativeBehavior;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }
}
