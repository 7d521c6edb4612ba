package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The icon row at the top of the segment list; it shows its layout only.
 */
public class TopIconHolder extends RecyclerView.ViewHolder {

    public TopIconHolder(View view) {
        super(view);
    }
}
