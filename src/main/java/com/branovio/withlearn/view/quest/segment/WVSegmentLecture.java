/*
 * Lecture segment row whose play button opens the drawing player activity. The click handler
 * chooses the source from the segment held by the base class. A WLQcsegData segment passes its
 * local file's absolute path; any other segment passes its content as a remote file key.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.s05.qcreate.WLQcsegData;
import com.branovio.withlearn.view.account2.s05m03DrawPlayerActivity_;

public class WVSegmentLecture extends BaseQuestSegment
{
    @BindView(R.id.wl_qsegment_play_lecutre)
    public AppCompatImageButton playButton;

    public WVSegmentLecture(Context context)
    {
        super();
        // Inflated with no parent; the list code adds the root view after bindData.
        rootView = View.inflate(context, R.layout.item_quest_segment_lecture, null);
        setRootView(rootView);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void bindData()
    {
    }

    @OnClick({R.id.wl_qsegment_play_lecutre})
    void onClickPlaySegment()
    {
        // The local check is WLQcsegData, not WOQuestCreateSegment; a segment of any other type
        // takes the remote branch.
        if (segment instanceof WLQcsegData)
        {
            //local lecture file
            s05m03DrawPlayerActivity_.intent(this.rootView.getContext())
                    .filePath(((WLQcsegData) segment).getFileContent()
                            .getAbsolutePath())
                    .start();
        } else
        {
            //remote lecture
            s05m03DrawPlayerActivity_.intent(this.rootView.getContext())
                    .fileKey(segment.getContent())
                    .start();
        }
    }
}
