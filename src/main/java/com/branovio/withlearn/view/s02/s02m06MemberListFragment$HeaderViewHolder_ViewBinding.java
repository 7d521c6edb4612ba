/*
 * Connects a member-list header holder to its views: the constructor finds the title TextView and
 * the spacing view by id in the given row and stores them in the holder's fields, failing if
 * either is missing. unbind releases them.
 */
package com.branovio.withlearn.view.s02;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s02m06MemberListFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private s02m06MemberListFragment.HeaderViewHolder target;

  public s02m06MemberListFragment$HeaderViewHolder_ViewBinding(
      s02m06MemberListFragment.HeaderViewHolder target, View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_header, "field 'headerTitle'", TextView.class);
    target.headerSpacing = Utils.findRequiredView(source, R.id.wl_s02m06_spacing, "field 'headerSpacing'");
  }

  @Override
  public void unbind() {
    s02m06MemberListFragment.HeaderViewHolder target = this.target;
    // A second unbind call throws, because the target was already released by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerSpacing = null;
  }
}
