// Stand-in for MPAndroidChart (not served by any registry here): a View that keeps the data it is
// given and draws each entry as a plain horizontal bar, its length the entry's value out of 100,
// with its icon beside it and its value inside it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarChart extends View {
    /**
     * Description, legend and axes are only stored for their setters; onDraw draws none of them,
     * unlike MPAndroidChart, which renders each part left enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawValueAboveBar = true;
    private BarData data;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setDrawValueAboveBar(boolean above) { drawValueAboveBar = above; }

    public BarData getData() { return data; }

    public void setData(BarData data) { this.data = data; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            float rowHeight = (float) getHeight() / count;
            for (int i = 0; i < count; i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float top = entry.getX() * rowHeight + rowHeight * 0.1f;
                float bottom = top + rowHeight * 0.8f;
                // Bars are scaled to a fixed 100 here, not to the data's range as MPAndroidChart's
                // value axis is by default.
                float end = getWidth() * Math.min(entry.getY(), 100f) / 100f;
                paint.setColor(set.getColor());
                canvas.drawRect(0, top, end, bottom, paint);

                Drawable icon = entry.getIcon();
                if (icon != null) {
                    int size = (int) (bottom - top);
                    int left = (int) (end + set.getIconsOffset().x);
                    icon.setBounds(left, (int) top, left + size, (int) top + size);
                    icon.draw(canvas);
                }
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize());
                String value = Math.round(entry.getY()) + "%";
                float textX = drawValueAboveBar ? end + 4 : Math.max(end - paint.measureText(value) - 4, 0);
                canvas.drawText(value, textX, (top + bottom + set.getValueTextSize()) / 2, paint);
            }
        }
    }
}
