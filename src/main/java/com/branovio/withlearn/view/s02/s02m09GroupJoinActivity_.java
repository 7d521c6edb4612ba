/*
 * Runs the group join screen on top of BaseGroupJoinActivity. onCreate reads inviteCode and
 * inviteKey from the "targetGroupUrl" and "targetGroupPass" extras, then sets the layout. Setting
 * the layout triggers onViewChanged, which finds the thumbnail, name and description views, wires
 * the OK and cancel buttons and calls setupToolbar. loadInviteInfo and joinGroup run on
 * BackgroundExecutor, while showInviteInfo, showAlreadyJoinedDialog and finishScreen are posted to
 * the main thread. A call made from a background task therefore still reaches the views on the UI
 * thread. The builder's groupCode and password write the same two extras.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteInformation;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Subclass of BaseGroupJoinActivity that reads the invite code and key from the intent, binds the
 * join screen's views and buttons, and routes several methods through the org.androidannotations.api helpers.
 */
public final class s02m09GroupJoinActivity_
    extends BaseGroupJoinActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds the listener registered in init_, because it is the current notifier while init_ runs.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs onViewChangedNotifier_ as the current notifier and keeps the displaced one,
        // which is restored after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // inviteCode and inviteKey are set before super.onCreate runs and before the layout
        // exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call reaches onViewChanged through the setContentView override below.
        setContentView(R.layout.view_s02m09_group_join);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super has set the layout, so the ids can be found.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Returns a builder whose groupCode and password fill the extras read by readIntentExtras.
     */
    public static GroupJoinActivityIntentBuilder builder(Context context) {
        return new GroupJoinActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // These fields are null if the layout lacks the ids, since internalFindViewById is a plain
        // findViewById.
        thumbImage = (ImageView) hasViews.internalFindViewById(R.id.wl_s02m09_join_image);
        nameText = (TextView) hasViews.internalFindViewById(R.id.wl_s02m09_join_name);
        descText = (TextView) hasViews.internalFindViewById(R.id.wl_s02m09_join_description);
        {
            View view = hasViews.internalFindViewById(R.id.wl_s02m09_join_ok);
            // A layout without the OK button gets no listener, and no error is raised.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The click only calls joinGroup. This class's override runs the base
                        // joinGroup through BackgroundExecutor.
                        s02m09GroupJoinActivity_.this.joinGroup();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.wl_s02m09_join_cancel);
            if (view!= null) {
                // The cancel button calls finishScreen. The override posts it, so the base
                // finishScreen runs in a later main-thread message, not inside this click.
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        s02m09GroupJoinActivity_.this.finishScreen();
                    }

                });
            }
        }
        // Runs only after all views are found and the buttons are wired.
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button calls closeScreen, which is not rerouted here and so runs directly on the
        // UI thread.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so a later setIntent with one key overwrites just
            // that field.
            if (extras_.containsKey("targetGroupUrl")) {
                inviteCode = (extras_.getString("targetGroupUrl"));
            }
            if (extras_.containsKey("targetGroupPass")) {
                inviteKey = (extras_.getString("targetGroupPass"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes inviteCode and inviteKey from the new intent. Views and the toolbar are not
        // rebuilt.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    protected void showInviteInfo(final WOGroupInviteInformation info) {
        // Posts to the main thread with delay 0, so invite info loaded in the background is shown
        // on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m09GroupJoinActivity_.super.showInviteInfo(info);
            }
        }, 0);
    }

    @Override
    protected void showAlreadyJoinedDialog() {
        // The dialog is built and shown on the UI thread, even when this is called from a
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m09GroupJoinActivity_.super.showAlreadyJoinedDialog();
            }
        }, 0);
    }

    @Override
    protected void finishScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m09GroupJoinActivity_.super.finishScreen();
            }
        }, 0);
    }

    @Override
    protected void loadInviteInfo(final String code) {
        // code is captured as final so the background task uses the value passed in. Task id,
        // delay and serial are "", 0 and "".
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s02m09GroupJoinActivity_.super.loadInviteInfo(code);
                } catch (Throwable e) {
                    // Forwards any throwable to the default uncaught exception handler instead of
                    // losing it in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    protected void joinGroup() {
        // Moves the join work off the UI thread, where the OK button's click calls it.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s02m09GroupJoinActivity_.super.joinGroup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    /**
     * Builds the intent for this screen from an invite code and key.
     */
    public static class GroupJoinActivityIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<GroupJoinActivityIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public GroupJoinActivityIntentBuilder(Context context) {
            super(context, s02m09GroupJoinActivity_.class);
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then an Activity
         * context. A plain Context uses startActivity, so requestCode gives no result.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * groupCode writes "targetGroupUrl" and password writes "targetGroupPass", which
         * readIntentExtras maps to inviteCode and inviteKey.
         */
        public GroupJoinActivityIntentBuilder groupCode(String targetGroupUrl) {
            return super.extra("targetGroupUrl", targetGroupUrl);
        }

        public GroupJoinActivityIntentBuilder password(String targetGroupPass) {
            return super.extra("targetGroupPass", targetGroupPass);
        }

    }

}
