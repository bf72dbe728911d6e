// Stand-in for MPAndroidChart (served only by JitPack; a renderer): the charts keep their data and
// settings and draw nothing.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
