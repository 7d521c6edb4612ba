/*
 * Runs the invite list screen on top of s02m08InviteListActivity. onCreate registers this object
 * for view-change events, reads the group from the intent, then sets the layout. Setting the
 * layout triggers onViewChanged, which finds recyclerView and calls initViews, and initViews
 * starts loadInvites. loadInvites and removeInvite run on BackgroundExecutor, while
 * refreshAdapter, removeInviteAt and confirmRemove are posted to the UI thread. So the network
 * calls stay off the main thread, and the invites list and adapter are touched only on it.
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

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.invite.WOGroupInvite;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.androidannotations.api.UiThreadExecutor;

import java.util.List;

/**
 * Subclass that binds views and intent extras for s02m08InviteListActivity and routes several
 * methods through the org.androidannotations.api helpers. Start it through newIntentBuilder so targetGroup is set.
 */
public final class s02m08InviteListActivity_
    extends s02m08InviteListActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Receives the listener that init_ registers, because it is installed as the current notifier
     * while init_ runs.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current static notifier and returns the
        // one it displaced. That displaced notifier is put back after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the layout is set, so group is already read when initViews starts
        // loadInvites. Without a "targetGroup" extra, group stays null and group.getSeq() throws
        // inside the background task.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call leads through the override below to onViewChanged and then initViews.
        setContentView(R.layout.view_s02m08_invite_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById, so an id missing from the layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so onViewChanged can find the views.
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

    public static InviteListActivityIntentBuilder newIntentBuilder(Context context) {
        return new InviteListActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // recyclerView must be assigned before initViews, which sets its layout manager and
        // adapter.
        recyclerView = (SuperRecyclerView) hasViews.internalFindViewById(R.id.wl_s02m08_invite_list);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button finishes the screen through closeActivity. Other items fall
            // through to super.
            case android.R.id.home:
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // If the extras or the key are absent, group keeps its previous value, which is null on a
        // first create.
        if (extras_!= null) {
            if (extras_.containsKey("targetGroup")) {
                group = ((WOGroupMyGroup) extras_.getParcelable("targetGroup"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads group when a new intent arrives. Views are not rebound here, so the list shown
        // is not reloaded.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    protected void refreshAdapter(final List<WOGroupInvite> loaded) {
        // super.refreshAdapter runs inside the Runnable handed to UiThreadExecutor.runTask, not directly in this
        // method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m08InviteListActivity_.super.refreshAdapter(loaded);
            }
        }, 0);
    }

    @Override
    protected void removeInviteAt(final WOGroupInvite invite) {
        // Posts the removal to the UI thread and passes the invite object, so the row is found by
        // identity when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m08InviteListActivity_.super.removeInviteAt(invite);
            }
        }, 0);
    }

    @Override
    public void confirmRemove(final int position) {
        // The row click and the dialog it shows both stay on the UI thread, even if confirmRemove
        // is called from elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m08InviteListActivity_.super.confirmRemove(position);
            }
        }, 0);
    }

    @Override
    protected void loadInvites() {
        // Task id "", delay 0 and serial "s02m08InviteListActivity". Tasks that share this serial
        // run one after another, not in parallel.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "s02m08InviteListActivity") {


            @Override
            public void execute() {
                try {
                    s02m08InviteListActivity_.super.loadInvites();
                } catch (Throwable e) {
                    // Hands any throwable to the default uncaught exception handler, so a failure
                    // is not silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    public void removeInvite(final int position) {
        // invites.get(position) in the parent method runs on this background thread. A position
        // that is out of range surfaces through the handler below.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    s02m08InviteListActivity_.super.removeInvite(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    /**
     * Builds the intent that starts this screen. The group method fills the extra that
     * readIntentExtras reads.
     */
    public static class InviteListActivityIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<InviteListActivityIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public InviteListActivityIntentBuilder(Context context) {
            super(context, s02m08InviteListActivity_.class);
        }

        /**
         * Starts the screen from the support fragment first, then the platform fragment, then an
         * Activity context. A plain Context falls back to startActivity, so no result comes back
         * for requestCode.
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
         * Stores the parcelable group under "targetGroup", the key readIntentExtras checks.
         */
        public InviteListActivityIntentBuilder group(WOGroupMyGroup targetGroup) {
            return super.extra("targetGroup", targetGroup);
        }

    }

}
