/*
 * Binds FirstRunActivity's logo, toolbar container and next button, then calls initView once a
 * layout is set. onCreate registers this activity with its own notifier while that notifier is
 * current during super.onCreate. It then restores the previous notifier and sets
 * view_start_call_group, and every setContentView overload triggers onViewChanged. The toolbar's
 * home item closes the screen, and IntentBuilder_ starts the screen from a Fragment.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The first-call intro screen of FirstRunActivity: binds its layout, runs initView, and leads
 * on to the group chooser.
 */
public final class WLStartCallGroupActivity_ extends FirstRunActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while onViewChangedNotifier_ is current. After the restore
        // below it would go to whichever notifier was current before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored. The notification still reaches this activity,
        // because setContentView calls the field directly.
        setContentView(R.layout.view_start_call_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleImage = ((ImageView) hasViews.internalFindViewById(R.id.group_title_logo));
        toolbarContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.wl_toolbar_title));
        nextButton = ((Button) hasViews.internalFindViewById(R.id.wl_start_call_next));
        // A missing button leaves nextButton null and no click wired, but initView still runs.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WLStartCallGroupActivity_.this.nextButton();
                }
            });
        }
        // Called last, so initView sees all three fields bound.
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; returning true consumes it instead
        // of passing it to the superclass.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's current Activity, and the fragment is kept
            // so that it can start the screen itself.
            super(fragment.getActivity(), WLStartCallGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment's
            // onActivityResult. This branch passes no options, so lastOptions is ignored here.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
