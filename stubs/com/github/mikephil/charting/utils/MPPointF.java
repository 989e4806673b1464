// Stand-in for MPAndroidChart (not served by any registry here): a point, used as an offset.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x, y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
