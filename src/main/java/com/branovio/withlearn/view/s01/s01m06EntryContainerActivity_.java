/*
 * Copies the quest, group and all-group extras into inherited fields, then sets the layout, which
 * binds the tab strip and pager and calls setupViews. The notifier swap around super.onCreate
 * routes any view-changed registrations made while the base class is created to this instance's
 * notifier, then restores the previous one. The nested builder writes the same three keys that
 * readIntentExtras reads, so the two must change together.
 */
package com.branovio.withlearn.view.s01;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Grading screen: binds the two entry tabs of ScoringTabActivity and reads the quest, group and
 * all-group extras its starters pass.
 */
public final class s01m06EntryContainerActivity_ extends ScoringTabActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  /**
   * Holds the listeners registered while it is the current notifier. setContentView notifies it so
   * that bound views are filled in once the layout exists.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier annotationBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier previousBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationBinder);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    // Extras are read before super.onCreate so that questSeq, groupSeq and allGroup are already
    // set while the base class runs its own onCreate.
    readIntentExtras();
    super.onCreate(savedInstanceState);
    // Puts back the notifier that was current before, so later registrations elsewhere do not land
    // here. setContentView notifies the field directly, so this restore does not affect it.
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousBinder);
    // Setting the layout is what fires onViewChanged. Without this call tabLayout and viewPager
    // stay unassigned and setupViews never runs.
    setContentView(R.layout.view_s01m06_entry_container);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    return findViewById(viewId);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notification comes after inflation so the lookups in onViewChanged can find the new views.
    this.annotationBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  public static EntryContainerIntentBuilder intent(Context context) {
    return new EntryContainerIntentBuilder(context);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    this.tabLayout = (TabLayout) finder.internalFindViewById(R.id.wl_s01m06_entry_tab);
    this.viewPager = (ViewPager) finder.internalFindViewById(R.id.wl_s01m06_entry_pager);
    // Runs only after both views are assigned. Either view is null if the layout lacks its id.
    this.setupViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the toolbar's up button is handled here, and it goes to close(). Every other item falls
    // through to the base class.
    if (item.getItemId() == android.R.id.home) {
      this.close();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // A missing bundle or key leaves the inherited field at whatever value it already had.
    if (extras_ != null) {
      if (extras_.containsKey("questSeq")) {
        this.questSeq = extras_.getString("questSeq");
      }
      if (extras_.containsKey("groupSeq")) {
        this.groupSeq = extras_.getString("groupSeq");
      }
      if (extras_.containsKey("allGroup")) {
        this.allGroup = extras_.getBoolean("allGroup");
      }
    }
  }

  public static class EntryContainerIntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<EntryContainerIntentBuilder> {

    public EntryContainerIntentBuilder(Context context) {
      super(context, s01m06EntryContainerActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // Only an Activity context can start a screen for a result. Any other context starts it
      // plainly, so requestCode is dropped and no result comes back.
      if (context instanceof Activity) {
        androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    public EntryContainerIntentBuilder questSeq(String questSeq) {
      return super.extra("questSeq", questSeq);
    }

    public EntryContainerIntentBuilder groupSeq(String groupSeq) {
      return super.extra("groupSeq", groupSeq);
    }

    public EntryContainerIntentBuilder allGroup(boolean allGroup) {
      return super.extra("allGroup", allGroup);
    }
  }
}
