// Stand-in for MPAndroidChart (not served by any registry here): a value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    protected boolean drawZeroLine = false;

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
}
