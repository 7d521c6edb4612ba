/*
 * Body text row for text segments after the first; the list sets its text and bindData turns it
 * black.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;

public class WVSegmentText extends BaseQuestSegment
{
    @BindView(R.id.wl_qsegment_text)
    public TextView titleView;

    public WVSegmentText(Context context)
    {
        super();
        // Uses the text layout; the title row uses another layout with the same text view id.
        rootView = View.inflate(context, R.layout.item_quest_segment_text, null);
        setRootView(rootView);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void bindData()
    {
        titleView.setTextColor(androidx.core.content.ContextCompat.getColor(this.rootView.getContext(), R.color.black));
    }
}
