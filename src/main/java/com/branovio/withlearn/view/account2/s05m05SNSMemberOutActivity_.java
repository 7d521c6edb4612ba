/*
 * Extends WithdrawActivity with a password field, a guide label and five localized strings. The
 * strings are loaded into inherited fields before the base onCreate runs. Setting the layout
 * afterwards looks up both views and calls onInit. requestWithdraw is moved onto a background
 * thread and onWithdrawResult onto the main thread, so the base class can do blocking work in one
 * and touch views in the other. The nested builder creates the intent that starts this screen.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
 * Generated subclass that binds views and resources and runs the annotated
 * methods on the UI or a background thread.
 */
public final class s05m05SNSMemberOutActivity_ extends WithdrawActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Notifier owned by this activity; it holds the listener registered in initResources and fires
   * onViewChanged each time a content view is set.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier the current one while creation runs and keeps the previous
    // one in the local so it can be put back; the registration inside initResources only reaches
    // this.injector because of this swap.
    OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);

    // Runs before super.onCreate so the string fields are already filled when the base class's
    // creation code runs.
    initResources(savedInstanceState);

    super.onCreate(savedInstanceState);

    // Puts the previous notifier back before the layout is set; the layout notification below goes
    // through the field, so it still reaches this listener.
    OnViewChangedNotifier.replaceNotifier(injector);
    // Setting the layout triggers onViewChanged, so the view fields are bound only after
    // super.onCreate has returned.
    setContentView(R.layout.view_s05m05_memberout);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Registers this activity as the view listener, then copies localized strings into inherited
   * fields; savedInstanceState is not read.
   */
  private void initResources(Bundle savedInstanceState) {
    Resources resources = getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    passwordLabel = resources.getString(R.string.password_content);
    memberHint = resources.getString(R.string.snsMemberOuthint);
    userPassword = resources.getString(R.string.mMembershipWithdrawalTxt);
    memberLabel = resources.getString(R.string.snsMemberOutTxt);
    passwordHint = resources.getString(R.string.originPass);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies after the base call, so replacing the content view
    // rebinds the fields and runs onInit again.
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

  public static SNSMemberOutIntentBuilder intent(Context context) {
    return new SNSMemberOutIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // If an id is absent from the current layout, the lookup yields null and the field is set to
    // null; onInit runs only after both lookups.
    passwordInput = (EditText) finder.internalFindViewById(R.id.wl_s05m05_memberout_text);
    label = (TextView) finder.internalFindViewById(R.id.wl_s05m05_memberout_guide);
    onInit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.x_app_s05m05_memberout_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  void onWithdrawResult(final WOResponse response) {
    // Hands the base handler to the main thread with no delay, so a response produced on the
    // background thread can update views.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        s05m05SNSMemberOutActivity_.super.onWithdrawResult(response);
      }
    }, 0);
  }

  @Override
  void requestWithdraw(final String password) {
    // Returns at once and runs the base request on a background thread; any Throwable goes to the
    // process's default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          s05m05SNSMemberOutActivity_.super.requestWithdraw(password);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class SNSMemberOutIntentBuilder extends ActivityIntentBuilder<SNSMemberOutIntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public SNSMemberOutIntentBuilder(Context context) {
      super(context, s05m05SNSMemberOutActivity_.class);
    }

    /**
     * Chooses how to start in this order: support fragment, platform fragment, then the context;
     * for example a Service context with requestCode 7 just starts the screen, because only an
     * Activity can receive a result.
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
      // The returned starter wraps the same context for follow-up calls on this launch.
      return new PostActivityStarter(context);
    }
  }
}
