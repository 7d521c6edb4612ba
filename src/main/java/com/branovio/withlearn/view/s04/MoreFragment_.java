/*
 * Binds the More screen's profile and settings views and their click handlers on top of
 * MoreFragment. onCreate registers this fragment with its own notifier. onCreateView keeps the
 * root view, inflating view_option_fragment if the superclass returns none. onViewCreated then
 * fires the notifier, so onViewChanged looks up the views, attaches the listeners and calls
 * refreshViews. onDestroyView clears the root view and the cached fields, and showProfile checks
 * the root view before it runs, so a profile that arrives after the view is gone is dropped.
 */
package com.branovio.withlearn.view.s04;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.user.WOProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Fragment for the More screen that binds its views and click handlers on top of MoreFragment. It
 * hands showProfile and logout to UiThreadExecutor.runTask, and loadProfile and requestLogout to
 * BackgroundExecutor.execute, instead of calling them directly.
 */
public final class MoreFragment_ extends MoreFragment
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  /**
   * Each fragment instance has its own notifier: this fragment registers with it in onCreate and
   * fires it in onViewCreated.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();
  private View rootView;

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The value returned here is passed back after super.onCreate, so this injector is installed
    // only while super.onCreate runs.
    org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
    // Registration must happen while this.injector is the current notifier, so it comes after the
    // first replaceNotifier call and before the previous notifier is restored.
    bindInjector(paramBundle);
    super.onCreate(paramBundle);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Lookups return null before onCreateView has run and after onDestroyView has cleared
    // rootView, so every caller must handle null.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(paramInt);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // A non-null view from the superclass is used as is. The layout is only inflated as a
    // fallback, and it is not attached to the container (false) because the fragment system adds
    // the returned view itself.
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
      this.rootView = paramLayoutInflater.inflate(R.layout.view_option_fragment, paramViewGroup, false);
    return this.rootView;
  }

  @Override
  public void onDestroyView()
  {
    // All cached view references are dropped after super.onDestroyView. onCreateView and
    // onViewCreated must run again before these fields are usable.
    super.onDestroyView();
    this.rootView = null;
    this.profileImage = null;
    this.nicknameText = null;
    this.accountText = null;
    this.versionText = null;
    this.cacheSizeText = null;
  }

  private void bindInjector(Bundle paramBundle)
  {
    // The listener is registered with whatever notifier is current when this runs, and onCreate
    // arranges for that to be this.injector. The Bundle is not used.
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Binding runs after super.onViewCreated and after onCreateView set rootView, so onViewChanged
    // can resolve ids.
    this.injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  public static MoreFragmentBuilder builder()
  {
    // Fragments made through this builder are MoreFragment_ instances, so they get this class's
    // view binding and thread routing.
    return new MoreFragmentBuilder();
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews paramViews)
  {
    // A lookup returns null when the id is not in the layout. The fields are assigned regardless,
    // while the clickable views below are null-checked before use.
    this.profileImage = ((CircleImageView)paramViews.internalFindViewById(R.id.more_myprofile_image));
    this.nicknameText = ((TextView)paramViews.internalFindViewById(R.id.more_myprofile_name));
    this.accountText = ((TextView)paramViews.internalFindViewById(R.id.more_myprofile_email));
    this.versionText = ((TextView)paramViews.internalFindViewById(R.id.s04m00_version_right));
    this.cacheSizeText = ((TextView)paramViews.internalFindViewById(R.id.s04m00_cacheset_right));
    View localView1 = paramViews.internalFindViewById(R.id.more_myprofile_layout);
    View localView2 = paramViews.internalFindViewById(R.id.s04m00_real_chatting_layout);
    View localView3 = paramViews.internalFindViewById(R.id.s04m00_notice_layout);
    View localView4 = paramViews.internalFindViewById(R.id.s04m00_inquiry_layout);
    View localView5 = paramViews.internalFindViewById(R.id.s04m00_wrong_answer_layout);
    View localView6 = paramViews.internalFindViewById(R.id.s04m00_bookmark_layout);
    View localView7 = paramViews.internalFindViewById(R.id.s04m00_setting_layout);
    View localView8 = paramViews.internalFindViewById(R.id.s04m00_help);
    View localView9 = paramViews.internalFindViewById(R.id.s04m00_tutorial);
    View localView10 = paramViews.internalFindViewById(R.id.s04m00_logout);
    View localView11 = paramViews.internalFindViewById(R.id.s04m00_cacheset);
    // A listener is attached only when its view was found; any of the eleven clickable views that
    // is missing is skipped without error.
    if (localView1 != null)
      localView1.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openEditProfile();
          }
        });
    if (localView2 != null)
      localView2.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openCallGroup();
          }
        });
    if (localView3 != null)
      localView3.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openNotice();
          }
        });
    if (localView4 != null)
      localView4.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openInquiry();
          }
        });
    if (localView5 != null)
      localView5.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openReviewFeed();
          }
        });
    if (localView6 != null)
      localView6.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openFavoriteFeed();
          }
        });
    if (localView7 != null)
      localView7.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openMoreActivity();
          }
        });
    if (localView8 != null)
      localView8.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openHelp();
          }
        });
    if (localView9 != null)
      localView9.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.openTutorial();
          }
        });
    if (localView10 != null)
      localView10.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.showLogoutDialog();
          }
        });
    if (localView11 != null)
      localView11.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
            MoreFragment_.this.clearCache();
          }
        });
    // refreshViews runs only after every field and listener above is set, so it sees the bound
    // views.
    refreshViews();
  }

  @Override
  void showProfile(WOProfile paramWOProfile)
  {
    // The superclass showProfile runs inside a Runnable given to UiThreadExecutor.runTask with a
    // zero delay. It is not called directly here.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        // rootView is null after onDestroyView. A profile delivered after that is ignored rather
        // than written into the cleared fields.
        if (MoreFragment_.this.rootView == null)
          return;
        MoreFragment_.super.showProfile(paramWOProfile);
      }
    }
    , 0L);
  }

  @Override
  void logout()
  {
    // Unlike showProfile, this has no rootView check, so the superclass logout runs on the UI
    // thread even after the view is gone.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        MoreFragment_.super.logout();
      }
    }
    , 0L);
  }

  @Override
  void loadProfile()
  {
    // The superclass loadProfile runs on a background thread, so it must not touch views directly.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          MoreFragment_.super.loadProfile();
        }
        catch (Throwable localThrowable)
        {
          // A Throwable from the task is not rethrown out of the task. It goes to the default
          // uncaught-exception handler, along with the worker thread it happened on.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  void requestLogout()
  {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          // Same routing as loadProfile: the superclass method runs off the UI thread, and a
          // failure goes to the default uncaught-exception handler.
          MoreFragment_.super.requestLogout();
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  /**
   * build is declared to return MoreFragment because of this type argument, even though the
   * instance it creates is a MoreFragment_.
   */
  public static class MoreFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<MoreFragmentBuilder, MoreFragment>
  {
    /**
     * Creates a MoreFragment_, not a plain MoreFragment, and passes this builder's args to
     * setArguments before returning it.
     */
    public MoreFragment build()
    {
      MoreFragment_ fragment_ = new MoreFragment_();
      fragment_.setArguments(this.args);
      return fragment_;
    }
  }
}
