/*
 * Extends VideoActivity to read the video id from the launching intent and to start the player
 * once the layout exists. onCreate loads the "VIDEO" extra into videoId before the superclass runs
 * and then sets the layout. Setting the layout notifies annotationHelper, which calls
 * onViewChanged and then initPlayer. Builder builds an intent for this class that carries the
 * video id and starts it from a fragment, an activity or a plain context.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLYouTubePlayerActivity_
    extends VideoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs annotationHelper and returns the previous notifier so that it
        // can be restored after super.onCreate. While annotationHelper is installed, this activity
        // registers itself on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // This runs before super.onCreate, so videoId is already loaded when the superclass's
        // onCreate executes.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored. The overridden setContentView
        // then fires onViewChanged, so initPlayer runs with the views inflated and videoId loaded.
        setContentView(R.layout.view_play_youtube);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected type only fails with ClassCastException where
        // the caller uses the result.
        return ((T) findViewById(id));
    }

    private void initInjections(Bundle savedInstanceState) {
        loadVideoExtra();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    public static WLYouTubePlayerActivity_.Builder builder(Context context) {
        return new WLYouTubePlayerActivity_.Builder(context);
    }

    private void loadVideoExtra() {
        Bundle extras_ = getIntent().getExtras();
        // When there are no extras or no "VIDEO" key, videoId keeps whatever value it already had.
        if (extras_ != null) {
            if (extras_.containsKey("VIDEO")) {
                videoId = extras_.getString("VIDEO");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates videoId as well, but initPlayer is not run again from here.
        loadVideoExtra();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initPlayer();
    }

    public static class Builder
        extends ActivityIntentBuilder<WLYouTubePlayerActivity_.Builder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, WLYouTubePlayerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The caller that starts the activity is chosen in this order: support fragment,
            // platform fragment, activity, and finally any other context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            }  else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }  else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }  else {
                        // A context that is not an activity cannot receive a result, so
                        // requestCode is dropped and the activity is started normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public WLYouTubePlayerActivity_.Builder videoId(String video) {
            // The id is stored under the key "VIDEO", which is the same key loadVideoExtra reads.
            return super.extra("VIDEO", video);
        }

    }

}
