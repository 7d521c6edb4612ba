/*
 * Wires TutorialActivity to its layout. onCreate registers this activity with its own view
 * notifier and then inflates the tutorial container; the resulting onViewChanged binds the dots
 * indicator and the pager and calls setupPager(). TutorialIntentBuilder launches the screen either
 * from a Context or from a support Fragment.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLTutorialActivity_ extends TutorialActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 替换当前的通知器，并返回之前的通知器
        final OnViewChangedNotifier _contextViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Must run while viewChangedNotifier is current, so the registration goes to this
        // activity's notifier.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        // 恢复之前的通知器
        OnViewChangedNotifier.replaceNotifier(_contextViewNotifier);
        // Inflating triggers onViewChanged, so setupPager runs after super.onCreate has returned.
        setContentView(R.layout.view_tutorial_container);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id absent from the layout yields null.
        return ((T) (findViewById(id)));
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after super, so any later setContentView call rebinds both fields and runs
        // setupPager again.
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static TutorialIntentBuilder intentBuilder(Context context) {
        return new TutorialIntentBuilder(context);
    }

    /**
     * Results from startForResult are delivered to this fragment.
     */
    public static TutorialIntentBuilder fragmentIntentBuilder(Fragment fragment) {
        return new TutorialIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Neither field is null-checked before setupPager uses them.
        dotsView = finder.internalFindViewById(R.id.dotsview_main);
        viewPager = finder.internalFindViewById(R.id.pager);

        setupPager();
    }

    public static class TutorialIntentBuilder
            extends ActivityIntentBuilder<TutorialIntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public TutorialIntentBuilder(Context context) {
            super(context, WLTutorialActivity_.class);
        }

        /**
         * The Context comes from fragment.getActivity() and is passed to the base builder.
         */
        public TutorialIntentBuilder(Fragment fragment) {
            // getActivity() returns null for a fragment that is not attached to an activity, so
            // this builder should be made from an attached fragment.
            super(fragment.getActivity(), WLTutorialActivity_.class);
            supportFragment = fragment;
        }

        /**
         * supportFragment, set by the fragment constructor, wins over the context. A Context that
         * is not an Activity starts the screen with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
