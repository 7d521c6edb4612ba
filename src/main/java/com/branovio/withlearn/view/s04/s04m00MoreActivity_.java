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

import org.a.a.b_2;

/**
 * Activity for the More screen. It binds views and click handlers after every setContentView
 * overload and wraps logout and requestLogout.
 */
public final class s04m00MoreActivity_ extends s04m00MoreActivity
  implements org.a.a.b.a_2, org.a.a.b.b
{
  private final org.a.a.b.c injector = new org.a.a.b.c();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The value returned when installing this injector is passed back after super.onCreate,
    // limiting the swap to that call.
    org.a.a.b.c previousInjector = org.a.a.b.c.a(this.injector);
    bindInjector(paramBundle);
    super.onCreate(paramBundle);
    org.a.a.b.c.a(previousInjector);
    // The layout is set only after super.onCreate, so bound fields are still null while the
    // superclass's onCreate runs.
    setContentView(R.layout.view_s04m00_more);
  }

  @Override
  public <T extends View> T c(int paramInt)
  {
    // Returns whatever findViewById finds, including null for an id missing from the current
    // content view.
    return findViewById(paramInt);
  }

  private void bindInjector(Bundle paramBundle)
  {
    org.a.a.b.c.a((org.a.a.b.b) this);
  }

  @Override
  public void setContentView(int paramInt)
  {
    // Every overload rebinds after setting content. Calling any of them again points the fields
    // and listeners at the new views.
    super.setContentView(paramInt);
    this.injector.a((org.a.a.b.a_2) this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injector.a((org.a.a.b.a_2) this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injector.a((org.a.a.b.a_2) this);
  }

  public static MoreActivityBuilder builder(Fragment paramFragment)
  {
    return new MoreActivityBuilder(paramFragment);
  }

  @Override
  public void a(org.a.a.b.a_2 paramViews)
  {
    // Fields stay null when the layout lacks an id, and listeners below are attached only to views
    // that were found.
    this.versionText = ((TextView)paramViews.c(R.id.s04m00_version_right));
    this.cacheSizeText = ((TextView)paramViews.c(R.id.s04m00_cacheset_right));
    this.toolbarLayout = ((FrameLayout)paramViews.c(R.id.wl_toolbar_title));
    View localView1 = paramViews.c(R.id.s04m00_help);
    View localView2 = paramViews.c(R.id.s04m00_tutorial);
    View localView3 = paramViews.c(R.id.s04m00_logout);
    View localView4 = paramViews.c(R.id.s04m00_cacheset);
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
    // initViews runs after all fields are assigned and listeners attached.
    initViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // This item id closes the activity via closeActivity and consumes the event. Any other id goes
    // to the superclass.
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
    b_2.a("", new Runnable()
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
    // Any Throwable from super.requestLogout goes to the default uncaught-exception handler of the
    // thread running the task.
    org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "")
    {
      @Override
      public void a()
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

  public static class MoreActivityBuilder extends org.a.a.a.a_2<MoreActivityBuilder>
  {
    private Fragment supportFragment;
    private android.app.Fragment fragment;

    public MoreActivityBuilder(Fragment paramFragment)
    {
      // paramFragment must be non-null, since n() is called on it before the field is stored.
      super(paramFragment.n(), s04m00MoreActivity_.class);
      this.supportFragment = paramFragment;
    }

    @Override
    public org.a.a.a.e a(int paramInt)
    {
      // Launch order: support fragment, then platform fragment, then an Activity context for a
      // result. The final plain startActivity ignores paramInt, so no result comes back.
      if (this.supportFragment != null)
        this.supportFragment.startActivityForResult(this.c, paramInt);
      else if (this.fragment != null)
        this.fragment.startActivityForResult(this.c, paramInt, this.a);
      else if ((this.b instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.b, this.c, paramInt, this.a);
      else
        this.b.startActivity(this.c, this.a);
      return new org.a.a.a.e(this.b);
    }
  }
}
