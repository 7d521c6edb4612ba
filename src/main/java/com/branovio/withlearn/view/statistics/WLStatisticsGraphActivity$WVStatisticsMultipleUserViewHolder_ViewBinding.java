/*
 * Binds the per-choice user list row: the number, choice text and count labels plus a nested
 * RecyclerView are looked up in the row view and kept in the holder until unbind() nulls them.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsGraphActivity$WVStatisticsMultipleUserViewHolder_ViewBinding implements Unbinder {
  private WLStatisticsGraphActivity.WVStatisticsMultipleUserViewHolder target;

  public WLStatisticsGraphActivity$WVStatisticsMultipleUserViewHolder_ViewBinding(WLStatisticsGraphActivity.WVStatisticsMultipleUserViewHolder target, View source) {
    this.target = target;

    target.numTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_u_num, "field 'numTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_content, "field 'contentTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_count, "field 'countTextView'", TextView.class);
    // The nested list is only stored here; the adapter that fills it with users is attached each
    // time the row is bound.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields means any second unbind() hits the null check and
    // throws.
    WLStatisticsGraphActivity.WVStatisticsMultipleUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTextView = null;
    target.contentTextView = null;
    target.countTextView = null;
    target.recycler = null;
  }
}
