/*
 * Wires GroupPickerActivity to its layout, menu, extras and threads with AndroidAnnotations
 * helpers. onCreate reads the "shareGroupObj", "isAddShareGroupMode" and "targetQuestSeq" extras
 * before the base onCreate. It then sets view_s02m00_group_share, which binds the recycler view
 * and calls init. loadGroups runs the base loader on a background task, and onGroupListLoaded
 * posts the base handler back to the main thread, so loading and showing the list happen on
 * separate threads. The nested IntentBuilder puts the same three extra keys into the Intent that
 * starts this screen.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;

public final class s02m00GroupListActivity_
    extends GroupPickerActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Notifier owned by this activity. It is made the current one only during onCreate, so the
     * listener registration in initialize lands on it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier is what makes registerOnViewChangedListener in
        // initialize attach to it. The previous one is put back once the base onCreate returns.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout last fires onViewChanged, so groupRecyclerView is null until this
        // point even though the extras are already read.
        setContentView(R.layout.view_s02m00_group_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readExtras();
    }

    /**
     * Each overload hands this activity to the injector only after the layout is in place, so
     * lookups through internalFindViewById see the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        // The recycler view is bound before init runs, so init can use it. If the id is missing
        // from the layout, it is left null.
        groupRecyclerView = ((SuperRecyclerView) viewFinder.internalFindViewById(R.id.s02m00_list));
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.x_app_s02m00_share_menu, menu);
        // The menu is inflated first, and the base class still decides the return value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen and the OK item returns the selected groups. Both consume the
        // event, and any other item goes to the base class.
        if (id == android.R.id.home) {
            closeActivity();
            return true;
        }
        if (id == R.id.wl_s02m00_menu_ok) {
            returnSelectedGroups();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A field is overwritten only when its key is present, so a missing extra leaves that
        // field at its earlier value.
        if (extras_!= null) {
            if (extras_.containsKey("shareGroupObj")) {
                shareGroups = extras_.getParcelableArrayList("shareGroupObj");
            }
            if (extras_.containsKey("isAddShareGroupMode")) {
                hasPreselectedGroups = extras_.getBoolean("isAddShareGroupMode");
            }
            if (extras_.containsKey("targetQuestSeq")) {
                targetQuestSeq = extras_.getString("targetQuestSeq");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent is read again with the same rules, so fields keep their old values for any
        // keys it lacks.
        readExtras();
    }

    @Override
    protected void onGroupListLoaded(final WOGroupMyGroupList list) {
        // The base method runs only inside the Runnable handed to UiThreadExecutor.runTask with zero delay, never
        // directly in this call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s02m00GroupListActivity_.super.onGroupListLoaded(list);
            }
        }, 0L);
    }

    @Override
    protected void loadGroups() {
        // Tasks under the serial "s02m00GroupListActivity" run one at a time, so overlapping calls
        // do not load in parallel.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "s02m00GroupListActivity") {

            public void execute() {
                try {
                    s02m00GroupListActivity_.super.loadGroups();
                } catch (Throwable exception) {
                    // Any failure in the base loader is handed to the default uncaught-exception
                    // handler, together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, s02m00GroupListActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment is used first and gets no launch options. Next comes a platform
            // fragment, then an Activity context. Any other context starts the screen without a
            // request code, so no result comes back.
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
         * Each setter stores its value under the key that readExtras looks for.
         */
        public IntentBuilder shareGroupList(ArrayList<WOGroupMyGroup> shareGroups) {
            return super.extra("shareGroupObj", shareGroups);
        }

        public IntentBuilder shareMode(boolean isAddShareGroupMode) {
            return super.extra("isAddShareGroupMode", isAddShareGroupMode);
        }

        public IntentBuilder questSeq(String targetQuestSeq) {
            return super.extra("targetQuestSeq", targetQuestSeq);
        }

    }

}
