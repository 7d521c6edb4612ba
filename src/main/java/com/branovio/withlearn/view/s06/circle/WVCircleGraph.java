/*
 * Draws one green stroked arc whose sweep is the stored angle, starting at the top of the view;
 * CircleAngleAnimation drives the angle.
 */
package com.branovio.withlearn.view.s06.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WVCircleGraph extends View {
    private float angle ;
    private final Paint paint;
    private final RectF bounds;

    public WVCircleGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The arc bounds use a fixed 150dp square in pixels, whatever size the view is measured
        // at.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        // At density 2 this is 8 px, so for a 300 px size the bounds span 4 to 296 on each axis.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.rgb(99, 171, 36));

        // inset by half the stroke width so the arc is not clipped
        bounds = new RectF(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);

        angle = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -90 starts the arc at twelve o'clock and positive angles sweep clockwise; false leaves
        // out the center, so only the ring segment is drawn.
        canvas.drawArc(bounds, -90,  angle, false, paint);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        // Only stores the value; the new sweep shows on the next draw.
        this.angle = angle;
    }
}
