/*
 * Shows the parent entry list fragment's list filtered by quest, group, all-group and completion
 * flags, and supplies its view wiring and threading. In onCreate it makes its own
 * OnViewChangedNotifier current, registers itself on it, reads the filter flags from the arguments
 * bundle and fetches the event bus, all before the parent's onCreate runs. onCreateView keeps the
 * root view, and onViewCreated fires the notifier, which calls onViewChanged to find the recycler
 * view and call setupList. Calls to handleEntryList and postRefreshEvent are posted to the UI
 * thread, while reloadAnswers and markAnswer run the parent's code as background tasks.
 */
package com.branovio.withlearn.view.s01;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.quest.WOEntry;
import com.branovio.withlearn.rest.quest.WOEntryGroupAnswer;
import com.branovio.withlearn.view.bus.AppEventBus;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilteredEntryListFragment extends s01m06EntryListFragment implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated layout, set in onCreateView and cleared in onDestroyView; it is the
     * only view internalFindViewById searches.
     */
    private android.view.View rootView;

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Use this fragment's notifier while it is being set up.
        OnViewChangedNotifier localHelper = OnViewChangedNotifier.replaceNotifier(helper);

        // Runs while helper is the current notifier, so the listener registration inside lands on
        // helper, and before super.onCreate, so the filter fields and eventBus are already set
        // when the parent's onCreate runs.
        setupFragment(savedInstanceState);

        super.onCreate(savedInstanceState);

        // Restore the previous notifier.
        OnViewChangedNotifier.replaceNotifier(localHelper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Lookups before onCreateView, or after onDestroyView() clears rootView, return null.
        if (rootView == null) {
            return null;
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment, not here.
        return (T) rootView.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may supply no view; then the list layout is inflated without attaching it to
        // container, since the fragment manager adds the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_s01m06_entry_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references lets the destroyed view be released and makes later lookups
        // return null until onCreateView runs again.
        rootView = null;
        this.recyclerView = null;
    }

    private void setupFragment(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readArguments();
        eventBus = AppEventBus.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fired after the parent's setup, when rootView is already set, so onViewChanged can find
        // views inside it.
        helper.notifyViewChanged(this);
    }

    public static FilteredEntryListFragmentBuilder newBuilder() {
        return new FilteredEntryListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The recycler is assigned before setupList runs; if the layout lacks this id the field
        // becomes null.
        this.recyclerView = (com.malinskiy.superrecyclerview.SuperRecyclerView) hasViews.internalFindViewById(R.id.wl_s01m06_entry_recycler);
        this.setupList();
    }

    /**
     * Keys must match the builder's keys. With no bundle or a missing key, the field keeps its
     * existing value.
     */
    private void readArguments() {
        android.os.Bundle args = this.getArguments();
        if (args == null) { return;}
        if (args.containsKey("isAllGroup")) {
            allGroups = (Boolean) args.getSerializable("isAllGroup");
        }
        if (args.containsKey("isComplete")) {
            completed = (Boolean) args.getSerializable("isComplete");
        }
        if (args.containsKey("targetQuestSeq")) {
            questSeq = args.getString("targetQuestSeq");
        }
        if (args.containsKey("targetGroupSeq")) {
            targetGroupSeq = args.getString("targetGroupSeq");
        }
    }

    public static class FilteredEntryListFragmentBuilder extends FragmentBuilder<FilteredEntryListFragmentBuilder, s01m06EntryListFragment> {

        @Override
        public s01m06EntryListFragment build() {
            s01m06EntryListFragment f = new FilteredEntryListFragment();
            // The bundle is attached before the fragment is added, so readArguments in onCreate
            // can see it.
            f.setArguments(args);
            return f;
        }

        public FilteredEntryListFragmentBuilder withAllGroup(Boolean isAllGroup) {
            args.putSerializable("isAllGroup", isAllGroup);
            return this;
        }

        public FilteredEntryListFragmentBuilder withComplete(Boolean isComplete) {
            args.putSerializable("isComplete", isComplete);
            return this;
        }

        public FilteredEntryListFragmentBuilder withQuestSeq(String questSeq) {
            args.putString("targetQuestSeq", questSeq);
            return this;
        }

        public FilteredEntryListFragmentBuilder withGroupSeq(String groupSeq) {
            args.putString("targetGroupSeq", groupSeq);
            return this;
        }
    }

    @Override
    protected void handleEntryList(WOEntry entry) {
        // Posted with no delay rather than run inline, so the parent's handling happens on the UI
        // thread after this call has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FilteredEntryListFragment.super.handleEntryList(entry);
            }
        }, 0);
    }

    /**
     * Carries the bus subscription annotation on this class and only forwards the event to the
     * parent.
     */
    @Override
    @com.squareup.otto.Subscribe
    public void requestRefresh(Object ev) {
        super.requestRefresh(ev);
    }

    @Override
    void postRefreshEvent() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FilteredEntryListFragment.super.postRefreshEvent();
            }
        }, 0);
    }

    @Override
    protected void reloadAnswers() {
        // The parent's reload runs on a background thread; the serial key makes tasks that share
        // it run one after another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L,"s01m06EntryListFragment") {
            @Override
            public void execute() {
                try {
                    FilteredEntryListFragment.super.reloadAnswers();
                } catch (Throwable t) {
                    // Any Throwable, including Errors, is handed to the default uncaught exception
                    // handler instead of ending inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    protected void markAnswer(String groupSeq, WOEntryGroupAnswer ans, boolean right, int rating) {
        // Marking runs in the background like reloadAnswers, but this task passes an empty serial
        // key instead of the one reloadAnswers uses.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L,"") {
            @Override
            public void execute() {
                try {
                    FilteredEntryListFragment.super.markAnswer(groupSeq, ans, right, rating);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(), t);
                }
            }
        });
    }
}
