package me.lormelia.drawableview.draw;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stroke: a Path that also records its points, so it can be saved as a point list and
 * rebuilt from it. The first point starts the stroke, every later point is a line to it.
 */
public class SerializablePath extends Path implements Serializable {

    private static final long serialVersionUID = 1L;

    // Each entry is {x, y} in canvas coordinates.
    public ArrayList<float[]> pathPoints = new ArrayList<>();

    private int color;

    private float width;

    public void saveMoveTo(float x, float y) {
        pathPoints.add(new float[]{x, y});
        moveTo(x, y);
    }

    public void saveLineTo(float x, float y) {
        pathPoints.add(new float[]{x, y});
        lineTo(x, y);
    }

    /**
     * Rebuilds the Path geometry from pathPoints, e.g. after deserialisation, where only the
     * points come back.
     */
    public void rebuildPath() {
        reset();
        if (pathPoints == null) {
            pathPoints = new ArrayList<>();
            return;
        }
        boolean first = true;
        for (float[] point : pathPoints) {
            if (point == null || point.length < 2) {
                continue;
            }
            if (first) {
                moveTo(point[0], point[1]);
                first = false;
            } else {
                lineTo(point[0], point[1]);
            }
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        rebuildPath();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
