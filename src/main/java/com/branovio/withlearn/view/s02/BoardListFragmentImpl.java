package com.branovio.withlearn.view.s02;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.view.bus.AnalyticsFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.a.a.b_2;

/**
 * Wires views, arguments and threading around s02m05BoardListFragment. Build it through builder()
 * so the target group arrives in the arguments.
 */
public final class BoardListFragmentImpl extends s02m05BoardListFragment
        implements org.a.a.b.a_2, org.a.a.b.b
{
    private View rootView;
    private final org.a.a.b.c annotationHelper = new org.a.a.b.c();

    @Override
    public void a(Bundle savedInstanceState) {
        // injectFields runs before super.a, so myGroup and eventBus are set when the base class
        // starts. The previous helper is put back afterwards.
        org.a.a.b.c previousHelper = org.a.a.b.c.a(annotationHelper);
        injectFields(savedInstanceState);
        super.a(savedInstanceState);
        org.a.a.b.c.a(previousHelper);
    }

    @Override
    public <T extends View> T c(int id) {
        T view;
        // Returns null before the view exists and after f() has cleared it.
        if (rootView == null) {
            view = null;
        } else {
            view = (T) rootView.findViewById(id);
        }
        return view;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.a(inflater, container, savedInstanceState);
        // Falls back to inflating the board layout when the base class supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(com.branovio.withlearn.R.layout.view_s02m05_board_list, container, false);
        }
        return rootView;
    }

    @Override
    public void f() {
        super.f();
        // Dropping the root and the view fields makes c() return null until a new view is created.
        rootView = null;
        
        recyclerView = null;
        searchEditText = null;
        appBar = null;
    }

    private void injectFields(Bundle savedInstanceState) {
        org.a.a.b.c.a((org.a.a.b.b)this);
        readTargetGroup();
        eventBus = AnalyticsFactory.getInstance(n());
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        annotationHelper.a((org.a.a.b.a_2) this);
    }

    public static BoardListFragmentBuilder builder() {
        return new BoardListFragmentBuilder();
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        this.recyclerView = (SuperRecyclerView) finder.c(com.branovio.withlearn.R.id.wl_s02m05_list);
        this.searchEditText = (EditText) finder.c(com.branovio.withlearn.R.id.s02m05_search_text);
        this.appBar = (AppBarLayout) finder.c(com.branovio.withlearn.R.id.s02m05_search_layout);
        // initViews runs only after all three views have been looked up.
        initViews();
    }

    private void readTargetGroup() {
        Bundle args = j();
        // With no arguments, or no "targetGroup" key, myGroup keeps whatever it already held.
        if (args == null) {
            return;
        }

        if (args.containsKey("targetGroup")) {
            this.myGroup = ((WOGroupMyGroup)(args.getParcelable("targetGroup")));
        }
    }

    public static class BoardListFragmentBuilder extends org.a.a.a.c<BoardListFragmentBuilder, s02m05BoardListFragment> {
        @Override
        public s02m05BoardListFragment a() {
            s02m05BoardListFragment fragment_ = new BoardListFragmentImpl();
            fragment_.g(a);
            return fragment_;
        }

        public BoardListFragmentBuilder setTargetGroup(WOGroupMyGroup targetGroup) {
            // This key must match the one readTargetGroup reads.
            a.putParcelable("targetGroup", targetGroup);
            return this;
        }
    }

    @Override
    void reloadPosts() {
        // On the main thread the base reload runs at once; from any other thread it is handed to
        // b_2.a instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.reloadPosts();
        } else {
            b_2.a("", new Runnable() {
                public void run() {
                    BoardListFragmentImpl.super.reloadPosts();
                }
            }, 0L);
        }
    }

    @Override
    protected void updateLoadState(final int state) {
        // Unlike reloadPosts, this always goes through b_2.a, even when called on the main thread.
        b_2.a("", new Runnable() {
            public void run() {
                BoardListFragmentImpl.super.updateLoadState(state);
            }
        }, 0L);
    }

    @Override
    protected void loadPosts(final String seq) {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "s02c05BoardListFragment"){
                public void a() {
                    try {
                        BoardListFragmentImpl.super.loadPosts(seq);
                    } catch (Throwable e) {
                        // Failures are passed to the default uncaught-exception handler rather
                        // than being swallowed.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
        });
    }
}
