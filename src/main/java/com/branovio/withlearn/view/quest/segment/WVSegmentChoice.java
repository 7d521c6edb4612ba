/*
 * One answer option row. The constructor inflates the choice layout and binds its three text
 * views. setPosition puts a label from ChoiceLabels in the index view, showCheck reveals the check
 * mark, and bindData turns the option and index text black.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.ChoiceLabels;

public class WVSegmentChoice extends BaseQuestSegment
{
    @BindView(R.id.wl_qsegment_text)
    public TextView titleView;
    @BindView(R.id.wl_qsegment_check)
    public TextView checkTextView;
    @BindView(R.id.wl_qsegment_cindex)
    public TextView indexView;

    /**
     * Stored as given, before the modulo.
     */
    private int position;

    public WVSegmentChoice(Context context)
    {
        super();
        rootView = View.inflate(context, R.layout.item_quest_segment_choice, null);
        setRootView(rootView);
        ButterKnife.bind(this, rootView);
    }

    public void setPosition(int position)
    {
        this.position = position;
        // Labels repeat every 10 positions: 3 and 13 both use labels[3], and 10 uses labels[0]. A
        // negative position gives a negative index, which lands in the catch and uses labels[10].
        int positionIndex = position % 10;
        try
        {
            indexView.setText(ChoiceLabels.labels[positionIndex]);
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            ex.printStackTrace();
            indexView.setText(ChoiceLabels.labels[10]);
        }
    }

    public void showCheck()
    {
        checkTextView.setText(ChoiceLabels.checkLabel);
        checkTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData()
    {
        titleView.setTextColor(androidx.core.content.ContextCompat.getColor(this.rootView.getContext(), R.color.black));
        indexView.setTextColor(androidx.core.content.ContextCompat.getColor(this.rootView.getContext(), R.color.black));
    }
}
