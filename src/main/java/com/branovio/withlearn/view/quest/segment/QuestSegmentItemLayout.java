/*
 * Base row for segment attachments: a subclass binds titleView and contentLayout, and the setters
 * here change those views and return this so calls can be chained.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QuestSegmentItemLayout extends RelativeLayout
{
    TextView titleView;
    RelativeLayout contentLayout;
    String text;

    public QuestSegmentItemLayout(Context context)
    {
        super(context);
    }

    void onViewsBound()
    {
    }

    /**
     * titleView must be bound first; on an unbound instance this throws a NullPointerException.
     */
    public QuestSegmentItemLayout setAttachName(String text)
    {
        this.text = text;
        titleView.setText(text);
        return this;
    }

    /**
     * Replaces contentLayout's params with LinearLayout params that fill both ways, center the
     * content and set the bottom margin to zero.
     */
    public QuestSegmentItemLayout applyCenteredLayout()
    {
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        textViewParams.gravity = Gravity.CENTER;
        textViewParams.bottomMargin = 0;

        contentLayout.setLayoutParams(textViewParams);

        return this;
    }
}
