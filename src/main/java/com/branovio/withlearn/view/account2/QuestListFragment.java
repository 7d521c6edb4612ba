/*
 * Supplies FeedListFragment with its views, divider color and event bus, and is the class
 * FeedFragmentBuilder builds. During onCreate, initState registers this fragment with the binder
 * and fills dividerColor and busHelper. onViewCreated then makes the binder call onViewChanged,
 * which finds the list, search box and app bar and calls setupViews. Because loads run off the
 * main thread, each page reaches feedItems only through the posted onFeedFetched, and a refresh
 * from deleteReview's background thread is posted too. onDestroyView drops the view references
 * after the base class unregisters from the bus.
 */
package com.branovio.withlearn.view.account2;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.view.bus.AppQuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.androidannotations.api.UiThreadExecutor;

import java.util.List;

/**
 * Binds the views. loadFeed and deleteReview are handed to BackgroundExecutor. onFeedFetched, and refresh
 * when called off the main thread, are handed to UiThreadExecutor.
 */
public final class QuestListFragment
    extends FeedListFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  /**
   * Set in onCreateView and cleared in onDestroyView; internalFindViewById searches only inside
   * it.
   */
  private View rootView;

  private final org.androidannotations.api.view.OnViewChangedNotifier annotationBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This binder is installed while initState and super.onCreate run, and the previous binder is
    // restored afterwards. Keep this order.
    org.androidannotations.api.view.OnViewChangedNotifier previousBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationBinder);
    this.initState(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousBinder);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // Returns null before the view is created and after onDestroyView clears it.
    if(rootView == null) {
      return null;
    } else {
      return rootView.findViewById(viewId);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the base class is used if there is one. Otherwise the feed layout is inflated
    // without attaching it, since the fragment manager attaches the returned view.
    View contentView = super.onCreateView(inflater,container,savedInstanceState);
    this.rootView = contentView;
    if(this.rootView == null) {
      this.rootView = inflater.inflate((int) (R.layout.view_fragment_feed), container, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    // super runs first, so the bus is unregistered before the views its handlers touch are set to
    // null.
    super.onDestroyView();
    this.rootView = null;
    this.recyclerView = null;
    this.searchText = null;
    this.appBarLayout = null;
  }

  private void initState(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    // A transparent color, so the dividers set up in setupViews show only as spacing between
    // items.
    dividerColor = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.transparent);
    busHelper = AppQuestChangeEventBus.getInstance(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding calls onViewChanged(finder) and then setupViews, once for each created view.
    this.annotationBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  public static FeedFragmentBuilder builder() {
    return new FeedFragmentBuilder();
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    // setupViews uses all three, so they are found before it is called.
    this.recyclerView = (SuperRecyclerView) finder.internalFindViewById((int) (R.id.s01m00_list));
    this.searchText = (EditText) finder.internalFindViewById((int) (R.id.s01m00_search_text));
    this.appBarLayout = (AppBarLayout) finder.internalFindViewById((int) (R.id.s01m00_search_layout));
    this.setupViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button is consumed here and only calls onProfileExit.
    if (item.getItemId() == android.R.id.home) {
      this.onProfileExit();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onFeedFetched(final List<WOQuestFeed> list) {
    // Posted with no delay so that the append to feedItems and the adapter notify happen on the
    // main thread, where the adapter reads the list.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        QuestListFragment.super.onFeedFetched(list);
      }
    }, 0L);

  }

  @Override
  @com.squareup.otto.Subscribe
  public void requestRefreshFeed(QuestChangeEvent event) {
    super.requestRefreshFeed(event);
  }

  @Override
  void refresh() {
    // Runs at once on the main thread, as for a swipe or the search key. Other threads, such as
    // deleteReview's task, post it instead.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.refresh();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          QuestListFragment.super.refresh();
        }
      }, 0L);

    }
  }

  @Override
  protected void loadFeed(final String keyword) {
    // Tasks that share this serial run one after another, so page requests do not overlap.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "s01c00FeedFragment")  {
      @Override
      public void execute() {
        try {
          QuestListFragment.super.loadFeed(keyword);
        } catch (Throwable e) {
          // Any error goes to the default uncaught handler instead of vanishing inside the
          // executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });

  }

  @Override
  void deleteReview(final String questSeq, final String reviewSeq) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")  {
      @Override
      public void execute() {
        try {
          QuestListFragment.super.deleteReview(questSeq, reviewSeq);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });

  }

  /**
   * build returns a QuestListFragment with the collected arguments. They must include
   * "targetListType" for setupViews to load a list.
   */
  public static class FeedFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<FeedFragmentBuilder, FeedListFragment> {
    @Override
    public FeedListFragment build() {
      QuestListFragment fragment_ = new QuestListFragment();
      fragment_.setArguments(this.args);
      return fragment_;
    }
  }
}
