// Stand-in for the outside chart library com.github.mikephil.charting (BarDataSet): bar entries plus the gap between bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Share (0..100) of each x slot left empty beside the bar. */
    public void setBarSpacePercent(float percent) { barSpacePercent = Math.max(0f, Math.min(percent, 95f)); }
    public float getBarSpacePercent() { return barSpacePercent; }
}
