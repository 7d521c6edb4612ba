/*
 * Extends LectureHelpActivity with AndroidAnnotations wiring. It loads the lecture help titles and
 * descriptions from resources and sets the help layout. After the content view is set, it finds
 * the RecyclerView, hooks the cancel button to close and calls initList. intent returns a builder
 * that launches this activity from any context.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLHelpLectureActivity_ extends LectureHelpActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The activity's own notifier is current only while init_ registers this activity as a
    // listener. The caller's notifier is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
    // Strings must be in place before setContentView reaches onViewChanged, which calls initList.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call triggers onViewChanged through the setContentView overrides.
    setContentView(R.layout.view_help_maincontainer);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    title1 = resources_.getString(R.string.wl_help_lecture_firsttitle);
    title2 = resources_.getString(R.string.wl_help_lecture_secondtitle);
    title3 = resources_.getString(R.string.wl_help_lecture_thirdtitle);
    desc1 = resources_.getString(R.string.wl_help_lecture_firstcontent);
    desc2 = resources_.getString(R.string.wl_help_lecture_secondcontent);
    desc3 = resources_.getString(R.string.wl_help_lecture_thirdcontent);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the view is set, so replacing the content runs onViewChanged
    // and initList again.
    viewBinder.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewBinder.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewBinder.notifyViewChanged((HasViews) this);
  }

  public static WLHelpLectureActivity_.WLHelpLectureActivityBuilder intent(final Context context) {
    return new WLHelpLectureActivity_.WLHelpLectureActivityBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews ff) {
    // The RecyclerView is found first so initList can use it. A layout without the cancel button
    // simply gets no close handler.
    this.recyclerView = ((RecyclerView) ff.internalFindViewById(R.id.wl_help_main_recyclerview));
    View view = ff.internalFindViewById(R.id.help_cancel);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WLHelpLectureActivity_.this.close();
        }
      });
    }
    initList();
  }

  public static class WLHelpLectureActivityBuilder extends ActivityIntentBuilder<WLHelpLectureActivity_.WLHelpLectureActivityBuilder> {
    private android.app.Fragment frameworkFragment;
    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Built from a plain context. startForResult delivers a result only through a fragment or an
     * Activity context; any other context just starts the activity.
     */
    public WLHelpLectureActivityBuilder(Context context) {
      super(context, WLHelpLectureActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Checked in order: support fragment, framework fragment, Activity context, then any other
      // context.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (frameworkFragment != null) {
        frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
