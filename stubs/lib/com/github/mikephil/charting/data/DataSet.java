// Stand-in for the outside chart library com.github.mikephil.charting (DataSet): a labelled list of entries with their colours and y bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> yVals;
    protected final String label;
    protected final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<T>();
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<T> getYVals() { return yVals; }
    public int getEntryCount() { return yVals.size(); }

    public T getEntryForXIndex(int xIndex) {
        for (T e : yVals) if (e.getXIndex() == xIndex) return e;
        return null;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : yVals) min = Math.min(min, e.getVal());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : yVals) max = Math.max(max, e.getVal());
        return max;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int[] cs) {
        colors.clear();
        for (int c : cs) colors.add(c);
        if (colors.isEmpty()) colors.add(0xFF8CEAFF);
    }

    /** The colour for the i-th entry; the list repeats when shorter than the entries. */
    public int getColor(int i) { return colors.get(Math.abs(i) % colors.size()); }
    public int getColor() { return colors.get(0); }
}
