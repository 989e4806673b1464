package com.ta.squltra;

import b.e.a.a.c.a_2;
import b.e.a.a.j.e_2;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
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
        chart.getDescription().g(false);
        // Draw values inside the bars
        chart.setDrawValueAboveBar(false);

        a_2 xAxis = chart.getXAxis();
        xAxis.C(false);
        xAxis.E(false);
        xAxis.D(false);

        a_2 yAxis = chart.getAxisLeft(); // left y axis
        yAxis.C(true);
        yAxis.E(true);
        yAxis.D(false);

        chart.getAxisRight().E(false);
        chart.getAxisRight().W(false);
        chart.getAxisRight().C(false);
        chart.getAxisRight().D(false);

        // Remove the legend
        chart.getLegend().g(false);

        return chart;
    }

    /**
     * Builds one bar per category, placed at x equal to its index in catStats, with a height
     * derived from that category's correct and total counts.
     */
    public static BarData buildChartData(ArrayList<CategoryStats.CategoryTally> catStats) {

        MyUtils mu = MyUtils.getInstance();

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
            MyApplication.getAppContext().getDrawable(iconId);
            chartDataSet.q(i).g(MyApplication.getAppContext().getDrawable(iconId));

            // Bars longer than 10 get the icon placed inside, shorter ones get it to their right
            if (chartDataSet.q(i).c() > 5 * 2f) {
                chartDataSet.V(new e_2(-25f, 0f)); // icon to the left
            } else {
                chartDataSet.V(new e_2(20f, 0f)); // icon to the right of small bar
            }
        }

        b.e.a.a.j.a_2.a(R.color.colorAnswerCorrect, 1);
        chartDataSet.T(b.e.a.a.j.a_2.a[3]);
        chartDataSet.f0(new String[] {"Correct"});
        chartDataSet.U(false);
        chartDataSet.m(R.color.colorAchievementItemBackground);
        chartDataSet.z(28f);

        ArrayList<b.e.a.a.f.b.a_2> chartDataSets = new ArrayList<>();
        chartDataSets.add(chartDataSet);
        return new BarData(chartDataSets);
    }

    /**
     * Calling invalidate() redraws the chart with the newly set data.
     */
    public static void showChartData(BarData chartData, HorizontalBarChart chart) {
        chartData.s(12f);
        chartData.r(R.color.white);
        chart.setData(chartData);
        chart.invalidate();
    }
}
