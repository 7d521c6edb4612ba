package com.branovio.withlearn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;

/**
 * Fragment created by the builder below. It keeps the inflated root so that c can look up views.
 */
public final class FourPageFragmentProxy extends TutorialFourPageFragment
    implements org.a.a.b.a_2
{


    private View rootView;
    private final org.a.a.b.c injectionHelper = new org.a.a.b.c();

    public void onCreate(Bundle savedInstanceState) {
        // The value from c.a is passed back to c.a once super.onCreate returns, so inject and the
        // parent onCreate run between the two calls.
        org.a.a.b.c superInjectionHelper = org.a.a.b.c.a(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(superInjectionHelper);
    }

    /**
     * Gives null when no root is held, that is before onCreateView or after onDestroyView.
     */
    public <T extends View> T c(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, the fourth tutorial layout is inflated here instead.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_tutorial_fourpage, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops the old hierarchy so the retained fragment does not keep it.
        rootView = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.a(this);
    }

    public static FourPageFragmentBuilder builder() {
        return new FourPageFragmentBuilder();
    }

    private void inject(Bundle savedInstanceState) {
    }

    public static class FourPageFragmentBuilder
        extends org.a.a.a.c<FourPageFragmentBuilder, TutorialFourPageFragment>
    {


        public TutorialFourPageFragment a() {
            // The builder always returns this proxy class under the base type.
            FourPageFragmentProxy fragment_ = new FourPageFragmentProxy();
            fragment_.setArguments(a);
            return fragment_;
        }

    }

}
