/*
 * Adds intent building, extra reading, view binding and thread dispatch to the statistics viewer
 * activity. onCreate installs its own notifier, registers this activity and reads the intent
 * extras before the superclass onCreate runs. It then sets the layout, and the setContentView
 * override fires onViewChanged, which binds the recycler view and calls setupViews. IntentBuilder
 * writes the quest, group sequence and group name under the same keys that readIntentExtras reads
 * back. loadViewers runs the superclass version on a background executor, and handleViewResult
 * posts the superclass version to the UI thread.
 */
package com.branovio.withlearn.view.statistics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.statistics.WOStatisticsViewResult;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLStatisticsViewerActivity_ extends WLStatisticsViewerActivity
    implements HasViews, OnViewChangedListener {
  public static class IntentBuilder
      extends ActivityIntentBuilder<WLStatisticsViewerActivity_.IntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, WLStatisticsViewerActivity_.class);
    }

    /**
     * Tries the launchers in this order: support fragment, platform fragment, then the context. A
     * context that is not an Activity cannot receive a result, so it falls back to a plain
     * startActivity and the request code is not used.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if(supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if(fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if(context instanceof Activity) {
          Activity activity = ((Activity) context);
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each builder method writes one extra under a key that readIntentExtras looks up, so renaming
     * a key here needs the same change there.
     */
    public WLStatisticsViewerActivity_.IntentBuilder quest(
        WOQuest targetQuest_) {
      return super.extra("targetQuest", targetQuest_);
    }

    public WLStatisticsViewerActivity_.IntentBuilder groupSeq(String groupSeq_) {
      return super.extra("targetGroupSeq", groupSeq_);
    }

    public WLStatisticsViewerActivity_.IntentBuilder groupName(String groupName_) {
      return super.extra("targetGroupName", groupName_);
    }
  }

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes the registration in bindInjector go to this activity's injector. The previous
    // notifier comes back once super.onCreate returns.
    OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(injector);
    bindInjector(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousBinder);
    // The layout is set after the extras are read, and the override below then triggers
    // onViewChanged. As a result, setupViews can use quest, groupSeq and groupName.
    setContentView(R.layout.view_statistics_viewer);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void bindInjector(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies the injector, so the view fields are bound again
    // whenever the content is replaced.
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

  public static WLStatisticsViewerActivity_.IntentBuilder intent(Context context) {
    return new WLStatisticsViewerActivity_.IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // recyclerView is null if the layout has no view with that id. setupViews runs only after this
    // assignment.
    recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.wl_statistics_viewer_recycler));
    setupViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home button calls close and consumes the event. Any other item goes to the
      // superclass.
      case android.R.id.home:
        close();
        return true;
      default:
    }
    return super.onOptionsItemSelected(item);
  }

  private void readIntentExtras() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    // With no extras bundle at all, quest, groupSeq and groupName keep their current values.
    if (extras_ == null) {
      return;
    }
    // Only keys that are present overwrite a field. A missing extra leaves its field as it was.
    if (extras_.containsKey("targetQuest")) {
      quest = ((WOQuest) extras_.getParcelable("targetQuest"));
    }
    if (extras_.containsKey("targetGroupSeq")) {
      groupSeq = extras_.getString("targetGroupSeq");
    }
    if (extras_.containsKey("targetGroupName")) {
      groupName = extras_.getString("targetGroupName");
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Reading again after setIntent makes the fields follow the new intent. Extras that the new
    // intent lacks keep the old values.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  protected void handleViewResult(final WOStatisticsViewResult result) {
    // Posts the superclass handler to the UI thread with no delay. This lets a background task
    // such as loadViewers deliver its result.
    UiThreadExecutor.runTask("",
        new Runnable() {

          @Override
          public void run() {
            WLStatisticsViewerActivity_.super.handleViewResult(result);
          }
        },
        0L
        );
  }

  @Override
  protected void loadViewers() {
    // Runs the superclass loader as a background task. Any throwable it raises is handed to the
    // default uncaught-exception handler on that worker thread.
    BackgroundExecutor.execute(
        new BackgroundExecutor.Task("", 0L, "WLStatisticsViewerActivity") {

          @Override
          public void execute() {
            try {
              WLStatisticsViewerActivity_.super.loadViewers();
            } catch(Throwable exception) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
            }
          }
        }
      );
  }
}
