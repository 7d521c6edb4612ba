// Stand-in for rubber-loader (com.github.greenfrvr:rubber-loader), which no registry serves. A
// loading blob that stretches wide and thin and back while loading.
package com.greenfrvr.rubberloader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RubberLoaderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float stretch;

    public RubberLoaderView(Context context) {
        this(context, null);
    }

    public RubberLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            stretch = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /** The blob is drawn in the prime colour; the extra colour is not used by this stand-in. */
    public void setPalette(int primeColor, int extraColor) {
        paint.setColor(primeColor);
        invalidate();
    }

    public void startLoading() {
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float halfWidth = radius * (1 + stretch);
        float halfHeight = radius * (1 - stretch / 2);
        canvas.drawOval(getWidth() / 2f - halfWidth, getHeight() / 2f - halfHeight,
                getWidth() / 2f + halfWidth, getHeight() / 2f + halfHeight, paint);
    }
}
