/*
 * Animates a WVCircleGraph's sweep angle from the angle it held when this animation was built to a
 * target angle, writing each step back to the graph.
 */
package com.branovio.withlearn.view.s06.circle;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAngleAnimation extends Animation {

    private WVCircleGraph graph;

    private float startAngle;
    private float endAngle;

    public CircleAngleAnimation(WVCircleGraph graph, int angle) {
        this.startAngle = graph.getAngle();
        this.endAngle = angle;
        this.graph = graph;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear blend between the two angles: start 0, end 270 and interpolatedTime 0.5 give 135.
        float angle = startAngle + ((endAngle - startAngle) * interpolatedTime);
        graph.setAngle(angle);
        graph.requestLayout();
    }
}
