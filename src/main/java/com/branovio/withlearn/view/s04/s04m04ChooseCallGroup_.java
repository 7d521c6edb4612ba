/*
 * Lets the user pick a group, building on GroupListActivity. It inflates view_choose_call_group,
 * then binds the title logo, toolbar container and group recycler and calls setupViews each time
 * the content view is set. loadGroups runs the superclass loading on a background thread, and
 * onGroupsLoaded always hands the loaded list to the superclass on the main thread.
 * ActivityBuilder builds the Intent that opens this screen from a Context or a support Fragment.
 */
package com.branovio.withlearn.view.s04;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.androidannotations.api.UiThreadExecutor;

public final class s04m04ChooseCallGroup_
    extends GroupListActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is swapped in before injectFields, so the listener registration lands on
        // this screen's notifier. The previous notifier is put back after super.onCreate, so the
        // global one returns to its prior value.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after the notifier is restored. The override below then fires onViewChanged, so
        // views are bound only once the layout exists.
        setContentView(R.layout.view_choose_call_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A caller expecting the wrong view type gets a ClassCastException
        // at its own assignment, not here.
        return ((T) findViewById(id));
    }

    private void injectFields(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change re-runs onViewChanged, which reassigns the view fields and
        // calls setupViews again.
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

    public static ActivityBuilder builderFor(Context context) {
        return new ActivityBuilder(context);
    }

    public static ActivityBuilder builderForFragment(Fragment fragment) {
        return new ActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        titleImage = ((ImageView) finder.internalFindViewById(R.id.group_title_logo));
        toolbarContainer = ((FrameLayout) finder.internalFindViewById(R.id.wl_toolbar_title));
        groupRecycler = ((SuperRecyclerView) finder.internalFindViewById(R.id.s04m04_group_list));
        // setupViews is called only after all three view fields have been assigned.
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the screen through closeScreen and consumes the event. Other items
                // fall through to the superclass.
                closeScreen();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onGroupsLoaded(final WOGroupMyGroupList groupList) {
        // Whatever thread calls this, the superclass handling is posted to the main thread with no
        // delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s04m04ChooseCallGroup_ .super.onGroupsLoaded(groupList);
            }

        }
        , 0L);
    }

    @Override
    protected void loadGroups() {
        // Runs the superclass loading on a background thread. AndroidAnnotations runs tasks that
        // share this serial key one at a time.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "s02m00GroupListActivity") {


            @Override
            public void execute() {
                try {
                    s04m04ChooseCallGroup_ .super.loadGroups();
                } catch (Throwable e) {
                    // Any throwable is forwarded to the default uncaught handler instead of ending
                    // silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class ActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder< s04m04ChooseCallGroup_ .ActivityBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ActivityBuilder(Context context) {
            super(context,  s04m04ChooseCallGroup_ .class);
        }

        public ActivityBuilder(Fragment fragment) {
            // The host activity comes from the fragment, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), s04m04ChooseCallGroup_ .class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, so the result returns to that fragment rather than
            // to its activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
