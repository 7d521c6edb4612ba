package com.branovio.withlearn.view.account2;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.bus.EventBusFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.a.a.b_2;

/**
 * Binds the views. loadFeed and deleteReview are handed to org.a.a.a_2. onFeedFetched, and refresh
 * when called off the main thread, are handed to b_2.
 */
public final class QuestListFragment
    extends FeedListFragment
    implements org.a.a.b.a_2, org.a.a.b.b {
  private View rootView;

  private final org.a.a.b.c annotationBinder = new org.a.a.b.c();

  @Override
  public void a(Bundle savedInstanceState) {
    // This binder is installed while initState and super.a run, and the previous binder is
    // restored afterwards. Keep this order.
    org.a.a.b.c previousBinder = org.a.a.b.c.a(annotationBinder);
    this.initState(savedInstanceState);
    super.a(savedInstanceState);
    org.a.a.b.c.a(previousBinder);
  }

  @Override
  public <T extends View> T c(int viewId) {
    // Returns null before the view is created and after f() clears it.
    if(rootView == null) {
      return null;
    } else {
      return rootView.findViewById(viewId);
    }
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the superclass view if there is one; otherwise inflates view_fragment_feed.
    View contentView = super.a(inflater,container,savedInstanceState);
    this.rootView = contentView;
    if(this.rootView == null) {
      this.rootView = inflater.inflate((int) (R.layout.view_fragment_feed), container, false);
    }
    return this.rootView;
  }

  @Override
  public void f() {
    super.f();
    // Drops view references so the destroyed view is not kept alive.
    this.rootView = null;
    this.recyclerView = null;
    this.searchText = null;
    this.appBarLayout = null;
  }

  private void initState(Bundle savedInstanceState) {
    org.a.a.b.c.a((org.a.a.b.b) this);
    dividerColor = androidx.core.content.a_2.c(n(), R.color.transparent);
    busHelper = EventBusFactory.getInstance(n());
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    // Binding calls a(finder) and then setupViews, once for each created view.
    this.annotationBinder.a((org.a.a.b.a_2) this);
  }

  public static FeedFragmentBuilder builder() {
    return new FeedFragmentBuilder();
  }

  @Override
  public void a(org.a.a.b.a_2 finder) {
    this.recyclerView = (SuperRecyclerView) finder.c((int) (R.id.s01m00_list));
    this.searchText = (EditText) finder.c((int) (R.id.s01m00_search_text));
    this.appBarLayout = (AppBarLayout) finder.c((int) (R.id.s01m00_search_layout));
    this.setupViews();
  }

  @Override
  public boolean a(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      this.onProfileExit();
      return true;
    }
    return super.a(item);
  }

  @Override
  protected void onFeedFetched(final int read_size) {
    b_2.a("", new Runnable() {
      @Override
      public void run() {
        QuestListFragment.super.onFeedFetched(read_size);
      }
    }, 0L);

  }

  @Override
  void refresh() {
    // refresh can be reached from a bus event or from deleteReview's wrapped call, so it runs
    // directly only on the main thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.refresh();
    } else {
      b_2.a("", new Runnable() {
        @Override
        public void run() {
          QuestListFragment.super.refresh();
        }
      }, 0L);

    }
  }

  @Override
  protected void loadFeed(final String keyword) {
    org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "s01c00FeedFragment")  {
      @Override
      public void a() {
        try {
          QuestListFragment.super.loadFeed(keyword);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });

  }

  @Override
  void deleteReview(final String questSeq, final String reviewSeq) {
    org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "")  {
      @Override
      public void a() {
        try {
          QuestListFragment.super.deleteReview(questSeq, reviewSeq);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });

  }

  public static class FeedFragmentBuilder extends org.a.a.a.c<FeedFragmentBuilder, FeedListFragment> {
    @Override
    public FeedListFragment a() {
      QuestListFragment fragment_ = new QuestListFragment();
      fragment_.g(this.a);
      return fragment_;
    }
  }
}
