/*
 * Fills QuestHelpActivity's four titles and descriptions from string resources, then binds its
 * list and close button once a layout is set. onCreate makes viewBinder the current notifier while
 * init_ registers this activity as its listener and super.onCreate runs. It then restores the
 * previous notifier and sets the help layout. Every setContentView overload notifies viewBinder,
 * which calls onViewChanged to look up the views and run initList. intent() returns a builder that
 * starts this screen.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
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

/**
 * Loads the four quest help titles and descriptions and wires the views for QuestHelpActivity.
 * Written from its caller, QuestCreateActivity, after the other help screens.
 */
public final class WLHelpQuestActivity_ extends QuestHelpActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
    // Runs before super.onCreate, so the strings are loaded when the base class's onCreate runs,
    // and the listener is registered while viewBinder is still current.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.view_help_maincontainer);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // An unchecked cast to the caller's type; it yields null when the id is not in the current
    // layout.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    title1 = resources_.getString(R.string.wl_help_quest_firsttitle);
    title2 = resources_.getString(R.string.wl_help_quest_secondtitle);
    title3 = resources_.getString(R.string.wl_help_quest_thirdtitle);
    title4 = resources_.getString(R.string.wl_help_quest_fourthtitle);
    desc1 = resources_.getString(R.string.wl_help_quest_firstcontent);
    desc2 = resources_.getString(R.string.wl_help_quest_secondcontent);
    desc3 = resources_.getString(R.string.wl_help_quest_thirdcontent);
    desc4 = resources_.getString(R.string.wl_help_quest_fourthcontent);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
  public void onViewChanged(HasViews ff) {
    this.recyclerView = ((RecyclerView) ff.internalFindViewById(R.id.wl_help_main_recyclerview));
    View view = ff.internalFindViewById(R.id.help_cancel);
    // The cancel view is optional; without it no close handler is attached, but initList still
    // runs.
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WLHelpQuestActivity_.this.close();
        }
      });
    }
    // Called only after recyclerView is assigned, and again on each later content change.
    initList();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    public IntentBuilder_(Context context) {
      super(context, WLHelpQuestActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Only an Activity can receive a result, so any other context starts the screen plainly and
      // requestCode is dropped.
      if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
