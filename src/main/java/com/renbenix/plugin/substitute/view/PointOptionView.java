/*
 * Draws three grey dots stacked in a vertical column, centered across the view's width. Every
 * constructor ends in initView, which sets the paint, radius and gap that onMeasure and onDraw
 * both read.
 */
package com.renbenix.plugin.substitute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointOptionView extends View {
    private Paint mPaint;
    private int mRadius;
    private int mSpace;

    public PointOptionView(Context context) {
        this(context, null);
    }

    public PointOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#bebebe"));
        // Radius and gap are raw pixels, not dp, so the dots keep one pixel size on every screen
        // density.
        mRadius = 5;
        mSpace = 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heighMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only AT_MOST computes a size, giving width 5*2+20 = 30 with the defaults; EXACTLY and
        // UNSPECIFIED keep the spec size.
        int realWidth = (widthMode == MeasureSpec.AT_MOST) ? mRadius * 2 + 20 : width;
        // AT_MOST height is 5*7+3*2+20 = 61, which clears the bottom dot's lower edge at 31+5 =
        // 36.
        int realHeight = (heighMode == MeasureSpec.AT_MOST) ? mRadius * 7 + mSpace * 2 + 20 : height;
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are top-aligned: each center sits two radii plus one gap below the previous one.
        super.onDraw(canvas);
        // With the defaults, the dot centers fall at y = 5, 18 and 31.
        int pointX = getWidth() / 2;
        // 上面的点
        canvas.drawCircle(pointX, mRadius, mRadius, mPaint);
        // 中间的点
        canvas.drawCircle(pointX, mRadius * 3 + mSpace, mRadius, mPaint);
        // 下面的点
        canvas.drawCircle(pointX, mRadius * 5 + mSpace * 2, mRadius, mPaint);
    }
}
