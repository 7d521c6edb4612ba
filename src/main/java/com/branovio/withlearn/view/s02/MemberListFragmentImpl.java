/*
 * Handles the group member list: arguments, a label string, layout and threading sit on top of
 * s02m06MemberListFragment's own logic. onCreate reads the target group from the arguments and a
 * name suffix from resources. After onViewCreated the notifier looks up the recycler, search field
 * and app bar, then calls setupViews. The overrides change only where the base methods run.
 * Sorting and filtering go to the UI thread. Loading and searching share one serial background
 * queue. Manager and member changes run as background tasks with no serial.
 */
package com.branovio.withlearn.view.s02;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branovio.withlearn.rest.group.WOGroupMemberUser;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

/**
 * HasViews lets the notifier find views through this fragment, and OnViewChangedListener receives
 * the callback once the views exist.
 */
public final class MemberListFragmentImpl extends s02m06MemberListFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
    private View rootView;
    /**
     * Holds only this instance's view listeners, fired from onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so nameSuffix and myGroup are set when the base class
        // starts. The previous helper is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        T view;
        // Returns null before the view is created and after onDestroyView has cleared rootView.
        if (rootView == null) {
            view = null;
        } else {
            view = (T) rootView.findViewById(id);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply the view; the member list layout is inflated only when it
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(com.branovio.withlearn.R.layout.view_s02m06_member_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null and the view fields no longer point at the destroyed
        // layout.
        rootView = null;
        
        recyclerView = null;
        searchEditText = null;
        appBarLayout = null;
    }

    private void injectFields(Bundle savedInstanceState) {
        // getActivity is called during onCreate, when the fragment is attached, so the resources
        // are available.
        Resources resource = getActivity().getResources();
        // The listener registers with annotationHelper, which onCreate made the current notifier
        // just before this call.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener)this);
        // nameSuffix is filled from a string resource before the base onCreate runs.
        nameSuffix = resource.getString(com.branovio.withlearn.R.string.mMemberSettingTxt);
        readTargetGroup();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, when rootView is set, so the lookups in
        // onViewChanged can succeed.
        annotationHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static MemberListFragmentBuilder builder() {
        return new MemberListFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup returns null if the id is absent from the inflated layout.
        this.recyclerView = (SuperRecyclerView) finder.internalFindViewById(com.branovio.withlearn.R.id.wl_s02m06_list);
        this.searchEditText = (EditText) finder.internalFindViewById(com.branovio.withlearn.R.id.s02m06_search_text);
        this.appBarLayout = (AppBarLayout) finder.internalFindViewById(com.branovio.withlearn.R.id.s02m06_search_layout);
        // setupViews runs only after all three views have been looked up.
        setupViews();
    }

    private void readTargetGroup() {
        Bundle args = getArguments();
        // With no arguments, myGroup keeps its existing value.
        if (args == null) {
            return;
        }

        if (args.containsKey("targetGroup")) {
            // The key matches the one setTargetGroup writes in the builder.
            this.myGroup = ((WOGroupMyGroup)(args.getParcelable("targetGroup")));
        }
    }

    /**
     * The group travels in the argument bundle, so it survives the fragment being recreated and
     * readTargetGroup reads it back.
     */
    public static class MemberListFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<MemberListFragmentBuilder, s02m06MemberListFragment> {
        @Override
        public s02m06MemberListFragment build() {
            // Returns the subclass behind the base type so the threading overrides apply.
            s02m06MemberListFragment fragment_ = new MemberListFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MemberListFragmentBuilder setTargetGroup(WOGroupMyGroup targetGroup) {
            args.putParcelable("targetGroup", targetGroup);
            return this;
        }
    }

    /**
     * Members are handed to the base sorting logic on the main thread, because that logic updates
     * views.
     */
    @Override
    protected void classifyMembers(final List<WOGroupMemberUser> members) {
        // classifyMembers and filterMembers always go through UiThreadExecutor.runTask, whichever thread calls them.
        // The list is passed on as received.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberListFragmentImpl.super.classifyMembers(members);
            }
        }, 0L);
    }

    @Override
    protected void filterMembers(final List<WOGroupMemberUser> members, final String filter) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberListFragmentImpl.super.filterMembers(members, filter);
            }
        }, 0L);
    }

    @Override
    protected void loadMembers() {
        // loadMembers and searchMembers pass the same third argument to BackgroundExecutor.Task.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "s02m06MemberListFragment"){
                public void execute() {
                    try {
                        MemberListFragmentImpl.super.loadMembers();
                    } catch (Throwable e) {
                        // A failure in the base load is passed to the default uncaught-exception
                        // handler instead of being dropped by the executor.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
        });
    }

    @Override
    protected void searchMembers(final String keyword) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "s02m06MemberListFragment"){
                public void execute() {
                    try {
                        MemberListFragmentImpl.super.searchMembers(keyword);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
        });
    }

    @Override
    protected void setManager(final String userSeq) {
        // An empty serial puts the task in no queue, so manager and member changes can run
        // alongside each other and alongside a load.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, ""){
                public void execute() {
                    try {
                        MemberListFragmentImpl.super.setManager(userSeq);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
        });
    }

    @Override
    protected void removeManager(final String userSeq) {
        // Same unserialized background execution as setManager, for removing the manager role.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, ""){
                public void execute() {
                    try {
                        MemberListFragmentImpl.super.removeManager(userSeq);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
        });
    }

    @Override
    protected void removeMember(final String userSeq) {
        // The member is removed in the background; errors reach the default uncaught-exception
        // handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, ""){
                public void execute() {
                    try {
                        MemberListFragmentImpl.super.removeMember(userSeq);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
        });
    }
}
