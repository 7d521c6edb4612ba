package com.branovio.withlearn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;

/**
 * Keeps rootView for id lookups and binds views after the page view is created.
 */
public final class InjectedThirdPageFragment extends ThirdPageFragment
    implements org.androidannotations.api.view.HasViews {

  private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

  private View rootView;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned here is handed back after super.onCreate, so the swap covers only this
    // create step.
    org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
    prepareInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  private void prepareInjection(Bundle savedInstanceState) {
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view is created and after onDestroyView clears it.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Falls back to the page layout if the superclass gives no view.
      rootView = inflater.inflate(R.layout.view_tutorial_thirdpage, container, false);
    }
    return rootView;
  }  

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so internalFindViewById stops returning views from a destroyed layout.
    rootView = null;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated so lookups go through the rootView just created.
    injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  public static ThirdPageFragmentBuilder createBuilder() {
    return new ThirdPageFragmentBuilder();
  }

  public static class ThirdPageFragmentBuilder
      extends org.androidannotations.api.builder.FragmentBuilder<ThirdPageFragmentBuilder, ThirdPageFragment> {

    public ThirdPageFragment build() {
      // Builds the injected subclass so callers get the binding behaviour.
      InjectedThirdPageFragment fragment_ = new InjectedThirdPageFragment();
      fragment_.setArguments(args);
      return fragment_;
    }    

  }
  
}
