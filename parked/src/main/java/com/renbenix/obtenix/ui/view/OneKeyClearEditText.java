/*
 * An edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties the field when a touch is released over that icon. Each constructor ends in
 * initClearDrawable, which picks and sizes the icon and hides it. After that, onFocusChanged and
 * onTextChanged toggle it through setClearIconVisible, and onTouchEvent hit-tests the release
 * against the right padding and the icon's bounds.
 */
package com.renbenix.obtenix.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.renbenix.changjingmao.phone.R;

public class OneKeyClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable; // 一键删除按钮

    public OneKeyClearEditText(Context context) {
        this(context, null);
    }

    public OneKeyClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OneKeyClearEditText(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearDrawable(context);
    }


    /**
     * Uses the right compound drawable if one is already set, otherwise the default icon. It is
     * sized to a square as wide as the text size in pixels: 42px text gives bounds 0,0,42,42,
     * whose height onTouchEvent later uses.
     */
    private void initClearDrawable(Context context) {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_default_clear_input);
        }
        // 设置按钮的大小,四个参数分别是按钮图片的left, top, right, bottom
        mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        // 默认设置隐藏图标
        setClearIconVisible(false);
    }

    // 一键删除按钮显示/隐藏
    private void setClearIconVisible(boolean visible) {
        // 前两个drawable是left和top，我们不考虑
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are read back and passed in unchanged, so only the
        // right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    boolean isInnerWidth;
                    boolean isInnerHeight;

                    // 一键删除按钮的起点x坐标
                    int rightStart = getWidth() - getTotalPaddingRight();
                    // 一键删除按钮的终点x坐标
                    int rightEnd = getWidth() - getPaddingRight();
                    // The comparisons are strict, so a release exactly on either edge counts as
                    // outside. The band covers the total right padding, which includes the
                    // drawable's width.
                    isInnerWidth = x > rightStart && x < rightEnd;
                    // 获取删除按钮的图标实际高度
                    int bHeight = mClearDrawable.getBounds().height();
                    // 图标距离顶端的高度
                    int bTop = (getHeight() - bHeight) / 2;
                    // 点击区域的Y值在图标区域内，则视为点中删除按钮
                    isInnerHeight = y > bTop && y < bTop + bHeight;
                    if (isInnerWidth && isInnerHeight) {
                        // While focused, clearing runs onTextChanged with empty text, which hides
                        // the icon again.
                        setText("");
                    }
                    break;
                default:
                    break;
            }
        }

        // The event still reaches the superclass, so a release on the icon also gets the normal
        // cursor and focus handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) { // 获得焦点

            if (getText() != null) {
                setClearIconVisible(getText().length() > 0);
            } else {
                setClearIconVisible(false);
            }
        } else { // 失去焦点
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // Without focus, the icon stays hidden, matching how onFocusChanged hides it on focus
        // loss.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }
}
