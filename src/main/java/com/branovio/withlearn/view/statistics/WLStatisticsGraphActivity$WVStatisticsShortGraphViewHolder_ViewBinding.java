/*
 * Binds the short-answer score chart row, which has six bars, six percentage labels and the
 * correct and incorrect labels. The constructor finds each one by id in the row view and stores it
 * in the holder, and unbind() clears all fourteen references, throwing if it is called twice.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsGraphActivity$WVStatisticsShortGraphViewHolder_ViewBinding implements Unbinder {
  private WLStatisticsGraphActivity.WVStatisticsShortGraphViewHolder target;

  public WLStatisticsGraphActivity$WVStatisticsShortGraphViewHolder_ViewBinding(WLStatisticsGraphActivity.WVStatisticsShortGraphViewHolder target, View source) {
    this.target = target;

    // Bars are taken as untyped Views because the chart code only resizes them; they are looked up
    // from the highest index down, in the same order as the fields are declared.
    target.barView5 = Utils.findRequiredView(source, R.id.wl_statistics_short_bar5, "field 'barView5'");
    target.barView4 = Utils.findRequiredView(source, R.id.wl_statistics_short_bar4, "field 'barView4'");
    target.barView3 = Utils.findRequiredView(source, R.id.wl_statistics_short_bar3, "field 'barView3'");
    target.barView2 = Utils.findRequiredView(source, R.id.wl_statistics_short_bar2, "field 'barView2'");
    target.barView1 = Utils.findRequiredView(source, R.id.wl_statistics_short_bar1, "field 'barView1'");
    target.barView0 = Utils.findRequiredView(source, R.id.wl_statistics_short_bar0, "field 'barView0'");
    // Percentage labels are type-checked as TextView, and each label index pairs with the bar of
    // the same index, so the chart code writes each bucket's share into the matching label.
    target.ratioTextView5 = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio5, "field 'ratioTextView5'", TextView.class);
    target.ratioTextView4 = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio4, "field 'ratioTextView4'", TextView.class);
    target.ratioTextView3 = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio3, "field 'ratioTextView3'", TextView.class);
    target.ratioTextView2 = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio2, "field 'ratioTextView2'", TextView.class);
    target.ratioTextView1 = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio1, "field 'ratioTextView1'", TextView.class);
    target.ratioTextView0 = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio0, "field 'ratioTextView0'", TextView.class);
    // The correct and incorrect labels later receive whole-number percentages from the chart code.
    target.rationCorrectTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio_correct, "field 'rationCorrectTextView'", TextView.class);
    target.ratioIncorrectTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_short_ratio_incorrect, "field 'ratioIncorrectTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WLStatisticsGraphActivity.WVStatisticsShortGraphViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes any later unbind() fail the check above.
    this.target = null;

    target.barView5 = null;
    target.barView4 = null;
    target.barView3 = null;
    target.barView2 = null;
    target.barView1 = null;
    target.barView0 = null;
    target.ratioTextView5 = null;
    target.ratioTextView4 = null;
    target.ratioTextView3 = null;
    target.ratioTextView2 = null;
    target.ratioTextView1 = null;
    target.ratioTextView0 = null;
    target.rationCorrectTextView = null;
    target.ratioIncorrectTextView = null;
  }
}
