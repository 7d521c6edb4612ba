package com.branovio.withlearn.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of FirstRunActivity, the intro shown before the first call, and wires its next
 * and close buttons. Written from its caller, MoreFragment.openCallGroup.
 */
public final class WLStartCallGroupActivity_ extends FirstRunActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.view_start_call_group);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static IntentBuilder_ intentBuilder(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews ff) {
    titleImage = ((ImageView) ff.internalFindViewById(R.id.group_title_logo));
    toolbarContainer = ((FrameLayout) ff.internalFindViewById(R.id.wl_toolbar_title));
    nextButton = ((Button) ff.internalFindViewById(R.id.start_call_next));
    View close = ff.internalFindViewById(R.id.start_call_close);
    if (nextButton != null) {
      nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WLStartCallGroupActivity_.this.nextButton();
        }
      });
    }
    if (close != null) {
      close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WLStartCallGroupActivity_.this.close();
        }
      });
    }
    initView();
  }

  public static class IntentBuilder_
      extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment supportFragment;

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), WLStartCallGroupActivity_.class);
      this.supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      supportFragment.startActivityForResult(intent, requestCode);
      return new PostActivityStarter(context);
    }
  }
}
