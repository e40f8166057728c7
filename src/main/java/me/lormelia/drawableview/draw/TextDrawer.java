/*
 * Keeps a list of text labels and paints each one onto a supplied Canvas in red, centered in a box
 * around the point it was added at. addText measures the string with the shared Paint and stores
 * the label; onDraw later walks the list in insertion order. The scale factor set by onScaleChange
 * is read when labels are built and when the text size changes, so it must be set before those
 * calls.
 */
package me.lormelia.drawableview.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class TextDrawer {

    Paint paint;
    private float scaleFactor = 1f;
    public List<LabelTexts> texts = new ArrayList<>();

    public TextDrawer() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1.5f);
        // This runs from the constructor while scaleFactor is still 1, so the starting size is
        // always 35.
        paint.setTextSize(35f * scaleFactor);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        paint.setFakeBoldText(true);
    }

    public void setPaintTypeface(Typeface typeface) {
    }

    public void setPaintTextSize(float textSize) {
        if (paint != null) {
            paint.setTextSize(textSize * scaleFactor);
        }
    }

    public void onDraw(Canvas canvas) {
        for (LabelTexts pathText : texts) {
            // Alpha is zero, so the box fill draws nothing visible.
            paint.setColor(0x00FFFFFF);
            Rect targetRect = pathText.getRect();
            canvas.drawRect(pathText.getRect(),paint);
            paint.setColor(0xFFFF4444);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centers the text vertically: rect top 60, bottom 140, font top -37 and bottom 9 give
            // (140+60-9+37)/2 = 114.
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(pathText.getText(), pathText.getCenterX(), baseline, paint);
        }
    }

    public void addText(float x, float y, String strText) {
        LabelTexts pathTexts = new LabelTexts(x, y, strText);
        texts.add(pathTexts);
    }

    public void onScaleChange(float scale) {
        this.scaleFactor = scale;

    }

    public class LabelTexts {

        // 中心点
        private float centerX;

        private float centerY;

        private Rect rect;

        private String text;

        private float width;

        private float height;

        private float radiusW = 0;
        /**
         * Fixed half-height of the box before scaling.
         */
        private float radiusH = 40;

        public LabelTexts(float x, float y, String strText) {

            Rect r = new Rect();

            // The center is divided by scale, but the box edges multiply only the half sizes by
            // it: at scale 2 with x=200, the center is 100 and text 50 pixels wide spans 50 to
            // 150.
            centerX = x / scaleFactor;
            centerY = y / scaleFactor;
            radiusW = paint.measureText(strText) / 2;

            int left = (int) (centerX - radiusW * scaleFactor);
            int top = (int) (centerY - radiusH * scaleFactor);
            int right = (int) (centerX + radiusW * scaleFactor);
            int bottom = (int) (centerY + radiusH * scaleFactor);

            r.set(left, top, right, bottom);
            text = strText;
            rect = r;
            // onDraw never uses width and height; it relies on rect instead.
            width = (float) (strText.length() * 28.5);
            height = 90;

        }

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public Rect getRect() {
            return rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

}
