/*
 * Wires the invite code join screen onto InviteCodeEntryActivity. During onCreate this activity's
 * notifier is made current so initState can register the activity as a view listener and load the
 * title text; setContentView then fires that notifier, and onViewChanged binds the input fields,
 * the help view, the toolbar container and the join button before calling initViews. submit runs
 * the superclass work on a background executor, while joinGroup and showPasswordError are handed
 * to the UI thread. IntentBuilder opens this screen, for a result if asked.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.branovio.withlearn.R;

public final class s02m12CodeJoinActivity_ extends InviteCodeEntryActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Per-instance notifier; only listeners registered while it was current are told when the
   * content view changes.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is active only while the superclass is created
    org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
    // Must run while injector is current, because registerOnViewChangedListener adds this activity
    // to whichever notifier is active at that moment.
    initState(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Called after the old notifier is restored; binding still reaches this activity because the
    // override calls injector directly, not the current notifier.
    setContentView(R.layout.view_s02m12_code_join);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // May return null when the id is not in the current layout; onViewChanged relies on that.
    return findViewById(id);
  }

  private void initState(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener)this);
    // title is ready before super.onCreate runs, so the superclass can read it there.
    title = resources_.getString(R.string.mInviteCodeJoinTxt);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Binding runs after every setContentView overload, so the views exist when onViewChanged looks
    // them up.
    injector.notifyViewChanged((org.androidannotations.api.view.HasViews)this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged((org.androidannotations.api.view.HasViews)this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged((org.androidannotations.api.view.HasViews)this);
  }

  public static IntentBuilder createBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    // Fields are reassigned on every content change, so a layout lacking these ids leaves them
    // null.
    codeInput = (EditText) finder.internalFindViewById(R.id.s02m12_codeText);
    passwordInput = (EditText) finder.internalFindViewById(R.id.s02m12_passText);
    helpView = finder.internalFindViewById(R.id.s02m12_spaceView);
    toolbarContainer = (FrameLayout) finder.internalFindViewById(R.id.wl_toolbar_title);
    View view = finder.internalFindViewById(R.id.joinCodeBtn);
    // The click listener is attached only when the join button exists; a tap calls the override of
    // submit, which moves the work off the UI thread.
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          s02m12CodeJoinActivity_.this.submit();
        }
      });
    }
    // Runs last, once every field above has been bound.
    initViews();
  }

  @Override
  void joinGroup(final String code,final String password) {
    // Queues the superclass call on the UI thread with no delay, so it can be called from any
    // thread, including the background task started by submit.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s02m12CodeJoinActivity_.super.joinGroup(code,password);
      }
    }, 0);
  }

  @Override
  void showPasswordError() {
    // Queued on the UI thread like joinGroup, so the error can be shown from a background caller.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s02m12CodeJoinActivity_.super.showPasswordError();
      }
    }, 0);
  }

  @Override
  void submit() {
    // The task has an empty id, no delay and an empty serial, so it runs on the background
    // executor without waiting on other tasks.
    org.androidannotations.api.BackgroundExecutor.execute((new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          // Any Throwable goes to the thread's default handler instead of leaving execute().
          s02m12CodeJoinActivity_.super.submit();
        } catch (Throwable throwable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    }));
  }

  /**
   * Builds the intent that opens this activity and chooses how to start it.
   */
  public static class IntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

    private androidx.fragment.app.Fragment supportFragment;
    private Fragment appFragment;

    public IntentBuilder(Context context) {
      super(context, s02m12CodeJoinActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // Start order: supportFragment, then appFragment, then an Activity context, then a plain
      // start.
      if (supportFragment!=null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (appFragment!=null) {
          appFragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A plain Context start gives no result back, so requestCode is not used on this path.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // The returned starter wraps the builder's context, whichever branch started the activity.
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

  }

}
