// Stand-in for the outside chart library com.github.mikephil.charting (BarChart): draws plain (optionally gradient-filled) bars with value labels and reports the tapped bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    /** Appended to an x label to mark an optional question; drawn as a second label line. */
    public static String ChooseTag = "\n(选做)";
    private boolean gradient, drawBarShadow = true, threeD;
    private int gradientColor;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Fills each bar with a vertical gradient from its own colour at the top to this colour at the base. */
    public void setmDrawGradient(int color) {
        gradient = true;
        gradientColor = color;
    }

    /** The unit written after values (with setDrawUnitsInChart) and y labels (with YLabels.setDrawUnitsInYLabel). */
    public void setDrawYValuesUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    public void setDrawBarShadow(boolean draw) { drawBarShadow = draw; }
    /**
     * threeD is stored but never read, so bars are always drawn flat, unlike the library, which
     * draws 3D bars when this is enabled.
     */
    public void set3DEnabled(boolean enabled) { threeD = enabled; }

    private float barLeft(BarDataSet set, int setIndex, int xIndex) {
        float slot = slot(), space = slot * set.getBarSpacePercent() / 100f;
        return content.left + xIndex * slot + space / 2f + setIndex * (slot - space) / mData.getDataSetCount();
    }

    private float barWidth(BarDataSet set) {
        return slot() * (1f - set.getBarSpacePercent() / 100f) / mData.getDataSetCount();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = yOf(Math.max(yMin, Math.min(0f, yMax)));
        boolean values = drawValuesNow();
        setTextStyle(valueTextSize, valueTextColor, Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            List<BarEntry> entries = set.getYVals();
            float w = barWidth(set);
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float left = barLeft(set, s, e.getXIndex()), right = left + w, top = yPos(e.getVal());
                if (drawBarShadow) {
                    paint.setShader(null);
                    paint.setColor(0x28D7D7D7);
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                int color = set.getColor(j);
                paint.setColor(color);
                paint.setShader(gradient && top != base ? new LinearGradient(0, top, 0, base, color, gradientColor, Shader.TileMode.CLAMP) : null);
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                paint.setShader(null);
                if (s == highlightSet && e.getXIndex() == highlightX) {
                    paint.setColor(0x33000000);
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                }
                if (values) canvas.drawText(valueText(e.getVal()), (left + right) / 2f, Math.min(top, base) - px(2) - textPaint.descent(), textPaint);
            }
        }
    }

    @Override
    protected int[] pick(float x, float y) {
        if (x < content.left || x >= content.right || y < content.top - px(20) || y > content.bottom) return null;
        int xIndex = (int) ((x - content.left) / slot());
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            float left = barLeft(set, s, xIndex);
            boolean inColumn = mData.getDataSetCount() == 1 || (x >= left && x < left + barWidth(set));
            if (inColumn && set.getEntryForXIndex(xIndex) != null) return new int[]{s, xIndex};
        }
        return null;
    }
}
