/*
 * Wires the settings screen on top of SettingsActivity. onCreate registers this activity with its
 * own notifier and then sets view_s04m00_more. Each setContentView overload fires the notifier, so
 * onViewChanged looks up the version, cache-size and toolbar views, attaches four click listeners
 * and calls initViews. logout is run on the UI thread through UiThreadExecutor, and requestLogout
 * on a background thread through BackgroundExecutor. MoreActivityBuilder builds the Intent for
 * this class from a support Fragment and starts it for a result.
 */
package com.branovio.withlearn.view.s04;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;

import org.androidannotations.api.UiThreadExecutor;

public final class s04m00MoreActivity_ extends SettingsActivity
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
    bindInjector(paramBundle);
    super.onCreate(paramBundle);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set after super.onCreate and after the previous notifier is restored. Binding
    // still happens because setContentView notifies this.injector directly.
    setContentView(R.layout.view_s04m00_more);
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Lookups go through the activity's window, so they return null until a content view has been
    // set.
    return findViewById(paramInt);
  }

  private void bindInjector(Bundle paramBundle)
  {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
  }

  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notifying after super.setContentView means the views exist when onViewChanged runs. Each
    // further setContentView call binds again and attaches fresh listeners.
    this.injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  public static MoreActivityBuilder builder(Fragment paramFragment)
  {
    return new MoreActivityBuilder(paramFragment);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews paramViews)
  {
    this.versionText = ((TextView)paramViews.internalFindViewById(R.id.s04m00_version_right));
    this.cacheSizeText = ((TextView)paramViews.internalFindViewById(R.id.s04m00_cacheset_right));
    this.toolbarLayout = ((FrameLayout)paramViews.internalFindViewById(R.id.wl_toolbar_title));
    View localView1 = paramViews.internalFindViewById(R.id.s04m00_help);
    View localView2 = paramViews.internalFindViewById(R.id.s04m00_tutorial);
    View localView3 = paramViews.internalFindViewById(R.id.s04m00_logout);
    View localView4 = paramViews.internalFindViewById(R.id.s04m00_cacheset);
    // Listeners are attached only to views that were found; a missing id is skipped without error.
    if (localView1 != null)
      localView1.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            s04m00MoreActivity_.this.openHelp();
          }
        });
    if (localView2 != null)
      localView2.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            s04m00MoreActivity_.this.openTutorial();
          }
        });
    if (localView3 != null)
      localView3.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            s04m00MoreActivity_.this.showLogoutDialog();
          }
        });
    if (localView4 != null)
      localView4.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            s04m00MoreActivity_.this.clearCache();
          }
        });
    // initViews runs only after versionText, cacheSizeText and toolbarLayout are assigned.
    initViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // Only the item with this fixed id is handled here: it calls closeActivity and consumes the
    // event. Any other id falls through to the superclass.
    if (paramMenuItem.getItemId() == 16908332)
    {
      closeActivity();
      return true;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }

  @Override
  void logout()
  {
    // The superclass logout is posted to the UI thread with zero delay instead of being run
    // inline.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        s04m00MoreActivity_.super.logout();
      }
    }
    , 0L);
  }

  @Override
  void requestLogout()
  {
    // The superclass requestLogout runs on a background thread. Any Throwable is passed to the
    // default uncaught-exception handler together with that thread.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          s04m00MoreActivity_.super.requestLogout();
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  public static class MoreActivityBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<MoreActivityBuilder>
  {
    private Fragment supportFragment;
    private android.app.Fragment fragment;

    public MoreActivityBuilder(Fragment paramFragment)
    {
      // paramFragment must be non-null, since getActivity() is called on it before the field is
      // stored.
      super(paramFragment.getActivity(), s04m00MoreActivity_.class);
      this.supportFragment = paramFragment;
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int paramInt)
    {
      // The start goes through the first target available: support fragment, framework fragment,
      // Activity context, and otherwise a plain startActivity with no request code. The
      // constructor always stores a non-null support fragment, so builders made by
      // builder(Fragment) take the first branch.
      if (this.supportFragment != null)
        this.supportFragment.startActivityForResult(this.intent, paramInt);
      else if (this.fragment != null)
        this.fragment.startActivityForResult(this.intent, paramInt, this.lastOptions);
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
      else
        this.context.startActivity(this.intent, this.lastOptions);
      // The returned starter only wraps the context; the activity has already been started above.
      return new org.androidannotations.api.builder.PostActivityStarter(this.context);
    }
  }
}
