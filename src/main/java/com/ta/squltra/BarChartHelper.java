package com.ta.squltra;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.ta.gkultra.R;

import java.util.ArrayList;

public class BarChartHelper {
    private static ArrayList<BarEntry> entries = new ArrayList<>();

    /**
     * Applies the fixed styling to the given chart and returns the same instance so calls can be
     * chained.
     */
    public static HorizontalBarChart styleChart(HorizontalBarChart chart) {

        // Remove description text
        chart.getDescription().setEnabled(false);
        // Draw values inside the bars
        chart.setDrawValueAboveBar(false);

        AxisBase xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);

        AxisBase yAxis = chart.getAxisLeft(); // left y axis
        yAxis.setDrawGridLines(true);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(false);

        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawZeroLine(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);

        // Remove the legend
        chart.getLegend().setEnabled(false);

        return chart;
    }

    /**
     * Builds one bar per category, placed at x equal to its index in catStats, with a height
     * derived from that category's correct and total counts.
     */
    public static BarData buildChartData(ArrayList<CategoryStats.CategoryTally> catStats) {

        MyUtils mu = MyUtils.getInstance();
        entries.clear();

        for (int i = 0; i < catStats.size(); i++) {
            int c = catStats.get(i).correct;
            int t = catStats.get(i).total;
            float percent;
            // If total incorrect is zero, avoids dividing by zero, and setting percentage to 0%
            // instead of 100%
            if (t == 0) {
                // With a total of zero, any correct answer gives a full bar of 100 and none gives
                // the floor value of 5.
                if (c > 0) {
                    percent = 100;
                } else {
                    percent = 5;
                }
            } else { // total is NOT zero, so we avoid dividing by zero
                // The integer math runs before the value is stored as a float, so the result is
                // truncated: correct 3, total 5 gives 300 / 8 = 37.
                percent = (catStats.get(i).correct * 100) / (catStats.get(i).correct + catStats.get(i).total);
            }
            // If the correct and incorrect totals are BOTH zero (no answers attempted), force to 5%
            // instead of 0%
            if ((c == 0) && (t == 0)) {
                percent = 5;
            }

            // Ensure minimum of 5%
            if (percent < 5) {
                percent = 5;
            }
            entries.add(new BarEntry(i, new float[] {percent}, R.drawable.about)); // X (category),
            // Y (percentage)
        }

        BarDataSet chartDataSet = new BarDataSet(entries, "Performance by Subject");

        // Add Icons for each category to bars in bar chart
        for (int i = 0; i < catStats.size(); i++) {
            String statsIconName = catStats.get(i).category + "stats";
            // If no drawable exists under the "stats" name, this falls back to the plain category
            // name and logs the miss.
            int iconId = mu.getDrawableId(statsIconName);
            if (iconId == 0) {
                String regularIconName = catStats.get(i).category;
                iconId = mu.getDrawableId(regularIconName);
                mu.logMessage("BarChart - catStats icon not found for " + catStats.get(i).category);
            }
            chartDataSet.getEntryForIndex(i).setIcon(MyApplication.getAppContext().getDrawable(iconId));

            // Bars longer than 10 get the icon placed inside, shorter ones get it to their right
            if (chartDataSet.getEntryForIndex(i).getY() > 5 * 2f) {
                chartDataSet.setIconsOffset(new MPPointF(-25f, 0f)); // icon to the left
            } else {
                chartDataSet.setIconsOffset(new MPPointF(20f, 0f)); // icon to the right of small bar
            }
        }

        chartDataSet.setColor(ColorTemplate.MATERIAL_COLORS[3]);
        chartDataSet.setStackLabels(new String[] {"Correct"});
        chartDataSet.setHighlightEnabled(false);
        chartDataSet.setValueTextColor(R.color.colorAchievementItemBackground);
        chartDataSet.setValueTextSize(28f);

        ArrayList<IBarDataSet> chartDataSets = new ArrayList<>();
        chartDataSets.add(chartDataSet);
        return new BarData(chartDataSets);
    }

    /**
     * Calling invalidate() redraws the chart with the newly set data.
     */
    public static void showChartData(BarData chartData, HorizontalBarChart chart) {
        chartData.setValueTextSize(12f);
        chartData.setValueTextColor(R.color.white);
        chart.setData(chartData);
        chart.invalidate();
    }
}
