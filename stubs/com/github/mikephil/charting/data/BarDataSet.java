// Stand-in for MPAndroidChart (not served by any registry here): a list of bars and how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.BLUE, valueTextColor = Color.BLACK;
    private float valueTextSize = 12f;
    private MPPointF iconsOffset = new MPPointF(0f, 0f);
    /**
     * Stack labels and the highlight switch are only stored here; MPAndroidChart reads them for
     * the legend and for touch highlighting.
     */
    private String[] stackLabels = new String[0];
    private boolean highlightEnabled = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public int getEntryCount() { return entries.size(); }

    public BarEntry getEntryForIndex(int index) { return entries.get(index); }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public MPPointF getIconsOffset() { return iconsOffset; }

    public void setIconsOffset(MPPointF offset) { iconsOffset = offset; }

    public void setStackLabels(String[] labels) { stackLabels = labels; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public int getValueTextColor() { return valueTextColor; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextSize(float size) { valueTextSize = size; }
}
