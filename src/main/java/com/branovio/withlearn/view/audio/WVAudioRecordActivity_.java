/*
 * Concrete screen for the recorder base class. It loads the labels and binds the layout's views to
 * the base class fields. During onCreate, init registers this object with the notifier it owns.
 * The layout set by the overridden setContentView then triggers notifyViewChanged, which calls
 * onViewChanged. onViewChanged looks up the views, attaches the click handlers and calls
 * setupRecorder last, so the recorder exists only after a content view has been set. IntentBuilder
 * builds the Intent that starts this activity.
 */
package com.branovio.withlearn.view.audio;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branovio.withlearn.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVAudioRecordActivity_
    extends AudioRecordBaseActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds the listener that init registers. Each setContentView overload notifies through it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // The value replaceNotifier returns is passed to replaceNotifier again after super.onCreate,
        // so it is put back once init and the base onCreate have run.
        OnViewChangedNotifier originalHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // init has to run before setContentView, or the listener would not yet be registered when
        // the notifier fires.
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(originalHelper);
        // This goes through the overridden setContentView below, so it triggers onViewChanged.
        setContentView(R.layout.view_audio_record);
    }

    @Override
    public<T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    private void init(Bundle bundle) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // The labels are read from resources before any view exists.
        startLabel = resources.getString(R.string.mStartObjPlayer); 
        stopLabel = resources.getString(R.string.mStopPlay); 
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Every call, including a second one, runs onViewChanged again, which calls setupRecorder
        // and creates another output file and recorder.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Views are looked up through internalFindViewById, which is findViewById, so the content view must
        // already be set.
        timerView = ((TextView)hasViews.internalFindViewById(R.id.wl_audio_record_timer));
        okayCheckBox = ((CheckBox)hasViews.internalFindViewById(R.id.wl_audio_record_okay));
        startButton = ((Button)hasViews.internalFindViewById(R.id.wl_audio_record_start));
        // The cancel view is kept only as a local. Its click goes through onBackPressed, so it
        // takes the same pendingAction 2 path as the back key.
        View view = hasViews.internalFindViewById(R.id.wl_audio_record_cancel);
        // A layout that lacks one of these ids just leaves that listener unset. The base class
        // methods still use startButton directly.
        if (startButton != null) {
            startButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    toggleRecording();
                }
            });
        }
        if (okayCheckBox != null) {
            okayCheckBox.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    WVAudioRecordActivity_.this.onOkayClicked();
                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    onBackPressed();
                }
            });
        }
        // Called after the views are bound, since the recorder callbacks later use startButton and
        // timerView.
        setupRecorder();
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Tries supportFragment, then fragment, then context when it is an Activity; only those three
         * pass the request code i, and the last branch starts without a result.
         */
        @Override
        public PostActivityStarter startForResult(int i) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, i);
            } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, i, lastOptions);
            } else
            if (context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder(Context context) {
            // Ties the Intent to this generated class rather than the base class.
            super(context, com.branovio.withlearn.view.audio.WVAudioRecordActivity_.class);
        }
    }

}
