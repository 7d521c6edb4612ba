// Stand-in for SCViewPager (com.dev.sacot41:scviewpager), which no registry serves: a plain
// ViewPager.
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SCViewPager extends ViewPager {

    public SCViewPager(Context context) {
        super(context);
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
