package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Height always follows the width; a height given in XML has no effect.
 */
public class WLSquareLinearLayout extends LinearLayout {

    public WLSquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with the width spec for both dimensions to keep the layout square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
