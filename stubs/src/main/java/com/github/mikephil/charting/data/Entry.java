/* Stand-in for MPAndroidChart (not served): one point of a line, with its icon and data. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    private float x;
    private float y;
    private Drawable mIcon;
    private Object mData;

    public Entry(float x, float y) { this.x = x; this.y = y; }

    public Entry(float x, float y, Drawable icon) { this(x, y); mIcon = icon; }

    public float getX() { return x; }
    public float getY() { return y; }
    public Drawable getIcon() { return mIcon; }
    public Object getData() { return mData; }
    public void setData(Object data) { mData = data; }

    @Override
    public String toString() { return "Entry, x: " + x + " y: " + y; }
}
