/*
 * Binds the six views of a post's detail row into the holder's public fields, and clears them
 * again on unbind. The constructor finds each view in the row by id and casts it to the field's
 * type. A row layout that lacks one of those ids, or holds a different view type there, therefore
 * fails when the holder is built. unbind releases the target once; a second call finds it null and
 * throws.
 */
package com.branovio.withlearn.view.s02;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.user.UserProfileSection;

public class s02m05BoardDetailActivity$BoardDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to detect a repeated call.
   */
  private s02m05BoardDetailActivity.BoardDetailViewHolder target;

  public s02m05BoardDetailActivity$BoardDetailViewHolder_ViewBinding(s02m05BoardDetailActivity.BoardDetailViewHolder target,
      View source) {
    this.target = target;

    target.userProfile = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_detail_profile, "field 'userProfile'", UserProfileSection.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_detail_txt, "field 'contentTextView'", TextView.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_detail_images, "field 'imagesLayout'", LinearLayout.class);
    target.modifyLayout = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_detail_modify, "field 'modifyLayout'", LinearLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_detail_delete, "field 'deleteLayout'", LinearLayout.class);
    target.managerBtnLayout = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_detail_managerbtn, "field 'managerBtnLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    s02m05BoardDetailActivity.BoardDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call throws instead of touching the holder
    // again.
    this.target = null;

    target.userProfile = null;
    target.contentTextView = null;
    target.imagesLayout = null;
    target.modifyLayout = null;
    target.deleteLayout = null;
    target.managerBtnLayout = null;
  }
}
