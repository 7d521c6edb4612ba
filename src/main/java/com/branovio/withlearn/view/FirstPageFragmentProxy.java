/*
 * Fragment that shows the first tutorial page and keeps the root view it returns, so views can be
 * found by id through internalFindViewById. onCreate makes injectionHelper the current
 * AndroidAnnotations notifier around injection and the parent onCreate. onViewCreated then
 * notifies it, passing this fragment as the view finder. Instances come from the nested builder,
 * which constructs this subclass and attaches the collected arguments.
 */
package com.branovio.withlearn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;

/**
 * Fragment created by the builder below. It keeps the inflated root so that internalFindViewById
 * can look up views.
 */
public final class FirstPageFragmentProxy extends TutorialFirstPageFragment
    implements org.androidannotations.api.view.HasViews
{


    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The value returned by replaceNotifier is handed back to replaceNotifier after
        // super.onCreate, so inject and the parent onCreate run between the two calls.
        org.androidannotations.api.view.OnViewChangedNotifier superInjectionHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(superInjectionHelper);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and again after onDestroyView, so callers must
        // handle a null view.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The parent already inflates view_tutorial_firstpage, so this inflate is only a fallback
        // for a null parent result.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_tutorial_firstpage, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root after the parent teardown makes later lookups return null instead of
        // reaching stale views.
        rootView = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored rootView, so listeners notified here can resolve
        // views.
        injectionHelper.notifyViewChanged(this);
    }

    public static FirstPageFragmentBuilder builder() {
        return new FirstPageFragmentBuilder();
    }

    private void inject(Bundle savedInstanceState) {
    }

    public static class FirstPageFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<FirstPageFragmentBuilder, TutorialFirstPageFragment>
    {


        public TutorialFirstPageFragment build() {
            FirstPageFragmentProxy fragment_ = new FirstPageFragmentProxy();
            // Builds this subclass rather than TutorialFirstPageFragment itself, so the lifecycle
            // hooks above apply, and the builder's collected args become the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
