// Stand-in for MPAndroidChart (served only by JitPack; a renderer): the charts keep their data and
// settings and draw nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float granularity = 1f;
    private ValueFormatter valueFormatter;

    public void setGranularity(float granularity) {
        // Unlike MPAndroidChart, this does not also enable granularity.
        this.granularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
