/*
 * Binds the six views of a member row to the public fields of
 * s04m05ChooseCallMember.MemberListViewHolder by id, and unbind clears them again. Each lookup is
 * required and type-checked, so a layout that lacks an id or has a different view type fails with
 * an exception when the row is bound.
 */
package com.branovio.withlearn.view.s04;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s04m05ChooseCallMember$MemberListViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private s04m05ChooseCallMember.MemberListViewHolder target;

  public s04m05ChooseCallMember$MemberListViewHolder_ViewBinding(s04m05ChooseCallMember.MemberListViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error message if the view is absent or of the wrong
    // type.
    target.item = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_item, "field 'item'", LinearLayout.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_image, "field 'profileImageView'", ImageView.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_nickname, "field 'nicknameTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_title, "field 'titleTextView'", TextView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_state, "field 'stateTextView'", TextView.class);
    target.managerImageView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_manager_image, "field 'managerImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    s04m05ChooseCallMember.MemberListViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.item = null;
    target.profileImageView = null;
    target.nicknameTextView = null;
    target.titleTextView = null;
    target.stateTextView = null;
    target.managerImageView = null;
  }
}
