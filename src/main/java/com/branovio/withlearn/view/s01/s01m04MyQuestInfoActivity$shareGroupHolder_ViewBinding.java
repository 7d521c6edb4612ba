/*
 * Binds the two views of a share-group row holder from the row's view by id and clears them on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.branovio.withlearn.view.s01;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class s01m04MyQuestInfoActivity$shareGroupHolder_ViewBinding implements Unbinder {
  private s01m04MyQuestInfoActivity.shareGroupHolder target;

  public s01m04MyQuestInfoActivity$shareGroupHolder_ViewBinding(s01m04MyQuestInfoActivity.shareGroupHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.shareGroupImageView = Utils.findRequiredViewAsType(source, R.id.wl_s05m01_header_groupimage, "field 'shareGroupImageView'", CircleImageView.class);
    target.shareGroupNameTextView = Utils.findRequiredViewAsType(source, R.id.wl_s05m01_header_groupname, "field 'shareGroupNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    s01m04MyQuestInfoActivity.shareGroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above catches any repeated call.
    this.target = null;

    target.shareGroupImageView = null;
    target.shareGroupNameTextView = null;
  }
}
