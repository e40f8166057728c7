/*
 * Draws a circular progress ring sized to the view. Both setters store their value and call
 * invalidate, so each change is painted by the next onDraw. onMeasure asks for a 100dp square
 * unless the parent's measure spec sets the size. onDraw recomputes the geometry from the padded
 * area on every frame, draws the full unfinished ring, overlays the finished arc and centres the
 * text. The three paints and ringRect are reused across frames instead of being allocated in each
 * draw.
 */
package com.renrenor.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring with the progress drawn as an arc clockwise from 12 o'clock and the text
 * progress + suffix (e.g. 85 and ".3%" give "85.3%") centred inside. Progress runs from 0 to 100.
 */
public class DonutProgress extends View {

    private static final int MAX = 100;
    private static final int DEFAULT_SIZE_DP = 100;

    private static final int FINISHED_COLOR = Color.rgb(0x2F, 0x8C, 0xEB);
    private static final int UNFINISHED_COLOR = Color.rgb(0xE6, 0xE6, 0xE6);
    private static final int TEXT_COLOR = Color.rgb(0x2F, 0x8C, 0xEB);

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private int progress = 0;
    private String suffixText = "%";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(FINISHED_COLOR);
        finishedPaint.setStrokeCap(Paint.Cap.BUTT);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(UNFINISHED_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the progress, clamped to 0..100, and redraws.
     */
    public void setProgress(int progress) {
        // Clamping keeps the arc sweep within 0..360 degrees: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Text drawn right after the progress number; null draws nothing after it.
     */
    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 100dp default is converted to pixels. resolveSize uses an exact parent size as given
        // and caps the default at an at-most limit.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP,
                getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller side is used so the ring fits a non-square view. It is zero or negative when
        // padding uses up the whole view, and then nothing is drawn.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        // Ring width and text size scale with the view
        float stroke = size / 12f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Half the stroke is taken off each side so the stroke stays inside the view: size 120
        // gives stroke 10 and radius 55, and 55 plus half the stroke reaches 60.
        float radius = (size - stroke) / 2f;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        finishedPaint.setStrokeWidth(stroke);
        unfinishedPaint.setStrokeWidth(stroke);
        canvas.drawArc(ringRect, 0, 360, false, unfinishedPaint);
        // At zero progress the arc has no sweep, so it is skipped.
        if (progress > 0) {
            // An angle of -90 starts the arc at 12 o'clock. For example, progress 25 gives a 90
            // degree sweep.
            canvas.drawArc(ringRect, -90, progress * 360f / MAX, false, finishedPaint);
        }

        String text = progress + (suffixText == null ? "" : suffixText);
        // The text size is a fifth of the ring size, so size 120 gives 24px text.
        textPaint.setTextSize(size / 5f);
        // Baseline placed so the text's ascent/descent box is centred vertically
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }
}
