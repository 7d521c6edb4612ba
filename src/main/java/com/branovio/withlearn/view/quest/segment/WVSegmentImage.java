/*
 * Image segment row holding one ImageView; the list code loads the picture and sets the click
 * handler, so bindData has nothing to do.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;

public class WVSegmentImage extends BaseQuestSegment
{
    @BindView(R.id.wl_qsegment_image)
    public ImageView imageView;

    public WVSegmentImage(Context context)
    {
        super();
        // Inflated with no parent; the list code adds the root view to itemLayout.
        rootView = View.inflate(context, R.layout.item_quest_segment_image, null);
        setRootView(rootView);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void bindData()
    {
    }
}
