/*
 * Binds the profile row's child views after inflation. Each constructor calls init, which swaps in
 * this view's notifier, registers the view and restores the previous notifier. The first
 * onFinishInflate inflates the profile layout into this view and notifies, which runs
 * onViewChanged. onViewChanged looks up the picture, nickname, title and time views, then makes
 * the row open the profile on click.
 */
package com.branovio.withlearn.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.branovio.withlearn.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVUserProfileSection_ extends UserProfileSection
    implements HasViews, OnViewChangedListener {
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public WVUserProfileSection_(Context context) {
    super(context);
    init();
  }

  public WVUserProfileSection_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps a second onFinishInflate from adding the layout again. The super call still
    // runs every time.
    if(!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.widget_user_profile, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init() {
    OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousBinder);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews finder) {
    profileImage = ((CircleImageView) finder.internalFindViewById(R.id.wl_user_profile_image));
    nicknameView = ((TextView) finder.internalFindViewById(R.id.wl_user_profile_nickname));
    titleView = ((TextView) finder.internalFindViewById(R.id.wl_user_profile_title));
    timeView = ((TextView) finder.internalFindViewById(R.id.wl_user_profile_time));
    {
      View view = ((View) finder.internalFindViewById(R.id.wl_user_profile_layout));
      // If the layout has no view with this id, no click handler is set and clicking the row does
      // nothing.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            openProfile();
          }
        }
        );
      }
    }
  }
}
