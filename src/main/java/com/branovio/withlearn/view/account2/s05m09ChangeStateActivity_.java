/*
 * Extends StatusEditActivity with one status field whose starting text can come from the "state"
 * intent extra. Before the base onCreate it fills the title string and reads that extra; setting
 * the layout then binds the field and calls setup. A later setIntent reads the extra again.
 * updateStatus runs on a background thread and onUpdateResponse on the main thread. The nested
 * builder lets a caller put the starting status into the intent under the same key loadState
 * reads.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, resources and intent extras and runs the
 * annotated methods on the UI or a background thread.
 */
public final class s05m09ChangeStateActivity_ extends StatusEditActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current while creation runs so initResources registers on it,
    // keeping the old one for restoring.
    OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);

    // Runs before super.onCreate, so title and defaultStatus are set before the base class's
    // creation code.
    initResources(savedInstanceState);

    super.onCreate(savedInstanceState);

    OnViewChangedNotifier.replaceNotifier(injector);
    // Triggers onViewChanged, binding statusInput and calling setup after the base onCreate.
    setContentView(R.layout.view_s05m09_change_state);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void initResources(Bundle savedInstanceState) {
    Resources resources = getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    title = resources.getString(R.string.mChangeMessageTxt);
    // Called during initResources, before any content view exists, so resetStatus runs while
    // statusInput has not yet been looked up here.
    loadState();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the base call, so replacing the content rebinds statusInput and
    // calls setup again.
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

  public static ChangeStateIntentBuilder intent(Context context) {
    return new ChangeStateIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Becomes null if the current layout lacks this id; setup runs right after.
    statusInput = (EditText) finder.internalFindViewById(R.id.wl_s05m09_text_state);
    setup();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.x_app_s05m09_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * If extras are missing or lack "state", defaultStatus keeps its previous value; resetStatus is
   * called in every case. Example: an intent with state "busy" sets defaultStatus to "busy", while
   * one with no extras leaves it unchanged.
   */
  private void loadState() {
    Bundle extras = getIntent().getExtras();
    if (extras != null && extras.containsKey("state")) {
      defaultStatus = extras.getString("state");
    }
    resetStatus();
  }

  @Override
  public void setIntent(Intent intent) {
    // Replacing the intent reloads the extra, so defaultStatus and resetStatus follow the new
    // intent.
    super.setIntent(intent);
    loadState();
  }

  @Override
  void onUpdateResponse(final WOResponse response) {
    // Posts the base response handler to the main thread with no delay, as the update itself runs
    // on a background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m09ChangeStateActivity_.super.onUpdateResponse(response);
      }
    }, 0);
  }

  @Override
  void updateStatus(final String status) {
    // Returns at once; the base update runs off the main thread and any Throwable reaches the
    // default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          s05m09ChangeStateActivity_.super.updateStatus(status);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class ChangeStateIntentBuilder extends ActivityIntentBuilder<ChangeStateIntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public ChangeStateIntentBuilder(Context context) {
      super(context, s05m09ChangeStateActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Start order: support fragment, platform fragment, then the context; a non-Activity context
      // starts the screen without a result and ignores requestCode.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Writes under "state", the key loadState reads, and returns the builder for chaining.
     */
    public ChangeStateIntentBuilder setState(String value) {
      return super.extra("state", value);
    }
  }
}
