/* Stand-in for MPAndroidChart (not served): the lines of a chart and their common value range. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> mDataSets;
    private float mYMin;
    private float mYMax;
    private float mXMin;
    private float mXMax;

    public LineData(LineDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public void addDataSet(LineDataSet set) {
        mDataSets.add(set);
    }

    public List<LineDataSet> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }
    public LineDataSet getDataSetByIndex(int index) { return mDataSets.get(index); }

    /** Recomputes the range from the lines' entries. */
    public void notifyDataChanged() {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            if (set.getEntryCount() == 0) continue;
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
        }
    }

    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }
}
