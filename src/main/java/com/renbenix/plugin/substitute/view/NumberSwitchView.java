package com.renbenix.plugin.substitute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker of texts: the selected text stands large in the middle with its
 * neighbours above and below; dragging up or down moves the selection, and lifting the finger
 * reports it to the listener.
 */
public class NumberSwitchView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int SHOWN_ABOVE_AND_BELOW = 2;

    private final List<String> data = new ArrayList<>();
    private int selectedIndex;
    private float moveOffset;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxTextSize;
    private float minTextSize;
    private onSelectListener selectListener;
    private boolean loop;

    public NumberSwitchView(Context context) {
        this(context, null);
    }

    public NumberSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 20 * density;
        minTextSize = 12 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selectedIndex = data.isEmpty() ? 0 : Math.min(selectedIndex, data.size() - 1);
        moveOffset = 0;
        invalidate();
    }

    /** With loop on, the wheel runs on from the last text to the first and back. */
    public void setIsLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    /** Selects the given text when the data holds it. */
    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            setSelected(index);
        }
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selectedIndex = index;
            moveOffset = 0;
            invalidate();
        }
    }

    /** The selected text, or "" when there is no data. */
    public String getSelected() {
        return data.isEmpty() ? "" : data.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private float itemHeight() {
        return maxTextSize * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantW = (int) (maxTextSize * 4) + getPaddingLeft() + getPaddingRight();
        int wantH = (int) (itemHeight() * (SHOWN_ABOVE_AND_BELOW * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = -SHOWN_ABOVE_AND_BELOW; i <= SHOWN_ABOVE_AND_BELOW; i++) {
            int index = selectedIndex + i;
            if (loop && data.size() > SHOWN_ABOVE_AND_BELOW * 2) {
                index = (index + data.size()) % data.size();
            }
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + i * itemHeight() + moveOffset;
            float distance = Math.min(1f, Math.abs(y - cy) / (itemHeight() * (SHOWN_ABOVE_AND_BELOW + 1)));
            paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
            paint.setColor(i == 0 && Math.abs(moveOffset) < itemHeight() / 2 ? Color.rgb(0x33, 0x33, 0x33) : Color.GRAY);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.get(index), cx, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                while (moveOffset > h / 2 && (loop || selectedIndex > 0)) {
                    selectedIndex = (selectedIndex - 1 + data.size()) % data.size();
                    moveOffset -= h;
                }
                while (moveOffset < -h / 2 && (loop || selectedIndex < data.size() - 1)) {
                    selectedIndex = (selectedIndex + 1) % data.size();
                    moveOffset += h;
                }
                moveOffset = Math.max(-h / 2, Math.min(h / 2, moveOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                if (selectListener != null) {
                    selectListener.onSelect(getSelected());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
