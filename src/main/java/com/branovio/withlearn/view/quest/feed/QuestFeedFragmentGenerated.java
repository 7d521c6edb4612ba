/*
 * Concrete QuestFeedFragment that fills in what the base class leaves open. It reads feedType and
 * groupSeq from the arguments, creates the adapter and event bus in onCreate, inflates
 * view_quest_feed, binds four view fields and then calls initViews. loadFeed and deleteReview run
 * on a background executor, while onFeedFetched and refreshFeed are moved to the main thread and
 * skipped if the view has been destroyed. Instances are built through the nested builder, which
 * stores the feed type and group sequence as fragment arguments.
 */
package com.branovio.withlearn.view.quest.feed;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.view.bus.AppQuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class QuestFeedFragmentGenerated extends QuestFeedFragment implements HasViews, OnViewChangedListener {
	private View rootView;

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes viewInjector current while setupFragment registers this fragment, then restores
		// the previous notifier.
		OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(viewInjector);
		setupFragment(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(binder);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// No view exists before onCreateView or after onDestroyView() clears it.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to inflating view_quest_feed, without attaching it, when the superclass
		// returns no view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.view_quest_feed, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the view fields marks the fragment as having no view. The tasks posted below
		// check recyclerView for exactly this.
		rootView = null;
		recyclerView = null;
		searchText = null;
		appBarLayout = null;
		toolbar = null;
	}

	private void setupFragment(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		// getActivity() is used during onCreate, so the fragment must already be attached.
		dividerColor = ContextCompat.getColor(getActivity(), R.color.transparent);
		// Arguments are read before onCreateView and before initViews, so initViews sees the final
		// feedType and groupSeq.
		readArguments();
		adapter = ContextQuestFeedAdapter.create(getActivity());
		eventBus = AppQuestChangeEventBus.getInstance(getActivity());
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// Binding happens here, after onCreateView has set rootView, so internalFindViewById can
		// find the child views.
		viewInjector.notifyViewChanged(this);
	}

	public static QuestFeedFragmentBuilder builder() {
		return new QuestFeedFragmentBuilder();
	}

	@Override
	public void onViewChanged(HasViews finder) {
		recyclerView = (((SuperRecyclerView) finder.internalFindViewById(R.id.s01m00_list)));
		searchText = (((EditText) finder.internalFindViewById(R.id.s01m00_search_text)));
		appBarLayout = (((AppBarLayout) finder.internalFindViewById(R.id.s01m00_search_layout)));
		toolbar = (((Toolbar) finder.internalFindViewById(R.id.wl_actionbar)));
		initViews();
	}

	private void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("feedType")) {
				feedType = args.getInt("feedType");
			}
			if (args.containsKey("groupSeq")) {
				groupSeq = args.getString("groupSeq");
			}
		}
	}

	@Override
	protected void onFeedFetched(final List<WOQuestFeed> questList) {
		// loadFeed calls this from a background task, so the page is posted to the main thread
		// before it touches quests or the adapter.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// The view may have been destroyed while the load was running.
				if (recyclerView == null) {
					return;
				}
				QuestFeedFragmentGenerated.super.onFeedFetched(questList);
			}
		}, 0L);
	}

	@Override
	@Subscribe
	public void requestRefreshFeed(QuestChangeEvent changeEvent) {
		super.requestRefreshFeed(changeEvent);
	}

	@Override
	void refreshFeed() {
		// Calls from the main thread run at once. Calls from a background thread, such as the one
		// after deleteReview, are posted to the main thread instead.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.refreshFeed();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					// The view may have been destroyed while the deletion was running.
					if (recyclerView == null) {
						return;
					}
					QuestFeedFragmentGenerated.super.refreshFeed();
				}
			}, 0L);
		}
	}

	@Override
	protected void loadFeed(final String keyword) {
		// All loads share the serial key "s01c00FeedFragment", so they run one after another
		// rather than appending pages concurrently.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "s01c00FeedFragment") {
			@Override
			public void execute() {
				try {
					QuestFeedFragmentGenerated.super.loadFeed(keyword);
				} catch (Throwable e) {
					// Any throwable from the load is passed to the default uncaught-exception
					// handler of the current thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void deleteReview(final String questSeq, final String groupSeq) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// The server call runs off the main thread; its refreshFeed call is then moved
					// back to the main thread.
					QuestFeedFragmentGenerated.super.deleteReview(questSeq, groupSeq);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class QuestFeedFragmentBuilder extends FragmentBuilder<QuestFeedFragmentBuilder, QuestFeedFragment> {
		@Override
		public QuestFeedFragment build() {
			QuestFeedFragmentGenerated fragment_ = new QuestFeedFragmentGenerated();
			// Arguments set through listType and groupSeq reach readArguments by way of
			// setArguments.
			fragment_.setArguments(args);
			return fragment_;
		}

		public QuestFeedFragmentBuilder listType(int feedType) {
			// Stored under the "feedType" key. Leaving it unset, or setting 0, gives a fragment
			// that loads no feed.
			args.putInt("feedType", feedType);
			return this;
		}

		public QuestFeedFragmentBuilder groupSeq(String groupSeq) {
			args.putString("groupSeq", groupSeq);
			return this;
		}
	}
}
