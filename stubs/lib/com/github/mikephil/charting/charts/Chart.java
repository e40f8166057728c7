// Stand-in for the outside chart library com.github.mikephil.charting (Chart): shared base of the bar and line charts: holds the data, lays out and draws grid, axes and labels, and reports a tapped entry.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final XLabels xLabels = new XLabels();
    protected final YLabels yLabels = new YLabels();
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG), textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected String description = "", noDataText = "No chart data available.", unit = "";
    protected boolean drawYValues = true, highlightEnabled = true, drawUnitsInChart, touchEnabled = true;
    protected boolean drawHorizontalGrid = true, drawVerticalGrid = true, drawGridBackground = true, drawYLabels = true;
    protected boolean scaleEnabled = true, doubleTapToZoom = true, dragEnabled = true, pinchZoom, drawLegend = true;
    protected boolean imaginaryLine, fixedRange;
    protected int gridColor = 0xFFD3D3D3, valueTextColor = 0xFF3F3F3F, maxVisibleCount = 100;
    protected float valueTextSize = 9f, fixedYMin, fixedYMax, yMin, yMax, phaseY = 1f;
    /** Data set index and x index of the selected entry, or -1. */
    protected int highlightSet = -1, highlightX = -1;
    private OnChartValueSelectedListener listener;
    private ValueAnimator animator;
    private float downX, downY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        highlightSet = highlightX = -1;
        invalidate();
    }

    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setDescription(String desc) { description = desc == null ? "" : desc; }
    public void setNoDataText(String text) { noDataText = text == null ? "" : text; }
    public void setDrawYValues(boolean draw) { drawYValues = draw; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    /** In dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    /** Values are written on the chart only while it holds at most this many entries. */
    public void setMaxVisibleValueCount(int count) { maxVisibleCount = count; }
    public void setDrawUnitsInChart(boolean draw) { drawUnitsInChart = draw; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDrawVerticalGrid(boolean draw) { drawVerticalGrid = draw; }
    public void setDrawHorizontalGrid(boolean draw) { drawHorizontalGrid = draw; }
    public void setGridColor(int color) { gridColor = color; }
    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }
    public void setDrawYLabels(boolean draw) { drawYLabels = draw; }
    /**
     * drawLegend is never read in this stub, so no legend is ever drawn, whereas the library draws
     * one by default.
     */
    public void setDrawLegend(boolean draw) { drawLegend = draw; }

    /** Fixes the y axis to min..max instead of fitting it to the data. */
    public void setYRange(float min, float max, boolean invalidate) {
        fixedRange = max > min;
        fixedYMin = min;
        fixedYMax = max;
        if (invalidate) invalidate();
    }

    /** Grows the values from zero to full height over the given time. */
    public void animateY(int durationMillis) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.end();
        super.onDetachedFromWindow();
    }

    protected boolean hasData() {
        return mData != null && mData.getYValCount() > 0;
    }

    protected float px(float dp) { return dp * density; }
    protected float slot() { return content.width() / Math.max(1, mData.getXValCount()); }
    protected float xCenter(int xIndex) { return content.left + (xIndex + 0.5f) * slot(); }

    /** Screen y of a value, kept inside the content rect. */
    protected float yOf(float val) {
        float y = content.bottom - (val - yMin) / (yMax - yMin) * content.height();
        return Math.max(content.top, Math.min(content.bottom, y));
    }

    /** Screen y of a value, with the running animation phase applied. */
    protected float yPos(float val) { return yOf(val * phaseY); }

    protected static String format(float v, int decimals) {
        StringBuilder p = new StringBuilder("0");
        if (decimals > 0) p.append('.');
        for (int i = 0; i < decimals; i++) p.append('#');
        return new DecimalFormat(p.toString()).format(v);
    }

    protected String valueText(float v) {
        return format(v, 1) + (drawUnitsInChart ? unit : "");
    }

    protected boolean drawValuesNow() {
        return drawYValues && mData.getYValCount() <= maxVisibleCount;
    }

    protected void setTextStyle(float sizeDp, int color, Paint.Align align) {
        textPaint.setTextSize(px(sizeDp));
        textPaint.setColor(color);
        textPaint.setTextAlign(align);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            setTextStyle(12f, 0xFF3F3F3F, Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        if (fixedRange) {
            yMin = fixedYMin;
            yMax = fixedYMax;
        } else {
            yMin = Math.min(0f, mData.getYMin());
            float max = mData.getYMax();
            yMax = max > yMin ? max + (max - yMin) * 0.1f : yMin + 1f;
        }
        // y labels: a rounded step close to range / (count - 1)
        double raw = (yMax - yMin) / (yLabels.getLabelCount() - 1);
        double mag = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / mag;
        double step = (n < 1.5 ? 1 : n < 3 ? 2 : n < 7 ? 5 : 10) * mag;
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        List<Float> yValues = new ArrayList<>();
        for (double v = Math.ceil(yMin / step) * step; v <= yMax + step * 1e-4; v += step) yValues.add((float) v);
        String ySuffix = yLabels.isDrawUnitsInYLabelEnabled() ? unit : "";
        setTextStyle(yLabels.getTextSize(), yLabels.getTextColor(), Paint.Align.RIGHT);
        float yLabelWidth = 0;
        if (drawYLabels) for (float v : yValues) yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(format(v, decimals) + ySuffix));
        float yTextHalf = (textPaint.descent() - textPaint.ascent()) / 2f;
        // x labels: one per x index, multi-line labels split at '\n'
        List<String> xVals = mData.getXVals();
        setTextStyle(xLabels.getTextSize(), xLabels.getTextColor(), Paint.Align.CENTER);
        float lineH = textPaint.descent() - textPaint.ascent(), xLabelWidth = 0;
        int lines = 1;
        for (String s : xVals) {
            String[] parts = (s == null ? "" : s).split("\n");
            lines = Math.max(lines, parts.length);
            for (String p : parts) xLabelWidth = Math.max(xLabelWidth, textPaint.measureText(p));
        }
        float xArea = lines * lineH + px(4);
        boolean xTop = xLabels.getPosition() == XLabels.XLabelPosition.TOP;
        setTextStyle(valueTextSize, valueTextColor, Paint.Align.CENTER);
        float valueArea = drawValuesNow() ? textPaint.descent() - textPaint.ascent() + px(2) : 0;
        float gap = px(5);
        content.set(getPaddingLeft() + (drawYLabels ? yLabelWidth + gap : 0) + gap,
                getPaddingTop() + Math.max(yTextHalf, valueArea) + (xTop ? xArea : 0) + gap,
                getWidth() - getPaddingRight() - gap,
                getHeight() - getPaddingBottom() - Math.max(yTextHalf, xTop ? 0 : xArea) - gap);
        if (content.width() <= 0 || content.height() <= 0) return;

        paint.setShader(null);
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(px(1));
        paint.setColor(gridColor);
        if (imaginaryLine) paint.setPathEffect(new DashPathEffect(new float[]{px(4), px(3)}, 0));
        if (drawHorizontalGrid) for (float v : yValues) {
            float y = yOf(v);
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (drawVerticalGrid) for (int i = 0; i <= xVals.size(); i++) {
            float x = content.left + i * slot();
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        paint.setPathEffect(null);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);

        if (drawYLabels) {
            setTextStyle(yLabels.getTextSize(), yLabels.getTextColor(), Paint.Align.RIGHT);
            for (float v : yValues) {
                float y = yOf(v);
                canvas.drawText(format(v, decimals) + ySuffix, content.left - gap, y + yTextHalf - textPaint.descent(), textPaint);
            }
        }
        setTextStyle(xLabels.getTextSize(), xLabels.getTextColor(), Paint.Align.CENTER);
        float charW = textPaint.measureText("h");
        int every = Math.max(1, (int) Math.ceil((xLabelWidth + xLabels.getSpaceBetweenLabels() * charW) / slot()));
        float firstBaseline = xTop ? content.top - xArea - textPaint.ascent() : content.bottom + px(4) - textPaint.ascent();
        for (int i = 0; i < xVals.size(); i += every) {
            String[] parts = (xVals.get(i) == null ? "" : xVals.get(i)).split("\n");
            for (int l = 0; l < parts.length; l++) canvas.drawText(parts[l], xCenter(i), firstBaseline + l * lineH, textPaint);
        }

        drawData(canvas);

        if (description.length() > 0) {
            setTextStyle(9f, 0xFF3F3F3F, Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - gap, getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
        }
    }

    /** Draws the data sets inside the content rect. */
    protected abstract void drawData(Canvas canvas);

    /** {data set index, x index} of the entry at the given point, or null. */
    protected abstract int[] pick(float x, float y);

    /**
     * Only taps are handled here; scaleEnabled, doubleTapToZoom, dragEnabled and pinchZoom are
     * stored but never read, so the chart never zooms or pans, unlike the library, where they gate
     * its pinch, double-tap and drag gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getX() - downX) <= slop && Math.abs(ev.getY() - downY) <= slop) {
                    performClick();
                    if (highlightEnabled && hasData()) select(pick(ev.getX(), ev.getY()));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(int[] hit) {
        Entry e = hit == null ? null : mData.getDataSetByIndex(hit[0]).getEntryForXIndex(hit[1]);
        if (e == null) {
            highlightSet = highlightX = -1;
            invalidate();
            if (listener != null) listener.onNothingSelected();
            return;
        }
        highlightSet = hit[0];
        highlightX = hit[1];
        invalidate();
        if (listener != null) listener.onValueSelected(e, hit[0]);
    }
}
