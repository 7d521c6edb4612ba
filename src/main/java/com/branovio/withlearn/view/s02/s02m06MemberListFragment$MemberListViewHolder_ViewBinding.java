/*
 * Connects a member row holder to its six views: the constructor looks each one up by id in the
 * row view, checks its type and assigns it to the matching holder field, failing with the field
 * name if a view is absent or of another type. unbind may run only once; it drops the holder
 * reference and nulls every field so the holder no longer keeps the views.
 */
package com.branovio.withlearn.view.s02;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s02m06MemberListFragment$MemberListViewHolder_ViewBinding implements Unbinder {
  private s02m06MemberListFragment.MemberListViewHolder target;

  public s02m06MemberListFragment$MemberListViewHolder_ViewBinding(
      s02m06MemberListFragment.MemberListViewHolder target, View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_item, "field 'item'", LinearLayout.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_image, "field 'profileImageView'", ImageView.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_nickname, "field 'nicknameTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_title, "field 'titleTextView'", TextView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_state, "field 'stateTextView'", TextView.class);
    target.managerImageView = Utils.findRequiredViewAsType(source, R.id.wl_s02m06_manager_image, "field 'managerImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    s02m06MemberListFragment.MemberListViewHolder target = this.target;
    // Clearing this.target before the fields makes a repeated call fail here instead of touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.profileImageView = null;
    target.nicknameTextView = null;
    target.titleTextView = null;
    target.stateTextView = null;
    target.managerImageView = null;
  }
}
