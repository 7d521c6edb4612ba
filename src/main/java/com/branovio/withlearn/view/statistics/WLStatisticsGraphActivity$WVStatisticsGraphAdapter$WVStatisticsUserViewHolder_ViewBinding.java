/*
 * Binds a user row holder to its layout. The constructor looks up the profile image and nickname
 * views by id inside the given row view and stores them in the holder, and unbind() drops those
 * references again. A lookup fails if the view is missing or has another type.
 */
package com.branovio.withlearn.view.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WLStatisticsGraphActivity$WVStatisticsGraphAdapter$WVStatisticsUserViewHolder_ViewBinding implements Unbinder {
  private WLStatisticsGraphActivity.WVStatisticsGraphAdapter.WVStatisticsUserViewHolder target;

  public WLStatisticsGraphActivity$WVStatisticsGraphAdapter$WVStatisticsUserViewHolder_ViewBinding(WLStatisticsGraphActivity.WVStatisticsGraphAdapter.WVStatisticsUserViewHolder target, View source) {
    this.target = target;

    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_user_profile, "field 'profileImageView'", ImageView.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.wl_statistics_user_nickname, "field 'nicknameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes a second unbind() throw
    // instead of silently doing nothing.
    WLStatisticsGraphActivity.WVStatisticsGraphAdapter.WVStatisticsUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.nicknameTextView = null;
  }
}
