/*
 * Extends PasswordChangeActivity with three password fields, five localized strings and a toolbar
 * ok action. The strings are filled before the base onCreate. Setting the layout binds the
 * current, new and confirmation fields and calls setup. Choosing the ok item calls
 * onChangeClicked. requestPasswordChange runs on a background thread and onPasswordResult on the
 * main thread, so a request can report its WOResponse without touching views off the main thread.
 * A nested builder creates the intent that starts this screen.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
 * Generated subclass that binds views and resources, handles the menu and runs
 * the annotated methods on the UI or a background thread.
 */
public final class s05m10ChangePasswordActivity_ extends PasswordChangeActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds the listener registered in initResources and fires onViewChanged on each content change.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps this instance's notifier in for the duration of creation so the registration in
    // initResources lands on it; the local keeps the previous notifier.
    OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);

    // Runs before super.onCreate so every message field and the title are set before the base
    // creation code.
    initResources(savedInstanceState);

    super.onCreate(savedInstanceState);

    OnViewChangedNotifier.replaceNotifier(injector);
    // Triggers onViewChanged, so the three fields are bound and setup runs after the base
    // onCreate.
    setContentView(R.layout.view_s05m10_change_password);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Registers this activity as the listener and loads the strings; savedInstanceState is unused.
   */
  private void initResources(Bundle savedInstanceState) {
    Resources resources = getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mismatchMessage = resources.getString(R.string.mFeedback_password_not_equal);
    successMessage = resources.getString(R.string.mFeedback_password_changed);
    shortPasswordMessage = resources.getString(R.string.minPassLen);
    failMessage = resources.getString(R.string.notChangedPass);
    title = resources.getString(R.string.mChangePasswordTxt);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the base call, so replacing the content rebinds all three
    // fields and reruns setup.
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

  public static ChangePasswordIntentBuilder intent(Context context) {
    return new ChangePasswordIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Any id missing from the layout leaves its field null; setup runs only after all three
    // lookups.
    currentPasswordInput = (EditText) finder.internalFindViewById(R.id.wl_s05m10_text_nowpass);
    newPasswordInput = (EditText) finder.internalFindViewById(R.id.wl_s05m10_text_changepass);
    confirmPasswordInput = (EditText) finder.internalFindViewById(R.id.wl_s05m10_text_checkchangepass);
    setup();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.topbar_ok_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the ok item is handled here; returning true marks the event consumed, and every other
    // item goes to the base implementation.
    if (item.getItemId() == R.id.wl_topbar_ok_btn) {
      onChangeClicked(item);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  void onPasswordResult(final WOResponse response) {
    // Posts the base result handler to the main thread with no delay, since the request that
    // produces the response runs in the background.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m10ChangePasswordActivity_.super.onPasswordResult(response);
      }
    }, 0);
  }

  @Override
  void requestPasswordChange(final String currentPassword, final String newPassword) {
    // Returns at once; both passwords are captured as final copies for the background task, and
    // any Throwable goes to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          s05m10ChangePasswordActivity_.super.requestPasswordChange(currentPassword, newPassword);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class ChangePasswordIntentBuilder extends ActivityIntentBuilder<ChangePasswordIntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public ChangePasswordIntentBuilder(Context context) {
      super(context, s05m10ChangePasswordActivity_.class);
    }

    /**
     * Start order: support fragment, platform fragment, Activity context, then plain
     * startActivity. In the last case requestCode is ignored. The support-fragment path passes
     * only the intent and requestCode.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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
  }
}
