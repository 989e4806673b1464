/*
 * Shows per-category results as a horizontal bar chart. onCreate builds a CategoryStats, themes
 * the layout and calls populateChart, which styles the chart and fills it through BarChartHelper
 * when the category list is populated, or shows a toast and closes the screen when it is not.
 */
package com.ta.squltra;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.ta.gkultra.R;

public class StatsActivity extends AppCompatActivity {
    CategoryStats categoryStats;
    RelativeLayout statsLayout;
    HorizontalBarChart chart;

    /**
     * Logs the request as an analytics event before clearing the category statistics.
     */
    public void clearStatsClicked(View v) {
        MyUtils mu = MyUtils.getInstance();
        mu.logMessage("CategoryStats clear called");
        mu.logEvent("CategoryStats","Clear");
        categoryStats.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        categoryStats = new CategoryStats();
        statsLayout = findViewById(R.id.rlCategoryStats);
        chart = findViewById(R.id.fragment_horizontalbarchart_chart);
        MyUtils mu = MyUtils.getInstance();
        mu.applyThemeToLayout(statsLayout);
        statsLayout.setVisibility(View.VISIBLE);
        populateChart();
    }

    /**
     * The chart is styled before the check, so it is styled even when the screen then closes.
     * Value labels are drawn red. The toast uses the application context because finish ends this
     * activity right away.
     */
    public void populateChart(){
        BarChartHelper.styleChart(chart);
        if (categoryStats.isListPopulated()) {
            com.github.mikephil.charting.data.BarData data = BarChartHelper.buildChartData(categoryStats.categoryStatsList);
            data.setValueTextColor(Color.RED);
            BarChartHelper.showChartData(data, chart);
        } else {
            Toast.makeText(MyApplication.getAppContext(), "No data. Come again after playing a bit.", Toast.LENGTH_LONG).show();
            finish();
        }

    }
}
