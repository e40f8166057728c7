// Stand-in for the outside chart library com.github.mikephil.charting (XLabels): style and position of a chart's x-axis labels.
package com.github.mikephil.charting.utils;

public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM }

    private XLabelPosition position = XLabelPosition.TOP;
    private float textSize = 10f;
    private int textColor = 0xFF000000, spaceBetweenLabels = 4;
    private boolean centerXLabelText;

    public void setPosition(XLabelPosition position) { if (position != null) this.position = position; }
    public XLabelPosition getPosition() { return position; }
    /** In dp. */
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    /** Minimum gap between two drawn labels, in characters; labels that would crowd are skipped. */
    public void setSpaceBetweenLabels(int chars) { spaceBetweenLabels = Math.max(0, chars); }
    public int getSpaceBetweenLabels() { return spaceBetweenLabels; }
    public void setCenterXLabelText(boolean center) { centerXLabelText = center; }
}
