/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart is on JitPack only,
 * not served by Maven Central). A plain renderer: it holds the LineData it is given and draws each
 * line as a polyline (filled below when asked) between the left axis' range, the X labels from the
 * axis formatter, and the marker over the entry nearest a tap. No zoom, animation or legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = 0xfff0f0f0;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private MarkerView mMarker;
    private Entry mHighlighted;
    private int mHighlightedSet;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setMarker(MarkerView marker) { mMarker = marker; }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
    }

    public LineData getData() { return mData; }
    public LineData getLineData() { return mData; }

    /** Drops the data; the chart shows its no-data text. */
    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    /** Takes the axes' ranges from the data where the app set none, and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            if (!mXAxis.isAxisMinCustom()) mXAxis.mAxisMinimum = mData.getXMin();
            if (!mXAxis.isAxisMaxCustom()) mXAxis.mAxisMaximum = mData.getXMax();
            if (!mAxisLeft.isAxisMinCustom()) mAxisLeft.mAxisMinimum = mData.getYMin();
            if (!mAxisLeft.isAxisMaxCustom()) mAxisLeft.mAxisMaximum = mData.getYMax();
        }
        invalidate();
    }

    private float xMax() {
        return mXAxis.isAxisMaxCustom() || mData == null ? mXAxis.getAxisMaximum()
                : Math.max(mData.getXMax(), mXAxis.getAxisMinimum() + 1);
    }

    private float px(float x, float left, float width) {
        float min = mXAxis.getAxisMinimum();
        float span = Math.max(xMax() - min, 1f);
        return left + (x - min) / span * width;
    }

    private float py(float y, float top, float height) {
        float min = mAxisLeft.getAxisMinimum();
        float span = Math.max(mAxisLeft.getAxisMaximum() - min, 1e-3f);
        return top + height - (y - min) / span * height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = mXAxis.getTextSize() * 3;
        float left = pad, top = pad / 2, width = getWidth() - pad * 1.5f, height = getHeight() - pad * 2;
        mPaint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        if (mData == null || mData.getDataSetCount() == 0) {
            mPaint.setColor(0xffcccccc);
            canvas.drawText(mNoDataText, getWidth() / 2f - mPaint.measureText(mNoDataText) / 2, getHeight() / 2f, mPaint);
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(left, top, left + width, top + height, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mXAxis.getGridColor());
        canvas.drawLine(left, top + height, left + width, top + height, mPaint);
        canvas.drawLine(left, top, left, top + height, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        if (mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            float step = mAxisLeft.getGranularity() > 0 ? mAxisLeft.getGranularity() : 1f;
            for (float v = mAxisLeft.getAxisMinimum(); v <= mAxisLeft.getAxisMaximum(); v += step) {
                canvas.drawText(String.valueOf((int) v), 0, py(v, top, height), mPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            for (int x = (int) Math.ceil(mXAxis.getAxisMinimum()); x <= xMax(); x++) {
                canvas.drawText(mXAxis.getFormattedLabel(x), px(x, left, width), top + height + pad, mPaint);
            }
        }
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX(), left, width), py(e.getY(), top, height));
                else path.lineTo(px(e.getX(), left, width), py(e.getY(), top, height));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX(), left, width), top + height);
                fill.lineTo(px(set.getEntryForIndex(0).getX(), left, width), top + height);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            if (set.isDrawIconsEnabled()) {
                for (Entry e : set.getValues()) {
                    if (e.getIcon() == null) continue;
                    int cx = (int) px(e.getX(), left, width), cy = (int) py(e.getY(), top, height), r = 8;
                    e.getIcon().setBounds(cx - r, cy - r, cx + r, cy + r);
                    e.getIcon().draw(canvas);
                }
            }
        }
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        if (mMarker != null && mHighlighted != null) {
            mMarker.refreshContent(mHighlighted, new Highlight(mHighlighted.getX(), mHighlighted.getY(), mHighlightedSet));
            MPPointF offset = mMarker.getOffset();
            int save = canvas.save();
            canvas.translate(px(mHighlighted.getX(), left, width) + offset.x, py(mHighlighted.getY(), top, height) + offset.y);
            mMarker.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** A tap highlights the entry nearest to it; the marker shows it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || mData == null) return true;
        float pad = mXAxis.getTextSize() * 3;
        float left = pad, top = pad / 2, width = getWidth() - pad * 1.5f, height = getHeight() - pad * 2;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            for (Entry e : mData.getDataSetByIndex(s).getValues()) {
                float dx = px(e.getX(), left, width) - event.getX(), dy = py(e.getY(), top, height) - event.getY();
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    mHighlighted = e;
                    mHighlightedSet = s;
                }
            }
        }
        invalidate();
        return true;
    }
}
