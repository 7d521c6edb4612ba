/*
 * Does for a reply row what the detail binding does for the post row. The constructor finds the
 * profile, text and delete icon by id and casts them into the holder's fields. unbind nulls those
 * fields, and throws if it is called a second time.
 */
package com.branovio.withlearn.view.s02;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.user.UserProfileSection;

public class s02m05BoardDetailActivity$BoardReplyViewHolder_ViewBinding implements Unbinder {
  private s02m05BoardDetailActivity.BoardReplyViewHolder target;

  public s02m05BoardDetailActivity$BoardReplyViewHolder_ViewBinding(s02m05BoardDetailActivity.BoardReplyViewHolder target,
      View source) {
    this.target = target;

    target.userProfile = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_reply_profile, "field 'userProfile'", UserProfileSection.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_reply_txt, "field 'contentTextView'", TextView.class);
    // Bound whether or not it will be visible; bindReply later shows or hides it for each reply.
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_reply_delete, "field 'deleteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    s02m05BoardDetailActivity.BoardReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userProfile = null;
    target.contentTextView = null;
    target.deleteImageView = null;
  }
}
