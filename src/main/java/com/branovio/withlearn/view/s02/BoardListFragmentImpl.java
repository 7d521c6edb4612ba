/*
 * Handles the group board list: arguments, event bus, layout and threading sit on top of
 * s02m05BoardListFragment's own logic. In onCreate it reads the target group from the fragment
 * arguments and fetches the board event bus. onCreateView supplies the layout, and after
 * onViewCreated the notifier looks up the recycler, search field and app bar, then calls
 * initViews. The post-loading overrides change only which thread the base logic runs on: loadPosts
 * goes to a background task, updateLoadState goes to the UI thread, and reloadPosts goes to the
 * main thread. The nested builder is how callers create an instance with its group argument.
 */
package com.branovio.withlearn.view.s02;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.post.WOGroupPost;
import com.branovio.withlearn.view.bus.AppBoardEventBus;
import com.branovio.withlearn.view.bus.BoardEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.androidannotations.api.UiThreadExecutor;

import java.util.List;

/**
 * HasViews lets the notifier call internalFindViewById on this fragment, and OnViewChangedListener
 * lets the same notifier call onViewChanged back.
 */
public final class BoardListFragmentImpl extends s02m05BoardListFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
    private View rootView;
    /**
     * Holds only this instance's view listeners; injectFields registers them and onViewCreated
     * fires them.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectFields runs before super.onCreate, so myGroup and eventBus are set when the base class
        // starts. The previous helper is put back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        T view;
        // Returns null before the view exists and after onDestroyView has cleared it.
        if (rootView == null) {
            view = null;
        } else {
            view = (T) rootView.findViewById(id);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets the first chance to supply a view, and the layout is inflated only
        // if it returns null; attachToRoot is false because the fragment manager attaches the view
        // itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(com.branovio.withlearn.R.layout.view_s02m05_board_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the view fields makes internalFindViewById return null until a new view is created.
        rootView = null;
        
        recyclerView = null;
        searchEditText = null;
        appBar = null;
    }

    private void injectFields(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, which onCreate has just set to
        // annotationHelper, so onViewChanged fires from this fragment's onViewCreated and not from
        // another helper.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener)this);
        readTargetGroup();
        // getActivity is used here inside onCreate, when the fragment is already attached to its
        // activity.
        eventBus = AppBoardEventBus.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, so rootView is set and the lookups in onViewChanged
        // can find the views.
        annotationHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static BoardListFragmentBuilder builder() {
        return new BoardListFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup returns null if the id is missing from the inflated layout or rootView has
        // been cleared.
        this.recyclerView = (SuperRecyclerView) finder.internalFindViewById(com.branovio.withlearn.R.id.wl_s02m05_list);
        this.searchEditText = (EditText) finder.internalFindViewById(com.branovio.withlearn.R.id.s02m05_search_text);
        this.appBar = (AppBarLayout) finder.internalFindViewById(com.branovio.withlearn.R.id.s02m05_search_layout);
        // initViews runs only once all three view fields are assigned.
        initViews();
    }

    private void readTargetGroup() {
        Bundle args = getArguments();
        // With no argument bundle, myGroup keeps whatever value it already had.
        if (args == null) {
            return;
        }

        if (args.containsKey("targetGroup")) {
            // The key must match the one setTargetGroup writes.
            this.myGroup = ((WOGroupMyGroup)(args.getParcelable("targetGroup")));
        }
    }

    /**
     * Callers chain setTargetGroup and then build; the group travels in the argument bundle, so
     * readTargetGroup finds it again after the fragment is recreated.
     */
    public static class BoardListFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<BoardListFragmentBuilder, s02m05BoardListFragment> {
        @Override
        public s02m05BoardListFragment build() {
            // The concrete subclass is returned behind the base type, so the lifecycle and
            // threading overrides above take effect.
            s02m05BoardListFragment fragment_ = new BoardListFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BoardListFragmentBuilder setTargetGroup(WOGroupMyGroup targetGroup) {
            args.putParcelable("targetGroup", targetGroup);
            return this;
        }
    }

    @Override
    @com.squareup.otto.Subscribe
    public void requestGroupPostEvent(BoardEvent event) {
        super.requestGroupPostEvent(event);
    }

    @Override
    void reloadPosts() {
        // On the main thread the base reload runs at once; from any other thread it is handed to
        // UiThreadExecutor.runTask instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.reloadPosts();
        } else {
            // Empty id and zero delay: the task is only posted to the main thread, not delayed.
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    BoardListFragmentImpl.super.reloadPosts();
                }
            }, 0L);
        }
    }

    @Override
    protected void updateLoadState(final List<WOGroupPost> addedPosts) {
        // Unlike reloadPosts, this always goes through UiThreadExecutor.runTask, even when called on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                BoardListFragmentImpl.super.updateLoadState(addedPosts);
            }
        }, 0L);
    }

    @Override
    protected void loadPosts(final String seq) {
        // Tasks that share the serial "s02c05BoardListFragment" run one after another on the
        // background executor, so overlapping page loads do not run concurrently.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "s02c05BoardListFragment"){
                public void execute() {
                    try {
                        BoardListFragmentImpl.super.loadPosts(seq);
                    } catch (Throwable e) {
                        // Any throwable from the base load is passed to the default
                        // uncaught-exception handler instead of being lost inside the executor.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
        });
    }
}
