/*
 * Binds the three row views of an InviteViewHolder from an inflated row and clears them again. The
 * constructor looks each view up by id in source and casts it to the field's type. unbind nulls
 * the fields and may run only once.
 */
package com.branovio.withlearn.view.s02;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s02m08InviteListActivity$InviteViewHolder_ViewBinding implements Unbinder {
  private s02m08InviteListActivity.InviteViewHolder holder;

  public s02m08InviteListActivity$InviteViewHolder_ViewBinding(
      s02m08InviteListActivity.InviteViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType fails with an exception, not null, when the id is missing or the view
    // has another type. The quoted field name is used in that error message.
    holder.inviteItem = Utils.findRequiredViewAsType(source, R.id.wl_s02m08_invite_item, "field 'inviteItem'", LinearLayout.class);
    holder.contentTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m08_invite_content, "field 'contentTextView'", TextView.class);
    holder.dateTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m08_invite_date, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    s02m08InviteListActivity.InviteViewHolder holder = this.holder;
    // A second unbind call lands here because the first one set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.inviteItem = null;
    holder.contentTextView = null;
    holder.dateTextView = null;
  }
}
