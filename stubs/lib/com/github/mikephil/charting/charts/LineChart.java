// Stand-in for the outside chart library com.github.mikephil.charting (LineChart): draws plain polylines with optional area fill, circles and values, and reports the tapped point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws the grid lines dashed instead of solid. */
    public void setImaginaryLine(boolean dashed) {
        imaginaryLine = dashed;
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean values = drawValuesNow();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            // Only straight segments join the points here, whereas the library can also draw the
            // line as a cubic curve when its data set asks for it, which this stub's data set
            // cannot.
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                if (j == 0) line.moveTo(xCenter(e.getXIndex()), yPos(e.getVal()));
                else line.lineTo(xCenter(e.getXIndex()), yPos(e.getVal()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xCenter(entries.get(entries.size() - 1).getXIndex()), content.bottom);
                fill.lineTo(xCenter(entries.get(0).getXIndex()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(Math.max(0, Math.min(255, set.getFillAlpha())));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(px(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry e : entries) canvas.drawCircle(xCenter(e.getXIndex()), yPos(e.getVal()), px(set.getCircleSize()) / 2f + px(1), paint);
            if (s == highlightSet && set.getEntryForXIndex(highlightX) != null) {
                paint.setStrokeWidth(px(1));
                paint.setColor(0xFFBBBBBB);
                canvas.drawLine(xCenter(highlightX), content.top, xCenter(highlightX), content.bottom, paint);
            }
            if (values) {
                setTextStyle(valueTextSize, valueTextColor, Paint.Align.CENTER);
                for (Entry e : entries) canvas.drawText(valueText(e.getVal()), xCenter(e.getXIndex()), yPos(e.getVal()) - px(set.getCircleSize()) - textPaint.descent(), textPaint);
            }
        }
    }

    @Override
    protected int[] pick(float x, float y) {
        if (x < content.left || x >= content.right || y < content.top - px(20) || y > content.bottom + px(20)) return null;
        int xIndex = (int) ((x - content.left) / slot());
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            Entry e = mData.getDataSetByIndex(s).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(yPos(e.getVal()) - y) < bestDist) {
                bestDist = Math.abs(yPos(e.getVal()) - y);
                best = s;
            }
        }
        return best < 0 ? null : new int[]{best, xIndex};
    }
}
