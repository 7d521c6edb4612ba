/*
 * Row that previews a quest's segments and offers a modify button. Each holder creates its
 * QuestSegmentListView once. setSegments binds it to this row's view, passes it the list, then
 * builds it, and modify clicks go to whichever listener was set last.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;

import java.util.List;

/**
 * Quest segment preview holder.
 *
 */
public class WVQcsegPreviewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.wl_qcseg_btn_modify_quest)
  Button modifyButton;

  private View.OnClickListener clickListener;

  QuestSegmentListView segmentView;


  public WVQcsegPreviewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);

    // One list view per holder, reused across every setSegments call for this row.
    segmentView = new QuestSegmentListView();
  }


  @OnClick(R.id.wl_qcseg_btn_modify_quest)
  void onButtonClick(View view) {
    // With no listener set, the click is dropped.
    if (clickListener != null) clickListener.onClick(view);
  }


  public void setSegments(List<? extends WOQuestSegment> segments) {
    // These three steps run on every call, so the list view is bound to itemView again before each
    // rebuild.
    segmentView.bindViews(this.itemView);
    segmentView.setSegments(segments);
    segmentView.buildSegments();
  }


  public void setClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }
}
