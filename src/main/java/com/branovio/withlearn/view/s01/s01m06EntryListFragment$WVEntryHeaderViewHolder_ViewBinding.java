/*
 * Fills WVEntryHeaderViewHolder.headerTextView with the view found by id in source, and fails with
 * an exception if that view is missing or is not a TextView. unbind clears the field and may run
 * only once.
 */
package com.branovio.withlearn.view.s01;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s01m06EntryListFragment$WVEntryHeaderViewHolder_ViewBinding implements Unbinder {
  private s01m06EntryListFragment.WVEntryHeaderViewHolder target;

  public s01m06EntryListFragment$WVEntryHeaderViewHolder_ViewBinding(s01m06EntryListFragment.WVEntryHeaderViewHolder target, View source) {
    this.target = target;

    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_header, "field 'headerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    s01m06EntryListFragment.WVEntryHeaderViewHolder target = this.target;
    // Because target is nulled on the first unbind, a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
  }
}
