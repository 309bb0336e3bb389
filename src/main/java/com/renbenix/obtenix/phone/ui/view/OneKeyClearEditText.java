/*
 * Adds a clear button to an EditText, drawn as the right compound drawable. The button shows only
 * while the field has focus and holds text, and a touch released over it empties the field. The
 * icon is the right drawable set in XML, or a default resource if none is set, sized to the text
 * size. onFocusChanged and onTextChanged show or hide it through setClearIconVisible, which keeps
 * the other three drawables in place.
 */
package com.renbenix.obtenix.phone.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.renbenix.changjingmao.phone.R;

public class OneKeyClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public OneKeyClearEditText(Context context) {
        this(context, null);
    }

    public OneKeyClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style gives the standard EditText look when no
        // style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OneKeyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearDrawable(context);
    }

    private void initClearDrawable(Context context) {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right
        // drawable.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_default_clear_input);
        }
        // Gives the icon a square side equal to the text size in pixels; a text size of 42.0 gives
        // 42 by 42. setCompoundDrawables draws using these bounds.
        mClearDrawable.setBounds(0, 0, (int)getTextSize(), (int)getTextSize());
        // Hidden at first; mClearDrawable still holds the icon so it can be shown later.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Horizontal hit zone runs from the start of the right drawable area to the inner
                // edge of the right padding. With width 500, total right padding 80 and right
                // padding 20, x must lie between 420 and 480.
                boolean isInnerWidth = (x > getWidth() - getTotalPaddingRight() &&
                        (x < getWidth() - getPaddingRight()));
                int drawableHeight = mClearDrawable.getBounds().height();
                // Assumes the icon is vertically centred. With height 100 and icon height 40, top
                // is 30 and y must lie between 30 and 70.
                int top = (getHeight() - drawableHeight) / 2;
                boolean isInnerHeight = (y > top && y < (top + drawableHeight));
                if (isInnerWidth && isInnerHeight) {
                    // Clearing fires onTextChanged, which hides the icon while focused. The event
                    // still goes on to super below, so normal cursor handling runs.
                    setText("");
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (getText() != null) {
                setClearIconVisible(getText().length() > 0);
            } else {
                setClearIconVisible(false);
            }
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Only a focused field shows the icon, matching onFocusChanged. Text set while the field
        // is unfocused leaves the icon hidden.
        if (this.hasFocus()) {
            setClearIconVisible(text.length() > 0);
        }
    }
}
