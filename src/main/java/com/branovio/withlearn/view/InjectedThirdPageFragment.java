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
    implements org.a.a.b.a_2 {

  private final org.a.a.b.c injector = new org.a.a.b.c();

  private View rootView;
  
  @Override
  public void a(Bundle savedInstanceState) {
    // The value returned here is handed back after super.a, so the swap covers only this create
    // step.
    org.a.a.b.c previousInjector = org.a.a.b.c.a(injector);
    prepareInjection(savedInstanceState);
    super.a(savedInstanceState);
    org.a.a.b.c.a(previousInjector);
  }

  private void prepareInjection(Bundle savedInstanceState) {
  }

  @Override
  public <T extends View> T c(int id) {
    // Returns null before the view is created and after f() clears it.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.a(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Falls back to the page layout if the superclass gives no view.
      rootView = inflater.inflate(R.layout.view_tutorial_thirdpage, container, false);
    }
    return rootView;
  }  

  @Override
  public void f() {
    super.f();
    // Cleared so c(id) stops returning views from a destroyed layout.
    rootView = null;
  }
  
  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    // Runs after super.a so lookups go through the rootView just created.
    injector.a((org.a.a.b.a_2) this);
  }

  public static ThirdPageFragmentBuilder createBuilder() {
    return new ThirdPageFragmentBuilder();
  }

  public static class ThirdPageFragmentBuilder
      extends org.a.a.a.c<ThirdPageFragmentBuilder, ThirdPageFragment> {

    public ThirdPageFragment a() {
      // Builds the injected subclass so callers get the binding behaviour.
      InjectedThirdPageFragment fragment_ = new InjectedThirdPageFragment();
      fragment_.g(a);
      return fragment_;
    }    

  }
  
}
