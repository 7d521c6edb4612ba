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
import com.branovio.withlearn.view.bus.EventBusFactory;
import com.branovio.withlearn.view.quest.feed.ContextQuestFeedAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.a.a.b_2;

@SuppressWarnings("deprecation")
public final class s05m15FeedListActivity_
        extends QuestFeedFragment
        implements org.a.a.b.a_2, org.a.a.b.b
{

    private final org.a.a.b.c onViewChangedNotifier_ = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousNotifier = org.a.a.b.c.a(onViewChangedNotifier_);
        // init_ sets transparentColor, feedHelper, headerHelper and feedType before
        // super.onCreate. Reading extras here starts no fetch.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previousNotifier);
        setContentView(R.layout.view_more_feed);
    }

    @Override
    public <T extends View> T c(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.a.a.b.c.a((org.a.a.b.b) this);
        transparentColor = androidx.core.content.ContextCompat.c(this, R.color.transparent);
        feedHelper = ContextQuestFeedAdapter.create(this);
        headerHelper = EventBusFactory.create(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(((org.a.a.b.a_2) this));
    }

    public static com.branovio.withlearn.view.account2.FeedListBuilder forFragment(Fragment fragment) {
        return new com.branovio.withlearn.view.account2.FeedListBuilder(fragment);
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        // All six ids must exist in view_more_feed with these types. A missing id gives null and a
        // mismatched type throws ClassCastException. initViews runs after every field is assigned.
        this.recyclerView = ((SuperRecyclerView) finder.c(R.id.s01m00_list));
        this.searchText = ((EditText) finder.c(R.id.s01m00_search_text));
        this.appBar = ((AppBarLayout) finder.c(R.id.s01m00_search_layout));
        this.toolbar = ((Toolbar) finder.c(R.id.wl_actionbar));
        this.toolbarTitle = ((FrameLayout) finder.c(R.id.wl_toolbar_title));
        this.actionBarTitle = ((TextView) finder.c(R.id.wl_actionbar_title));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * feedType keeps its previous value when the key is absent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("feedType")) {
                this.feedType = extras_.getInt("feedType");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Only feedType is read again from the new intent. Nothing is refreshed or refetched here.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void onFetched(final int addSize) {
        // The base onFetched is not called inline. It runs only when b_2.a runs this Runnable.
        b_2.a("", new Runnable() {

            public void run() {
                s05m15FeedListActivity_.super.onFetched(addSize);
            }

        }, 0);
    }

    @Override
    void refresh() {
        // Run directly when already on the main thread, otherwise post to it
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refresh();
        } else {
            b_2.a("", new Runnable() {

                public void run() {
                    s05m15FeedListActivity_.super.refresh();
                }

            }, 0);
        }
    }

    @Override
    protected void fetchFeeds(final String seq) {
        // Unlike the other a_3 calls here, this one passes a non-empty third argument. Any
        // Throwable from fetchFeeds goes to the default uncaught handler.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0, "s01c00FeedFragment") {


            public void a() {
                try {
                    s05m15FeedListActivity_.super.fetchFeeds(seq);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    void deleteReview(final String questSeq, final String groupQuestSeq) {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0, "") {


            public void a() {
                try {
                    s05m15FeedListActivity_.super.deleteReview(questSeq, groupQuestSeq);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    public static class FeedListBuilder
        extends org.a.a.a.a_2<com.branovio.withlearn.view.account2.FeedListBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        /**
         * supportFragment is always set here, so a(requestCode) always takes its first branch. The
         * result is delivered to that fragment's onActivityResult.
         */
        public FeedListBuilder(Fragment fragment) {
            super(fragment.n(), s05m15FeedListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.a.a.a.e a(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(c, requestCode, a);
                } else {
                    if (!(b instanceof Activity)) {
                        b.startActivity(c, a);
                    } else {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) b), c, requestCode, a);
                    }
                }
            }
            return new org.a.a.a.e(b);
        }

        /**
         * "feedType" must match the key read in readIntentExtras.
         */
        public com.branovio.withlearn.view.account2.FeedListBuilder setFeedType(int feedType) {
            return super.a("feedType", feedType);
        }

    }

}
