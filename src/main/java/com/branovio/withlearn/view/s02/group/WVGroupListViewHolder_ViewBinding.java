/*
 * Assigns WVGroupListViewHolder's image, name and overlay fields from a source view by id. It
 * throws if a required view is absent or, for the first two, of the wrong class; unbind clears the
 * fields.
 */
package com.branovio.withlearn.view.s02.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVGroupListViewHolder_ViewBinding implements Unbinder {
  private WVGroupListViewHolder target;

  public WVGroupListViewHolder_ViewBinding(WVGroupListViewHolder target, View source) {
    this.target = target;

    target.mImgGroupImageView = Utils.findRequiredViewAsType(source, R.id.s02m00_group_image, "field 'mImgGroupImageView'", ImageView.class);
    target.mTxtGroupName = Utils.findRequiredViewAsType(source, R.id.s02m00_group_name, "field 'mTxtGroupName'", TextView.class);
    target.selectView = Utils.findRequiredView(source, R.id.wl_s02m00_group_select, "field 'selectView'");
  }

  @Override
  public void unbind() {
    WVGroupListViewHolder target = this.target;
    // target is dropped before the fields are nulled, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGroupImageView = null;
    target.mTxtGroupName = null;
    target.selectView = null;
  }
}
