/*
 * Lists quest feeds of one kind in a paged list with search, pull-to-refresh and load-more on
 * scroll. feedType picks the server list: 1 recommended, 2 favorites, 3 review. fetchFeeds asks
 * for the next five items after those already held in feeds, appends them, and lets onFetched
 * either redraw or stop further paging. refresh empties the list and starts again from the first
 * item. It runs on pull-down, on the search key, on matching QuestChangeEvents from the bus and
 * after a review is deleted. The bus registration made in initViews is undone in onDestroy.
 */
package com.branovio.withlearn.view.account2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestFeed;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.feed.WOQuestList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.quest.feed.QuestFeedAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QuestFeedFragment extends BaseActivity {

    SuperRecyclerView recyclerView;

    EditText searchInput;

    AppBarLayout appBar;

    QuestFeedAdapter feedAdapter;

    QuestChangeEventBus eventBus;

    Toolbar toolbar;
    FrameLayout container;
    TextView titleView;

    /**
     * 0 means no feed type; initViews then loads nothing and only logs.
     */
    int feedType = 0;

    int dividerColor;

    private Context context;
    private RecyclerView.LayoutManager layoutManager;

    private boolean busy;

    /**
     * Shared with the adapter and used for paging: its size decides where the next page starts, so
     * clearing it must go together with restarting paging.
     */
    private List<WOQuestFeed> feeds = new ArrayList<>();

    private final OnMoreListener scrollListener =
            new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    // Uses the current search text when loading more, so a filtered list keeps
                    // paging through the same query; empty text means no filter.
                    if(searchInput.getText().toString().isEmpty())
                        fetchFeeds(null);
                    else
                        fetchFeeds(searchInput.getText().toString());
                }
            };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key release is handled, so one press triggers one refresh rather than two.
            if (event.getAction() != KeyEvent.ACTION_UP) return false;

            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {

                refresh();

                // Hides the soft keyboard after a search so the results are visible.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                return true;
            }
            return false;
        }
    };

    void initViews() {
        context = this;

        Log.e("s01c00FeedFragment", "afterViews " + feedType);

        // Must happen before events can arrive; onDestroy unregisters the same instance.
        eventBus.register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_feed_status_bar_color));

        Toolbar.LayoutParams l = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        l.gravity = Gravity.CENTER;
        l.rightMargin = 10;

        container.setLayoutParams(l);

        actionBar = ToolbarHelper.createFor(this);
        if (actionBar != null) {
            setSupportActionBar(actionBar.applyDefaultNavIcon());
            actionBar.setBackgroundRes(R.drawable.etc1_title);
            if(feedType == 2)
                actionBar.setTitle(R.string.mFavoritesTxt);
            else
                actionBar.setTitle(R.string.mWrongAnswerNoteTxt);

            actionBar.setBackgroundRes(R.drawable.question_title);
        }


        feeds.clear();
        // The adapter gets the same list object that fetchFeeds fills, so later
        // notifyDataSetChanged calls show the appended items.
        feedAdapter.setItems(feeds);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(dividerColor).size(12).build());
        recyclerView.setAdapter(feedAdapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {  // call only if user pulls from the top
                refresh();
            }
        });
        // 5 is the threshold given to the more listener; onFetched sets it to 0 once a page comes
        // back empty, and refresh restores 5.
        recyclerView.setupMoreListener(scrollListener, 5);

        if(feedType != 0) {
            // Only the review list gets a delete handler, and itemClickListener checks the type
            // again before asking.
            if (this.feedType == 3)
                feedAdapter.setItemDeleteHandler(itemClickListener);

            fetchFeeds(null);
        } else {
            Log.e("s01c00FeedFragment", "onInitView::non type feed!");
        }
        searchInput.setOnKeyListener(keyListener);
    }

    void exit() {
        Log.d("tagback", "profileexit");
        finish();
    }


    // Loads the next page of the current feed type, optionally filtered by a search query
    protected void fetchFeeds(String q) {
        WOQuestList result;
        switch (feedType) {
            case 1:
                // Requests a 1-based range of five: with 10 items loaded it asks for items 11 to
                // 15.
                result = WRQuestFeed.getRecommendList(feeds.size() + 1, feeds.size() + 5, q);
                break;
            case 2:
                result = WRQuestFeed.getFavoriteList(feeds.size() + 1, feeds.size() + 5, q);
                break;
            case 3:
                result = WRQuestFeed.getReviewList(feeds.size() + 1, feeds.size() + 5, q);
                break;
            default:
                result = new WOQuestList();
                break;
        }

        if (result.isSuccess()) {
            List<WOQuestFeed> pageList = result.getQuestList();
            feeds.addAll(pageList);
            onFetched(pageList.size());
        } else {
            // A failed request leaves feeds and paging unchanged and only logs.
            Log.e("Feed", "failed fetch");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Callbacks
    ///////////////////////////////////////////////////////////////////////////

    // An empty page stops further "load more" requests
    protected void onFetched(int newItemOffset) {
        Log.e("FEED", "Fetch Feed");

                // Zero new items means the end was reached, so paging is switched off and the
                // loading spinner hidden; the value passed in is the page size, not a position.
                if (newItemOffset < 1) {
                    recyclerView.setupMoreListener(scrollListener, 0);
                    recyclerView.hideMoreProgress();
                }
                else {
                    feedAdapter.notifyDataSetChanged();
                }
    }

    /**
     * Starts over from item 1 with whatever search text is currently entered.
     */
    void refresh() {
        feeds.clear();
        feedAdapter.notifyDataSetChanged();
        // Undoes the stop that onFetched sets after an empty page.
        recyclerView.setupMoreListener(scrollListener, 5);   // start listening scroll

        appBar.setExpanded(false);

        if(searchInput.getText().toString().isEmpty())
            fetchFeeds(null);
        else
            fetchFeeds(searchInput.getText().toString());
    }

    //////////////////////////////////
    //
    //  EVENT BUS
    //
    /////////////////////////////////
    @Subscribe
    public void requestRefreshFeed(QuestChangeEvent event) {

        // ALL refreshes any list; each other type refreshes only the list whose feedType matches,
        // so FAVORITE reaches only feedType 2.
        if (event.refreshType == QuestChangeEvent.RefreshType.ALL
                || (event.refreshType == QuestChangeEvent.RefreshType.RECOMMEND && feedType == 1)
                || (event.refreshType == QuestChangeEvent.RefreshType.FAVORITE && feedType == 2)
                || (event.refreshType == QuestChangeEvent.RefreshType.REVIEW && feedType == 3)) {
            // While busy is set the event is dropped, not queued.
            if (busy) return;

            refresh();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }


    private ToolbarHelper actionBar;

    /**
     * Clears the review flag for the quest in the given group, and on success reloads from the top
     * so the removed item disappears.
     */
    void deleteReview(String questSeq, String groupSeq) {

        if (WRQuest.setReview(questSeq, groupSeq, false).isSuccess()) {
            refresh();
        } else {
            Log.e("s01c00FeedFragment", "Failed DeleteReviewFeed");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    private QuestFeedAdapter.ItemDeleteHandler itemClickListener = new QuestFeedAdapter.ItemDeleteHandler() {
        @Override
        public void onItemDelete(final WOQuestFeed feed) {
            if (feedType == 3) {
                // The review is removed only after the user confirms the dialog.
                DialogHelper.createRemoveConfirmDialog(context,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteReview(feed.getQuestSeq(), feed.getGroupSeq());
                            }
                        }
                ).show();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is ignored; this call appends the next page without clearing
        // feeds.
        if (requestCode == 5130) {
            fetchFeeds(null);
        }
    }
}
