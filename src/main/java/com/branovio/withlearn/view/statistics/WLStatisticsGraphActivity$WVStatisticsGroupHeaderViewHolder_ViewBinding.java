/*
 * Fills the group header holder's single text field from the row view by id, and unbind() releases
 * it again; bindings can be cleared only once, since a second unbind() finds the target already
 * null and throws.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsGraphActivity$WVStatisticsGroupHeaderViewHolder_ViewBinding implements Unbinder {
  private WLStatisticsGraphActivity.WVStatisticsGroupHeaderViewHolder target;

  public WLStatisticsGraphActivity$WVStatisticsGroupHeaderViewHolder_ViewBinding(WLStatisticsGraphActivity.WVStatisticsGroupHeaderViewHolder target, View source) {
    this.target = target;

    target.groupNameTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_header, "field 'groupNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WLStatisticsGraphActivity.WVStatisticsGroupHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameTextView = null;
  }
}
