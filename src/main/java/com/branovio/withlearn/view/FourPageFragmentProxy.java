/*
 * Fragment for the fourth tutorial page that holds on to its root view so internalFindViewById can
 * look views up by id. Around injection and the parent onCreate, injectionHelper is made the
 * current AndroidAnnotations notifier. onViewCreated later notifies it, passing this fragment as
 * the finder. Instances come from the nested builder, which builds this subclass with the
 * builder's argument bundle.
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
public final class FourPageFragmentProxy extends TutorialFourPageFragment
    implements org.androidannotations.api.view.HasViews
{


    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The value from replaceNotifier is passed back to replaceNotifier once super.onCreate
        // returns, so inject and the parent onCreate run between the two calls.
        org.androidannotations.api.view.OnViewChangedNotifier superInjectionHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(superInjectionHelper);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView stores a root, and null again once onDestroyView clears it.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // TutorialFourPageFragment.onCreateView inflates the same layout and wires the start
        // button, so this branch only covers a null parent result.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_tutorial_fourpage, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent tears down, so no detached view tree is kept or searched.
        rootView = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    public static FourPageFragmentBuilder builder() {
        return new FourPageFragmentBuilder();
    }

    private void inject(Bundle savedInstanceState) {
    }

    public static class FourPageFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<FourPageFragmentBuilder, TutorialFourPageFragment>
    {


        public TutorialFourPageFragment build() {
            FourPageFragmentProxy fragment_ = new FourPageFragmentProxy();
            // The arguments collected in the builder become the fragment arguments before it is
            // returned as its parent type.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
