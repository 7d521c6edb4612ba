// Stand-in for the unidentified donut-chart library (com.chart.donut), which no registry serves:
// one slice of a donut chart, its value and the path and bounds it is drawn with.
package com.chart.donut;

import android.graphics.Path;
import android.graphics.Rect;

public class Segment {
    private final Path path = new Path();
    private final Rect bounds = new Rect();
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public Path getPath() {
        return path;
    }

    public Rect getBounds() {
        return bounds;
    }
}
