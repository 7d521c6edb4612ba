/*
 * Activity that shows an existing group invite code with its validity and lets the user remove it,
 * layered on InviteCodeDetailActivity with AndroidAnnotations wiring. onCreate runs initialize,
 * which registers this activity as a view listener, sets title and reads the code, validity date
 * and group id extras. It then runs the parent onCreate and sets the layout. Setting the layout
 * fires onViewChanged, which binds the text views and toolbar title, attaches the remove handler
 * and calls initViews. loadValidDate and removeCode run their parent versions on a background
 * thread, while showValidity and showRemovedAndFinish run theirs on the UI thread.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;

import java.sql.Date;

/**
 * Activity on top of InviteCodeDetailActivity, opened through its builder. It reads code, validity
 * and group extras, binds views once the layout is set, and sends showValidity,
 * showRemovedAndFinish, loadValidDate and removeCode through the androidannotations executors.
 */
public final class s02m11ExistCodeActivity_
    extends InviteCodeDetailActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    /**
     * Receives this activity's listener registration in initialize and is fired from each
     * setContentView override.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // initialize must precede super.onCreate so that title and the extras are in
        // place for the parent. The value from replaceNotifier is passed back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier superInjectionHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(superInjectionHelper);
        // The layout is set last, and the overridden setContentView then binds views through
        // onViewChanged.
        setContentView(R.layout.view_s02m11_exist_code);
    }

    /**
     * Searches the activity window; null before a layout is set or when the id is absent.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    private void initialize(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Made while injectionHelper is the current notifier, so onViewChanged is what that
        // notifier calls.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        title = resources_.getString(R.string.mGroupCodeTxt);
        readIntentExtras();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent call, so bindings are refreshed for whatever
        // layout was set last.
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static ExistCodeActivityBuilder builder(Context context) {
        return new ExistCodeActivityBuilder(context);
    }

    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        codeDisplay = ((TextView) finder.internalFindViewById(R.id.codeText));
        validityText = ((TextView) finder.internalFindViewById(R.id.codeVaildDate));
        titleContainer = ((FrameLayout) finder.internalFindViewById(R.id.wl_toolbar_title));
        View view;
        // The remove button is only used to attach a click handler and is not stored in a field;
        // if the layout lacks it, no handler is set.
        view = finder.internalFindViewById(R.id.s02m11_linkremove_button);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // removeCode schedules the parent removal on a background thread, so the click
                    // returns at once.
                    s02m11ExistCodeActivity_.this.removeCode();
                }

            });
        }
        // Called after the three fields are assigned; any of them is null when its id is missing
        // from the layout.
        initViews();
    }

    private void readIntentExtras() {
        Bundle bundle_ = this.getIntent().getExtras();
        // A null bundle keeps inviteCode, validDate and groupId as they were, and so does any
        // missing key.
        if (bundle_ == null) {
            return ;
        }
        if (bundle_.containsKey("group_code")) {
            // The keys group_code, validDate and group_seq are the ones the builder writes.
            inviteCode = bundle_.getString("group_code");
        }
        if (bundle_.containsKey("validDate")) {
            // The cast needs a java.sql.Date, so any other Serializable under "validDate" throws
            // ClassCastException here. validDate accepts only that type.
            validDate = (Date) bundle_.getSerializable("validDate");
        }
        if (bundle_.containsKey("group_seq")) {
            groupId = bundle_.getString("group_seq");
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading lets the three fields follow a replacement intent, while keys absent from it
        // keep their earlier values.
        readIntentExtras();
    }

    void showValidity(final String dateTimeValue) {
        // Runs the parent version on the UI thread with an empty id and no delay, so background
        // work can call it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                s02m11ExistCodeActivity_.super.showValidity(dateTimeValue);
            }

        }
        , 0L);
    }

    void showRemovedAndFinish() {
        // Handed to the UI thread the same way, so it can be called from the background removal.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                s02m11ExistCodeActivity_.super.showRemovedAndFinish();
            }

        }
        , 0L);
    }

    void loadValidDate() {
        // The parent load runs on a background thread; a Throwable it throws goes to the default
        // uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    s02m11ExistCodeActivity_.super.loadValidDate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    void removeCode() {
        // Background execution with the same Throwable handling as loadValidDate.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    s02m11ExistCodeActivity_.super.removeCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class ExistCodeActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ExistCodeActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ExistCodeActivityBuilder(Context context) {
            super(context, s02m11ExistCodeActivity_.class);
        }


        /**
         * Chooses a starter in order: support fragment, platform fragment, activity context, then
         * a plain startActivity that returns no result for requestCode.
         */
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public ExistCodeActivityBuilder inviteCode(String groupCode) {
            return super.extra("group_code", groupCode);
        }

        public ExistCodeActivityBuilder validDate(Date validDate) {
            // Stored as a Serializable java.sql.Date, the same type readIntentExtras casts back
            // to.
            return super.extra("validDate", validDate);
        }

        public ExistCodeActivityBuilder groupSeq(String groupSeq) {
            // This activity reads group_seq, while the create-code activity reads
            // preloadTargetGroupSeq, so the two builders' group extras are not interchangeable.
            return super.extra("group_seq", groupSeq);
        }

    }

}
