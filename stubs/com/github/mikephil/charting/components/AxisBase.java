// Stand-in for MPAndroidChart (not served by any registry here): the switches an axis keeps.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    /**
     * Only stored; no drawing here reads these switches.
     */
    protected boolean drawGridLines = true, drawLabels = true, drawAxisLine = true;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
}
