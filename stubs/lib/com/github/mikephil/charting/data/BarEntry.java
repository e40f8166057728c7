// Stand-in for the outside chart library com.github.mikephil.charting (BarEntry): the entry of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }
}
