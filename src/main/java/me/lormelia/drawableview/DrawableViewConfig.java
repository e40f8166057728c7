/*
 * Holds a drawing view's settings as plain mutable fields with a getter and setter each. Every
 * setter stores its value unchanged, with no range check and no check of minZoom against maxZoom,
 * so callers keep the values consistent.
 */
package me.lormelia.drawableview;

import android.graphics.Color;

/**
 * Settings of a DrawableView: stroke look, canvas size in canvas units and the zoom range.
 * Zoom 1 shows the canvas as wide as the view.
 */
public class DrawableViewConfig {

    /**
     * Defaults are black strokes 10 units wide, with the canvas bounds not drawn.
     */
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 10f;
    private boolean showCanvasBounds = false;
    /**
     * The canvas size stays 0 by 0 until a caller sets it.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * The default zoom range is 1 to 3.
     */
    private float minZoom = 1f;
    private float maxZoom = 3f;

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShowCanvasBounds() {
        return showCanvasBounds;
    }

    public void setShowCanvasBounds(boolean showCanvasBounds) {
        this.showCanvasBounds = showCanvasBounds;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
