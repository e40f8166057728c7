// Stand-in for the outside chart library com.github.mikephil.charting (OnChartValueSelectedListener): told which entry a tap selected, or that none was.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, int dataSetIndex);

    void onNothingSelected();
}
