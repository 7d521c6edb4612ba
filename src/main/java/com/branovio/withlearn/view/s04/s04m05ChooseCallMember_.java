/*
 * Reads the group from the launching Intent, inflates view_call_member_list, binds memberList and
 * titleLayout, and then calls setupViews. It also moves loadMembers onto a background thread and
 * posts addMembers back to the main thread, so the member fetch runs off the main thread while
 * list updates stay on it.
 */
package com.branovio.withlearn.view.s04;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMemberUser;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public final class s04m05ChooseCallMember_
    extends s04m05ChooseCallMember
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        // Extras are read before super.onCreate and before the layout is set, so group is ready
        // when setupViews runs.
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // This triggers onViewChanged, which binds the views and calls setupViews.
        setContentView(R.layout.view_call_member_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void injectFields(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readExtras();
    }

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

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        memberList = ((SuperRecyclerView) finder.internalFindViewById(R.id.wl_call_member_list));
        titleLayout = ((FrameLayout) finder.internalFindViewById(R.id.wl_toolbar_title));
        // setupViews runs only after both view fields are assigned.
        setupViews();
    }

    private void readExtras() {
        Bundle args_ = getIntent().getExtras();
        // With no extras at all, group keeps its current value.
        if (args_ == null) {
            return ;
        }
        if (args_.containsKey("group_obj")) {
            // A missing group_obj key also leaves group unchanged.
            group = ((WOGroupMyGroup) args_.getParcelable("group_obj"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent re-reads the group, and the next loadMembers, such as a swipe
        // refresh, uses the new seq.
        readExtras();
    }

    @Override
    protected void addMembers(final List<WOGroupMemberUser> users) {
        // Moves the list rewrite and notify onto the main thread, where the adapter reads members,
        // with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                s04m05ChooseCallMember_ .super.addMembers(users);
            }

        }
        , 0L);
    }

    @Override
    protected void loadMembers() {
        // The superclass fetch runs off the main thread; both the first load and swipe refresh go
        // through here.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    s04m05ChooseCallMember_ .super.loadMembers();
                } catch (Throwable e) {
                    // Failures go to the default uncaught handler rather than ending silently on
                    // the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
