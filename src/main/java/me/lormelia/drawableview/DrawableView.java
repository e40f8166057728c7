package me.lormelia.drawableview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import me.lormelia.drawableview.draw.SerializablePath;
import me.lormelia.drawableview.draw.TextDrawer;

/**
 * Annotation canvas: background images stacked vertically, finger strokes and text labels, all
 * kept in canvas coordinates. Zoom 1 shows the canvas as wide as the view; the visible part is
 * the view rect, whose top-left corner is (viewLeft, viewTop) in canvas coordinates.
 * mode 1 views (one finger pans, two fingers zoom), mode 2 draws. A long press in either mode
 * asks to add a label, or to edit the label under the finger.
 */
public class DrawableView extends View {

    private static final int MODE_VIEW = 1;
    private static final int MODE_DRAW = 2;

    public int mode = MODE_VIEW;

    private DrawableViewConfig config = new DrawableViewConfig();
    private final List<Bitmap> bitmapsBg = new ArrayList<>();
    private final ArrayList<SerializablePath> paths = new ArrayList<>();
    private final TextDrawer textDrawer = new TextDrawer();

    private int canvasWidth;
    private int canvasHeight;
    private float zoom = 1f;
    private float viewLeft;
    private float viewTop;

    // Stroke being drawn and the pointer drawing it.
    private SerializablePath currentPath;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    private LongPressCallBack longPressCallBack;

    private Paint pathPaint;
    private Paint bitmapPaint;
    private Paint boundsPaint;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    public DrawableView(Context context) {
        super(context);
        init(context);
    }

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);

        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        boundsPaint = new Paint();
        boundsPaint.setStyle(Paint.Style.STROKE);
        // Width 0 draws a one-pixel line at any zoom.
        boundsPaint.setStrokeWidth(0);
        boundsPaint.setColor(Color.GRAY);

        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        updateCanvasSize();
    }

    public void setConfig(DrawableViewConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
        updateCanvasSize();
        zoom = clampZoom(zoom);
        clampViewRect();
    }

    public void setLongPressCallBack(LongPressCallBack longPressCallBack) {
        this.longPressCallBack = longPressCallBack;
    }

    public void drawCanvas() {
        invalidate();
    }

    /**
     * Stacks the images from top to bottom at the left edge. While images are set they decide
     * the canvas size: the widest one's width and the sum of the heights.
     */
    public void setBitmapsBg(List<Bitmap> bitmaps) {
        bitmapsBg.clear();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmapsBg.add(bitmap);
                }
            }
        }
        updateCanvasSize();
        clampViewRect();
        invalidate();
    }

    /**
     * Back to the config's minimum zoom, keeping the top-left canvas point where possible.
     */
    public void resetScale() {
        zoom = clampZoom(config.getMinZoom());
        clampViewRect();
        invalidate();
    }

    /**
     * Scrolls back to the canvas' top-left corner, keeping the zoom.
     */
    public void resetViewRect() {
        viewLeft = 0;
        viewTop = 0;
        clampViewRect();
        invalidate();
    }

    public void clear() {
        paths.clear();
        currentPath = null;
        textDrawer.texts.clear();
        invalidate();
    }

    public void undo() {
        if (!paths.isEmpty()) {
            SerializablePath removed = paths.remove(paths.size() - 1);
            if (removed == currentPath) {
                currentPath = null;
            }
            invalidate();
        }
    }

    public List<SerializablePath> getPaths() {
        return paths;
    }

    /**
     * Replaces all strokes; each one is rebuilt from its points.
     */
    public void resetPaths(ArrayList<SerializablePath> newPaths) {
        paths.clear();
        currentPath = null;
        if (newPaths != null) {
            for (SerializablePath path : newPaths) {
                if (path != null) {
                    path.rebuildPath();
                    paths.add(path);
                }
            }
        }
        invalidate();
    }

    /**
     * Adds a label centred at (x, y) in canvas coordinates.
     */
    public void addPathText(float x, float y, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        textDrawer.addText(x, y, text);
        invalidate();
    }

    /**
     * Gives the label a new text at the same centre. An empty text removes the label, which
     * could otherwise neither be seen nor long-pressed.
     */
    public void editPathText(TextDrawer.LabelTexts labelTexts, String text) {
        int index = textDrawer.texts.indexOf(labelTexts);
        if (index < 0) {
            return;
        }
        if (text == null || text.length() == 0) {
            textDrawer.texts.remove(index);
        } else {
            textDrawer.texts.set(index, textDrawer.new LabelTexts(labelTexts.getCenterX(),
                    labelTexts.getCenterY(), text));
        }
        invalidate();
    }

    public List<TextDrawer.LabelTexts> getPathTextData() {
        return textDrawer.texts;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampViewRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = getScale();
        canvas.save();
        canvas.scale(scale, scale);
        canvas.translate(-viewLeft, -viewTop);

        float top = 0;
        for (Bitmap bitmap : bitmapsBg) {
            // The fragment recycles its images when its view goes away.
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0, top, bitmapPaint);
            }
            top += bitmap.getHeight();
        }
        if (config.isShowCanvasBounds()) {
            canvas.drawRect(0, 0, getCanvasWidth(), getCanvasHeight(), boundsPaint);
        }
        for (SerializablePath path : paths) {
            pathPaint.setColor(path.getColor());
            pathPaint.setStrokeWidth(path.getWidth());
            canvas.drawPath(path, pathPaint);
        }
        textDrawer.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (mode == MODE_DRAW) {
            handleDraw(event);
        } else {
            currentPath = null;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            scaleGestureDetector.onTouchEvent(event);
        }
        // Also in draw mode, for the long press; it drops the stroke its down event started.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void handleDraw(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                currentPath = new SerializablePath();
                currentPath.setColor(config.getStrokeColor());
                currentPath.setWidth(config.getStrokeWidth());
                currentPath.saveMoveTo(toCanvasX(event.getX()), toCanvasY(event.getY()));
                paths.add(currentPath);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (currentPath == null || index < 0) {
                    break;
                }
                for (int h = 0; h < event.getHistorySize(); h++) {
                    currentPath.saveLineTo(toCanvasX(event.getHistoricalX(index, h)),
                            toCanvasY(event.getHistoricalY(index, h)));
                }
                currentPath.saveLineTo(toCanvasX(event.getX(index)), toCanvasY(event.getY(index)));
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    finishStroke();
                }
                break;
            case MotionEvent.ACTION_UP:
                finishStroke();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    paths.remove(currentPath);
                    currentPath = null;
                    invalidate();
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
    }

    private void finishStroke() {
        if (currentPath != null && currentPath.pathPoints.size() == 1) {
            // A tap leaves a dot: a zero-length line drawn with round caps.
            float[] point = currentPath.pathPoints.get(0);
            currentPath.saveLineTo(point[0], point[1]);
            invalidate();
        }
        currentPath = null;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    private void onLongPressAt(float x, float y) {
        if (currentPath != null) {
            // The finger held still: this was a long press, not a stroke.
            paths.remove(currentPath);
            currentPath = null;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            invalidate();
        }
        if (longPressCallBack == null) {
            return;
        }
        float canvasX = toCanvasX(x);
        float canvasY = toCanvasY(y);
        List<TextDrawer.LabelTexts> texts = textDrawer.texts;
        // Labels drawn last lie on top, so they are hit first.
        for (int i = texts.size() - 1; i >= 0; i--) {
            TextDrawer.LabelTexts label = texts.get(i);
            if (label.getRect().contains((int) canvasX, (int) canvasY)) {
                longPressCallBack.onEditTextCallBack(label);
                return;
            }
        }
        if (canvasX >= 0 && canvasY >= 0 && canvasX <= getCanvasWidth() && canvasY <= getCanvasHeight()) {
            longPressCallBack.onAddTextCallBack(canvasX, canvasY);
        }
    }

    private void updateCanvasSize() {
        if (bitmapsBg.isEmpty()) {
            canvasWidth = config.getCanvasWidth();
            canvasHeight = config.getCanvasHeight();
            return;
        }
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmapsBg) {
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        canvasWidth = width;
        canvasHeight = height;
    }

    // Without a canvas size the canvas is taken to be the view itself.
    private float getCanvasWidth() {
        return canvasWidth > 0 ? canvasWidth : getWidth();
    }

    private float getCanvasHeight() {
        return canvasHeight > 0 ? canvasHeight : getHeight();
    }

    /**
     * View pixels per canvas unit.
     */
    private float getScale() {
        float canvasW = getCanvasWidth();
        if (getWidth() <= 0 || canvasW <= 0) {
            return zoom;
        }
        return getWidth() / canvasW * zoom;
    }

    private float toCanvasX(float viewX) {
        return viewX / getScale() + viewLeft;
    }

    private float toCanvasY(float viewY) {
        return viewY / getScale() + viewTop;
    }

    private float clampZoom(float value) {
        float min = Math.max(0.01f, config.getMinZoom());
        float max = Math.max(min, config.getMaxZoom());
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Keeps the view rect on the canvas. A canvas narrower than the view is centred, one lower
     * than the view sits at the top.
     */
    private void clampViewRect() {
        float scale = getScale();
        float visibleW = getWidth() / scale;
        float visibleH = getHeight() / scale;
        float canvasW = getCanvasWidth();
        float canvasH = getCanvasHeight();
        if (visibleW >= canvasW) {
            viewLeft = (canvasW - visibleW) / 2;
        } else {
            viewLeft = Math.max(0, Math.min(canvasW - visibleW, viewLeft));
        }
        if (visibleH >= canvasH) {
            viewTop = 0;
        } else {
            viewTop = Math.max(0, Math.min(canvasH - visibleH, viewTop));
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mode != MODE_VIEW) {
                return false;
            }
            float scale = getScale();
            viewLeft += distanceX / scale;
            viewTop += distanceY / scale;
            clampViewRect();
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongPressAt(e.getX(), e.getY());
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newZoom = clampZoom(zoom * detector.getScaleFactor());
            if (newZoom == zoom) {
                return true;
            }
            // The canvas point under the fingers' focus stays there.
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            float canvasX = toCanvasX(focusX);
            float canvasY = toCanvasY(focusY);
            zoom = newZoom;
            float scale = getScale();
            viewLeft = canvasX - focusX / scale;
            viewTop = canvasY - focusY / scale;
            clampViewRect();
            invalidate();
            return true;
        }
    }

    public interface LongPressCallBack {

        void onAddTextCallBack(float x, float y);

        void onEditTextCallBack(TextDrawer.LabelTexts labelTexts);
    }
}
