package com.renbenix.obtenix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件
 * A tap does not flip the switch by itself when a listener is set: the listener is told which way
 * the user wants to go (toggleToOn / toggleToOff) and calls setState to confirm. Without a
 * listener the tap flips the state directly.
 */
public class SwitchView extends View {
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_OFF2 = 2;
    public static final int STATE_SWITCH_ON2 = 3;
    public static final int STATE_SWITCH_ON = 4;

    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_SWITCH_OFF;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSwitch(state != STATE_SWITCH_ON);
            }
        });
    }

    private void toggleSwitch(boolean wantOn) {
        if (listener == null) {
            setState(wantOn);
        } else if (wantOn) {
            listener.toggleToOn();
        } else {
            listener.toggleToOff();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean on = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobRadius = radius * 0.85f;
        float cx = on ? w - radius : radius;
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }

    /**
     * @return STATE_SWITCH_ON (4) when on, STATE_SWITCH_OFF (1) when off
     */
    public int getState() {
        return state;
    }

    public void setState(boolean isOn) {
        int newState = isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        if (newState != state) {
            state = newState;
            invalidate();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }
}
