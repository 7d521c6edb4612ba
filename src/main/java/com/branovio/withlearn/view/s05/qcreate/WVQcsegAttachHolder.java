/*
 * Row holder that lists attachments. bindAttachments rebuilds one item view for each WOQuestAttach
 * in the given list. Clicking an item removes that attachment from the same list object and from
 * the layout, then notifies the AttachListener. The holder changes the caller's list rather than a
 * copy, so the owner sees removals and clears directly.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.quest.segment.AttachSegmentItemView;
import com.branovio.withlearn.view.quest.segment.QuestSegmentItemLayout;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttach;

import java.util.List;

public class WVQcsegAttachHolder extends RecyclerView.ViewHolder
{

    @BindView(R.id.wl_qcseg_attach_list)
    LinearLayout    attachFileLayout;

    @BindView(R.id.wl_qcseg_attach_delete_all)
    ImageView       attachDeleteAll;


    /**
     * Both callbacks fire after the list has already changed.
     */
    public interface AttachListener
    {
        void onAttachRemoved(WOQuestAttach aRemovedAttach);
        void onAttachesCleared();
    }

    private AttachListener  attachListener;

    private List<WOQuestAttach> attachList;

    public WVQcsegAttachHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindAttachments(final List<WOQuestAttach> aAttachList)
    {
        attachList              =   aAttachList;
        // Clearing first stops a reused row from stacking its old items on top of the new ones.
        attachFileLayout.removeAllViews();

        //  One item view per attachment; clicking an item removes it
        for (WOQuestAttach attach : aAttachList)
        {
            QuestSegmentItemLayout attachItem = AttachSegmentItemView.create(itemView.getContext());
            attachItem.setAttachName(attach.getAttachFileName());
            // The tag carries the attachment, so the click handler finds it from the clicked view
            // alone.
            attachItem.setTag(attach);
            attachItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    WOQuestAttach attach = (WOQuestAttach) aView.getTag();
                    // Removes the first equal element from the caller's list, then removes the
                    // view from the layout.
                    aAttachList.remove(attach);
                    attachFileLayout.removeView(aView);
                    attachFileLayout.invalidate();

                    if (attachListener != null) attachListener.onAttachRemoved(attach);
                }
            });

            attachFileLayout.addView(attachItem);
        }
    }

    public void clearAttachments()
    {
        // Needs a prior bindAttachments, since attachList is null until then; the item views in
        // attachFileLayout are not touched here.
        attachList.clear();
        if (attachListener != null) attachListener.onAttachesCleared();
    }

    public void setAttachListener(AttachListener aListener) { attachListener = aListener; }

}
