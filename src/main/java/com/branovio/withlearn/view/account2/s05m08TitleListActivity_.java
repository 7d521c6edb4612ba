/*
 * Extends TitleListActivity by filling its toolbar title string before the base onCreate, then
 * binding the list view and calling initView once the layout is set. loadTitles and selectTitle
 * run on a background thread, while bindTitles and onSelectResult are moved onto the main thread.
 * A background load can therefore pass its WOAvataList straight to bindTitles, and a selection can
 * report through onSelectResult, without either touching views off the main thread.
 */
package com.branovio.withlearn.view.account2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.avata.WOAvataList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and resources and runs the annotated
 * methods on the UI or a background thread.
 */
public final class s05m08TitleListActivity_ extends TitleListActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Receives the listener registered in initResources and calls onViewChanged whenever a content
   * view is set.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps this instance's notifier in for the duration of creation so the registration in
    // initResources lands on it; the previous notifier is restored afterwards.
    OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);

    // Fills toolbarTitle before super.onCreate so the base creation code already sees it.
    initResources(savedInstanceState);

    super.onCreate(savedInstanceState);

    OnViewChangedNotifier.replaceNotifier(injector);
    // Triggers onViewChanged, so titleList is bound and initView runs only after the base
    // onCreate.
    setContentView(R.layout.view_s05m08_titlelist);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void initResources(Bundle savedInstanceState) {
    Resources resources = getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    toolbarTitle = resources.getString(R.string.mGetappellationChangeTxt);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the base call, so a later content change rebinds titleList and
    // calls initView again.
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // The cast yields null if the layout has no view with this id; initView then runs with that
    // null field.
    titleList = (ListView) finder.internalFindViewById(R.id.tiltle_listView);
    initView();
  }

  @Override
  void bindTitles(final WOAvataList avataList) {
    // Posts the base binding to the main thread with no delay, so it may be called from
    // loadTitles' background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m08TitleListActivity_.super.bindTitles(avataList);
      }
    }, 0);
  }

  @Override
  void onSelectResult(final WOResponse response) {
    // Same main-thread handoff as bindTitles, for the response to a title selection.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m08TitleListActivity_.super.onSelectResult(response);
      }
    }, 0);
  }

  @Override
  void loadTitles() {
    // Returns immediately; the base load runs on a background thread and any Throwable is passed
    // to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          s05m08TitleListActivity_.super.loadTitles();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void selectTitle(final int titleId) {
    // The id is captured as a final copy, so the background task uses the value passed at call
    // time.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          s05m08TitleListActivity_.super.selectTitle(titleId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
