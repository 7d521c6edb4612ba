/*
 * Activity that lists quest feeds, on top of QuestFeedFragment. Before the base onCreate, init_
 * fills dividerColor, the feed adapter, the event bus and feedType from the Intent.
 * setContentView(view_more_feed) then fires onViewChanged, which binds the list, search field, app
 * bar, toolbar and title views and calls initViews. fetchFeeds and deleteReview run on
 * BackgroundExecutor. onFetched is always posted to the UI thread, and refresh runs on it, inline
 * when already there. FeedListBuilder launches this screen from a support Fragment.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.bus.AppQuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.quest.feed.ContextQuestFeedAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;

@SuppressWarnings("deprecation")
public final class s05m15FeedListActivity_
        extends QuestFeedFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * The per-instance notifier that init_ registers with and every setContentView overload fires.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current for the listener registration in init_; the
        // earlier notifier comes back after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ sets dividerColor, feedAdapter, eventBus and feedType before
        // super.onCreate. Reading extras here starts no fetch.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are only bound by the notification this call fires, so initViews cannot run before
        // this point.
        setContentView(R.layout.view_more_feed);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        dividerColor = androidx.core.content.ContextCompat.getColor(this, R.color.transparent);
        feedAdapter = ContextQuestFeedAdapter.create(this);
        // requestRefreshFeed gets QuestChangeEvent from a bus only while this object is registered
        // there; no registration happens in this class.
        eventBus = AppQuestChangeEventBus.getInstance(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    /**
     * The fragment's getActivity becomes the builder's context. For a fragment that is not
     * attached, that value is null.
     */
    public static s05m15FeedListActivity_.FeedListBuilder forFragment(Fragment fragment) {
        return new s05m15FeedListActivity_.FeedListBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each cast must match the class declared in view_more_feed, otherwise ClassCastException
        // is thrown here.
        this.recyclerView = ((SuperRecyclerView) finder.internalFindViewById(R.id.s01m00_list));
        this.searchInput = ((EditText) finder.internalFindViewById(R.id.s01m00_search_text));
        this.appBar = ((AppBarLayout) finder.internalFindViewById(R.id.s01m00_search_layout));
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.wl_actionbar));
        this.container = ((FrameLayout) finder.internalFindViewById(R.id.wl_toolbar_title));
        this.titleView = ((TextView) finder.internalFindViewById(R.id.wl_actionbar_title));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed with exit and true; other items go to the base.
        switch (item.getItemId()) {
            case android.R.id.home:
                exit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only feedType is read, and a missing key keeps its current value. Nothing is loaded here.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("feedType")) {
                this.feedType = extras_.getInt("feedType");
            }
        }
    }

    /**
     * A new Intent updates feedType only; no refresh or fetch is started from here.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void onFetched(final int addSize) {
        // The base onFetched is not called inline. It runs only when UiThreadExecutor runs this Runnable.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                s05m15FeedListActivity_.super.onFetched(addSize);
            }

        }, 0);
    }

    @Override
    @Subscribe
    public void requestRefreshFeed(QuestChangeEvent event) {
        super.requestRefreshFeed(event);
    }

    /**
     * Runs the base refresh synchronously on the main thread and posts it from any other thread.
     * So callers off the main thread return before the refresh happens.
     */
    @Override
    void refresh() {
        // Run directly when already on the main thread, otherwise post to it
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refresh();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                public void run() {
                    s05m15FeedListActivity_.super.refresh();
                }

            }, 0);
        }
    }

    @Override
    protected void fetchFeeds(final String seq) {
        // Unlike the other BackgroundExecutor tasks here, this one passes a non-empty third argument. Any
        // Throwable from fetchFeeds goes to the default uncaught handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "s01c00FeedFragment") {


            public void execute() {
                try {
                    s05m15FeedListActivity_.super.fetchFeeds(seq);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * Both sequence strings are captured, and the call returns before the deletion runs. Any
     * Throwable goes to the default uncaught handler.
     */
    @Override
    void deleteReview(final String questSeq, final String groupQuestSeq) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    s05m15FeedListActivity_.super.deleteReview(questSeq, groupQuestSeq);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * The only constructor takes a support Fragment, so a builder made through forFragment is
     * always bound to that fragment.
     */
    public static class FeedListBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<s05m15FeedListActivity_.FeedListBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        /**
         * supportFragment is always set here, so startForResult(requestCode) always takes its first branch. The
         * result is delivered to that fragment's onActivityResult.
         */
        public FeedListBuilder(Fragment fragment) {
            super(fragment.getActivity(), s05m15FeedListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // This branch calls startActivityForResult without lastOptions, so options set on the
            // builder are not passed along.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (!(context instanceof Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stored as an int under "feedType", matching the getInt read in readIntentExtras.
         */
        public s05m15FeedListActivity_.FeedListBuilder feedType(int feedType) {
            return super.extra("feedType", feedType);
        }

    }

}
