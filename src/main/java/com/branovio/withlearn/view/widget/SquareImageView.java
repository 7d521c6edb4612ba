/*
 * Makes an ImageView square by measuring it with the width spec in place of the height spec, so
 * height follows width.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, width);
    }
}
