package com.renbenix.plugin.substitute.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Payment password field: a row of boxes, one per digit, each showing a dot for a typed digit,
 * over a hidden number field. When all digits are typed the listener gets the password.
 */
public class PayPwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private EditText editText;
    private LinearLayout boxes;
    private TextView[] cells = new TextView[0];
    private int pwdLength;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setCursorVisible(false);
        editText.setAlpha(0f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boxes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDots(s.length());
                if (pwdLength > 0 && s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgColor        colour of the boxes' background
     * @param pwdLength      number of digits
     * @param splitLineWidth width of the lines between boxes in tenths of a dp, plus one pixel
     * @param splitLineColor colour resource of the box borders
     * @param dotColor       colour resource of the dots
     * @param dotSize        text size in sp of the dots
     * @param bgDrawable     drawable resource behind the whole row, 0 for none
     */
    public void initStyle(int bgColor, int pwdLength, float splitLineWidth, int splitLineColor, int dotColor,
                          int dotSize, int bgDrawable) {
        Context context = getContext();
        this.pwdLength = pwdLength;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        if (bgDrawable != 0) {
            boxes.setBackgroundResource(bgDrawable);
        }
        boxes.removeAllViews();
        cells = new TextView[pwdLength];
        int line = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth,
                context.getResources().getDisplayMetrics()) / 10 + 1;
        for (int i = 0; i < pwdLength; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(ContextCompat.getColor(context, dotColor));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, dotSize);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(bgColor);
            bg.setStroke(line, ContextCompat.getColor(context, splitLineColor));
            cell.setBackground((Drawable) bg);
            boxes.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            cells[i] = cell;
        }
        showDots(editText.length());
    }

    private void showDots(int typed) {
        for (int i = 0; i < cells.length; i++) {
            cells[i].setText(i < typed ? "\u25CF" : "");
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        onTextFinishListener = listener;
    }

    public String getPwdText() {
        return editText.getText().toString();
    }

    public void clearText() {
        editText.setText("");
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }
}
