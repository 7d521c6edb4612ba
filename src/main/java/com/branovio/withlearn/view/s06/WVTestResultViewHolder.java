/*
 * Holds the views of one test result row and applies the current app typeface to them when the row
 * is created.
 */
package com.branovio.withlearn.view.s06;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.FontManager;

public class WVTestResultViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.quest_result_item)
    LinearLayout questResultItem;
    @BindView(R.id.s06m03_testnum)
    TextView testNum;
    @BindView(R.id.s06m03_result_image)
    ImageView resultImage;
    @BindView(R.id.marking_text)
    TextView markingText;

    public WVTestResultViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        // The cast requires the row layout's root to be a ViewGroup; the typeface is applied once
        // per holder, not on each bind.
        FontManager.applyCurrentTypeface((ViewGroup) itemView);
    }
}
