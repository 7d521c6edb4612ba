/*
 * Wires the donut chart row. The donut chart and the correct and incorrect percentage labels are
 * found by id in the row view and stored in the holder, and unbind() nulls them once, throwing on
 * any later call.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.DonutChartCustom;

public class WLStatisticsGraphActivity$WVStatisticsMultipleGraphViewHolder_ViewBinding implements Unbinder {
  private WLStatisticsGraphActivity.WVStatisticsMultipleGraphViewHolder target;

  public WLStatisticsGraphActivity$WVStatisticsMultipleGraphViewHolder_ViewBinding(WLStatisticsGraphActivity.WVStatisticsMultipleGraphViewHolder target, View source) {
    this.target = target;

    // The lookup checks that the found view is a DonutChartCustom, so a layout that puts another
    // view type under this id fails here rather than when the chart is drawn.
    target.donut = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_graph, "field 'donut'", DonutChartCustom.class);
    target.correctTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_ratio_correct, "field 'correctTextView'", TextView.class);
    target.incorrectTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_multiple_ratio_incorrect, "field 'incorrectTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WLStatisticsGraphActivity.WVStatisticsMultipleGraphViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.donut = null;
    target.correctTextView = null;
    target.incorrectTextView = null;
  }
}
