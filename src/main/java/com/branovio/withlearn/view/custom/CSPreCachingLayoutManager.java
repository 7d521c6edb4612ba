/*
 * A LinearLayoutManager that asks RecyclerView to lay out extra space beyond the visible area, so
 * rows outside the screen are prepared ahead of time.
 */
package com.branovio.withlearn.view.custom;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CSPreCachingLayoutManager extends LinearLayoutManager {

    private int extraLayoutSpace;

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // A positive extraLayoutSpace replaces the default of 600 pixels. With no setter here, the
        // field stays 0.
        if(extraLayoutSpace > 0){
            return extraLayoutSpace;
        }

        return 600;
    }

    protected CSPreCachingLayoutManager() {
        super(null);
    }
}
