/*
 * Binds the short-answer user group row: the star, comment and count labels and a nested user list
 * are found by id in the row view and held by the holder until unbind() clears them, once only.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsGraphActivity$WVStatisticsShortUserViewHolder_ViewBinding implements Unbinder {
  private WLStatisticsGraphActivity.WVStatisticsShortUserViewHolder target;

  public WLStatisticsGraphActivity$WVStatisticsShortUserViewHolder_ViewBinding(WLStatisticsGraphActivity.WVStatisticsShortUserViewHolder target, View source) {
    this.target = target;

    target.starTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_star_textview, "field 'starTextView'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_comment_textview, "field 'commentTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_count_textview, "field 'countTextView'", TextView.class);
    // The nested RecyclerView receives a fresh user adapter every time its row is bound.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WLStatisticsGraphActivity.WVStatisticsShortUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views makes a repeated unbind() throw.
    this.target = null;

    target.starTextView = null;
    target.commentTextView = null;
    target.countTextView = null;
    target.recycler = null;
  }
}
