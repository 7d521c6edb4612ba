/*
 * Looks up the number label, the bar and the percentage label of a choice bar row and stores them
 * in the holder; unbind() clears them and rejects a repeated call.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsGraphActivity$WVStatisticsMultipleBarViewHolder_ViewBinding implements Unbinder {
  private WLStatisticsGraphActivity.WVStatisticsMultipleBarViewHolder target;

  public WLStatisticsGraphActivity$WVStatisticsMultipleBarViewHolder_ViewBinding(WLStatisticsGraphActivity.WVStatisticsMultipleBarViewHolder target, View source) {
    this.target = target;

    target.numTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_num, "field 'numTextView'", TextView.class);
    // The bar is fetched as a plain View with no type check, since the row binding code only
    // changes its layout parameters and background.
    target.barView = Utils.findRequiredView(source, R.id.wl_statistics_multiple_bar, "field 'barView'");
    target.ratioTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_ratio, "field 'ratioTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WLStatisticsGraphActivity.WVStatisticsMultipleBarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTextView = null;
    target.barView = null;
    target.ratioTextView = null;
  }
}
