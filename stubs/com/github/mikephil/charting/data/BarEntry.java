// Stand-in for MPAndroidChart (not served by any registry here): one bar, its stacked values and icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry {
    private final float x;
    private final float[] vals;
    private final Object data;
    private Drawable icon;

    public BarEntry(float x, float[] vals, Object data) {
        this.x = x;
        this.vals = vals;
        this.data = data;
    }

    public float getX() { return x; }

    /** A stacked entry's value is the sum of its stack. */
    public float getY() {
        float sum = 0f;
        for (float v : vals) sum += v;
        return sum;
    }

    public Drawable getIcon() { return icon; }

    public void setIcon(Drawable icon) { this.icon = icon; }
}
