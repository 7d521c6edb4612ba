/*
 * Shows a user's picture, nickname, title and time through chained setters, and opens that user's
 * profile on request. The view fields are not assigned here; a subclass fills them after inflating
 * its layout, so the text setters and loadImage only work after that. openProfile compares the
 * stored user id with the session's user sequence to choose between the own-profile and
 * other-profile screens.
 */
package com.branovio.withlearn.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.account2.s05m04ProfileActivity_;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileSection extends LinearLayout {
  CircleImageView profileImage;
  TextView nicknameView;
  TextView titleView;
  TextView timeView;

  private String userId;

  public UserProfileSection(Context context) {
    super(context);
  }

  public UserProfileSection(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only stores the id. openProfile needs it to be set before the row is clicked.
   */
  public UserProfileSection setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public UserProfileSection setNickname(String nickname) {
    nicknameView.setText(nickname);
    return this;
  }

  public UserProfileSection setTitle(String title) {
    titleView.setText(title);
    return this;
  }

  public UserProfileSection setTime(String time) {
    timeView.setText(time);
    return this;
  }

  public UserProfileSection loadImage(WRImage thumbnail) {
    thumbnail.inject(profileImage);
    return this;
  }

  // 1000 opens the signed-in user's own profile, 1001 another user's profile
  void openProfile() {
    // Calling equals on userId throws if setUserId was never called.
    if (this.userId.equals(Session.getInstance().getUserSeq())) {
      s05m04ProfileActivity_.intentBuilder(getContext())
        .setType(1000)
        .setSeq(this.userId)
        .start();
    } else {
      s05m04ProfileActivity_.intentBuilder(getContext())
        .setType(1001)
        .setSeq(this.userId)
        .start();
    }
  }
}
