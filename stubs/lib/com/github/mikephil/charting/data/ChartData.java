// Stand-in for the outside chart library com.github.mikephil.charting (ChartData): the x labels and the data sets of one chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<String> xVals;
    protected final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<String> getXVals() { return xVals; }
    public int getXValCount() { return xVals.size(); }
    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int i) { return dataSets.get(i); }

    public int getYValCount() {
        int n = 0;
        for (T s : dataSets) n += s.getEntryCount();
        return n;
    }

    /**
     * The bounds are worked out again on every call, so edits to the entries show at once, whereas
     * the library computes and caches them when the data is built.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T s : dataSets) if (s.getEntryCount() > 0) min = Math.min(min, s.getYMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T s : dataSets) if (s.getEntryCount() > 0) max = Math.max(max, s.getYMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
