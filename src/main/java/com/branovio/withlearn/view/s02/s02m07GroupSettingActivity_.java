/*
 * Copies the group extra into the inherited field before the base class's onCreate. Setting the
 * layout then binds the detail rows and status texts, wires the clickable rows to the base class's
 * actions and finally calls initActivity. loadMySettings, saveAlarmSetting and quitGroup run their
 * base code on a background task and send any throwable to the default uncaught-exception handler.
 * refreshSettingViews and showQuitFailedDialog re-post their base code to the UI thread, so they
 * can be called from a background task and still touch views. A quit finished on the owner-change
 * screen is forwarded as this screen's result.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Subclass of GroupSettingActivity that reads the group extra, binds the setting rows and their
 * clicks, runs the REST calls off the main thread and passes a quit back to the group screen.
 */
public final class s02m07GroupSettingActivity_
    extends GroupSettingActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate. setContentView notifies it once the
     * layout is inflated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Read before super.onCreate so that group is set while the base class runs its own
        // onCreate.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so registrations made after this point do not land on
        // this activity.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, which binds every field and ends with initActivity.
        setContentView(R.layout.view_s02m07_group_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after inflation so that every lookup in onViewChanged finds its view.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        alarmDetailLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.wl_s02m07_alarm_detail);
        questDetailLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.wl_s02m07_quest_detail);
        ownerOnlyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.wl_s02m07_owner_only);
        alarmStatusText = (TextView) hasViews.internalFindViewById(R.id.wl_s02m07_alarm_status);
        questStatusText = (TextView) hasViews.internalFindViewById(R.id.wl_s02m07_quest_status);
        postStatusText = (TextView) hasViews.internalFindViewById(R.id.wl_s02m07_post_status);
        // The alarm, post, edit, invite-list and quit rows are looked up only to attach listeners
        // and are not kept in fields.
        hasViews.internalFindViewById(R.id.wl_s02m07_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmToggleAction(view);
            }
        });
        hasViews.internalFindViewById(R.id.wl_s02m07_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postToggleAction(view);
            }
        });
        // Reuses the field assigned above, so the assignment must come before this line or the
        // call hits a null.
        questDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questToggleAction(view);
            }
        });
        hasViews.internalFindViewById(R.id.wl_s02m07_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGroupEdit();
            }
        });
        hasViews.internalFindViewById(R.id.wl_s02m07_invite_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInviteList();
            }
        });
        hasViews.internalFindViewById(R.id.wl_s02m07_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmQuitGroup();
            }
        });
        // Runs last, once every field and listener is in place.
        initActivity();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no bundle or no group key, the field keeps the value it already had.
        if (extras_ != null && extras_.containsKey("group")) {
            group = extras_.getParcelable("group");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button cancels through cancelAndClose. Other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            cancelAndClose();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the owner-change screen: once it has quit the group, the result goes on to the
        // group screen, which closes on "isQuit".
        if (requestCode == 1 && data != null && data.getBooleanExtra("isQuit", false)) {
            // resultCode is not checked, so the flag alone decides. data is forwarded as received,
            // so the group screen reads the same isQuit extra.
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    @Override
    protected void refreshSettingViews() {
        // Wraps the base method in a UI-thread task so that a background caller can still update
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m07GroupSettingActivity_.super.refreshSettingViews();
            }
        }, 0L);
    }

    @Override
    protected void showQuitFailedDialog() {
        // Posts the base dialog to the UI thread, since a dialog must be shown from the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m07GroupSettingActivity_.super.showQuitFailedDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadMySettings() {
        // The base method runs on a background task instead of on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    s02m07GroupSettingActivity_.super.loadMySettings();
                } catch (Throwable e) {
                    // Any throwable from the base call goes to the process's default
                    // uncaught-exception handler, as if it had been thrown on this thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void saveAlarmSetting(final boolean isUse, final boolean isUseQst, final boolean isUsePost) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    s02m07GroupSettingActivity_.super.saveAlarmSetting(isUse, isUseQst, isUsePost);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void quitGroup() {
        // The base quit runs on a background task, and failures go to the same default handler as
        // above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    s02m07GroupSettingActivity_.super.quitGroup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        public IntentBuilder(Context context) {
            super(context, s02m07GroupSettingActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // An Activity context gets a real start for a result. Any other context starts the
            // screen plainly.
            if (context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Uses the same "group" key that readIntentExtras looks for.
         */
        public IntentBuilder group(WOGroupMyGroup group) {
            return super.extra("group", group);
        }

    }

}
