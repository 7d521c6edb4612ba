/*
 * Extends MainHelpActivity with AndroidAnnotations wiring for four help entries. Resource strings
 * for four titles and four descriptions are loaded before the base onCreate runs. Setting the help
 * layout then notifies this activity, which finds the RecyclerView, wires the cancel button to
 * close and calls initList. Unlike the other help screens, it offers no launch builder.
 */
package com.branovio.withlearn.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLHelpMainActivity_ extends MainHelpActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The activity's notifier is current only while init_ registers the listener, and the previous
    // notifier is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
    // Fills all eight text fields so they exist before onViewChanged calls initList.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.view_help_maincontainer);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    title1 = resources_.getString(R.string.wl_help_main_firsttitle);
    title2 = resources_.getString(R.string.wl_help_main_secondtitle);
    title3 = resources_.getString(R.string.wl_help_main_thirdtitle);
    title4 = resources_.getString(R.string.wl_help_main_fourthtitle);
    desc1 = resources_.getString(R.string.wl_help_main_firstcontent);
    desc2 = resources_.getString(R.string.wl_help_main_secondcontent);
    desc3 = resources_.getString(R.string.wl_help_main_thirdcontent);
    desc4 = resources_.getString(R.string.wl_help_main_fourthcontent);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change notifies the listener, so onViewChanged and initList run again each
    // time.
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

  @Override
  public void onViewChanged(HasViews ff) {
    // The RecyclerView is assigned before initList. The cancel handler is attached only if the
    // layout has that button.
    this.recyclerView = ((RecyclerView) ff.internalFindViewById(R.id.wl_help_main_recyclerview));
    View view = ff.internalFindViewById(R.id.help_cancel);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WLHelpMainActivity_.this.close();
        }
      });
    }
    initList();
  }
}
