/*
 * Binds the seven view fields of a board list row holder to the views found by id in the row
 * layout, and releases them again. The constructor fills each field with a required, typed lookup;
 * unbind nulls them all and can run only once per binding.
 */
package com.branovio.withlearn.view.s02;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.user.UserProfileSection;

public class s02m05BoardListFragment$BoardViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private s02m05BoardListFragment.BoardViewHolder target;

  public s02m05BoardListFragment$BoardViewHolder_ViewBinding(
      s02m05BoardListFragment.BoardViewHolder target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and type under source, or it throws; the quoted field
    // name only appears in that error.
    target.boardClick = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_board_click, "field 'boardClick'", LinearLayout.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_board_profile, "field 'userProfile'", UserProfileSection.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_board_txt, "field 'contentTextView'", TextView.class);
    target.contentImageView = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_board_image, "field 'contentImageView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_board_scroll, "field 'scrollView'", HorizontalScrollView.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_board_images, "field 'imagesLayout'", LinearLayout.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.wl_s02m05_board_count, "field 'countTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    s02m05BoardListFragment.BoardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference before nulling its fields makes any later unbind call fail at
    // the check above.
    this.target = null;

    target.boardClick = null;
    target.userProfile = null;
    target.contentTextView = null;
    target.contentImageView = null;
    target.scrollView = null;
    target.imagesLayout = null;
    target.countTextView = null;
  }
}
