/*
 * Maps coordinates between a source space, 1024x768 by default, and a view, using separate x and y
 * factors taken from the rects' widths and heights. Origins are ignored. The view starts as the
 * source rect itself, so both factors begin at 1.
 */
package com.branovio.drawplayer.util;

import android.graphics.RectF;

/**
 * 원본 좌표를 뷰 좌표로 변환한다.
 */

public class ScaleTransform
{
    // 원본 좌표계 크기 (기본 1024x768)
    private RectF sourceRect = new RectF(0,0,1024,768);

    private RectF viewRect;
    private float scaleX;
    private float scaleY;

    public ScaleTransform() {
        setViewRect(sourceRect);
    }

    public void setSourceRect(RectF aRect) {
        sourceRect = aRect;
        updateScale();
    }


    public float toViewX(float x) {
        return x * scaleX;
    }

    public float toViewY(float y) {
        return y * scaleY;
    }

    public float toSourceX(float vx) {
        return vx / scaleX;
    }

    public float toSourceY(float vy) {
        return vy / scaleY;
    }

    public void setViewRect(RectF rect) {
        this.viewRect = rect;
        updateScale();
    }

    /**
     * Example: a 2048x1536 view over a 1024x768 source gives factors of 2, so toViewX(100) returns
     * 200.
     */
    private void updateScale() {
        scaleX = viewRect.width() / this.sourceRect.width();
        scaleY = viewRect.height() / this.sourceRect.height();
    }

}
