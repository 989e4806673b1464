// Stand-in for MPAndroidChart (not served by any registry here): the category axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
