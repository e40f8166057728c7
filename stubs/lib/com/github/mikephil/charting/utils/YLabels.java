// Stand-in for the outside chart library com.github.mikephil.charting (YLabels): style and count of a chart's y-axis labels.
package com.github.mikephil.charting.utils;

public class YLabels {
    private float textSize = 10f;
    private int textColor = 0xFF000000, labelCount = 6;
    private boolean drawUnits = true;

    /** In dp. */
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setLabelCount(int count) { labelCount = Math.max(2, count); }
    public int getLabelCount() { return labelCount; }
    /** Whether the chart's value unit is appended to each y label. */
    public void setDrawUnitsInYLabel(boolean draw) { drawUnits = draw; }
    public boolean isDrawUnitsInYLabelEnabled() { return drawUnits; }
}
