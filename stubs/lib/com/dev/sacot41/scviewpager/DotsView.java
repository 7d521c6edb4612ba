// Stand-in for SCViewPager (com.dev.sacot41:scviewpager), which no registry serves: a row of one
// dot per page, the selected page's dot in its own drawable.
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DotsView extends LinearLayout {
    private int selectedDot;
    private int unselectedDot;
    private int selected;

    public DotsView(Context context) {
        this(context, null);
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDotRessource(int selectedDot, int unselectedDot) {
        this.selectedDot = selectedDot;
        this.unselectedDot = unselectedDot;
        showDots();
    }

    public void setNumberOfPage(int numberOfPage) {
        removeAllViews();
        int margin = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < numberOfPage; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(margin, margin, margin, margin);
            addView(dot);
        }
        showDots();
    }

    public void selectDot(int position) {
        selected = position;
        showDots();
    }

    private void showDots() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == selected ? selectedDot : unselectedDot);
        }
    }
}
