/*
 * Paged list of quest feeds, shown in a swipe-refresh recycler view with a search box above it.
 * feedType selects which of four server lists loadFeed queries. Each call requests the next five
 * items after those already in quests and passes the page to onFeedFetched, which appends it and
 * stops further paging on an empty page. refreshFeed clears the list and reloads from the start;
 * it runs on pull-to-refresh, on the search key, after a review is deleted, and when a matching
 * QuestChangeEvent arrives. The view fields, adapter and bus are assigned by
 * QuestFeedFragmentGenerated, and initViews must run only after they are set.
 */
package com.branovio.withlearn.view.quest.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestFeed;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.feed.WOQuestList;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.account2.QuestDetailActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QuestFeedFragment extends BaseFragment {
    SuperRecyclerView recyclerView;
    EditText searchText;
    AppBarLayout appBarLayout;
    QuestFeedAdapter adapter;
    QuestChangeEventBus eventBus;

    Toolbar toolbar;

    /**
     * Color of the row dividers added in initViews.
     */
    int dividerColor;

    // 1 recommend, 2 favorite, 3 review, 4 group
    int feedType = 0;
    // group feed
    String groupSeq = "";

    /**
     * When true, requestRefreshFeed ignores bus events.
     */
    private boolean busy;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Shared with the adapter through setItems. Its size is the paging offset, so it must be
     * cleared whenever the feed restarts from the first item.
     */
    private List<WOQuestFeed> quests = new ArrayList<>();
    public Context context;

    /**
     * Called as the list nears its end. The next page is fetched with the current search text, or
     * with no keyword when the box is empty.
     */
    private final OnMoreListener loadMoreListener = new OnMoreListener() {
        @Override
        public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
            if (searchText.getText().toString().isEmpty()) {
                loadFeed(null);
            } else {
                loadFeed(searchText.getText().toString());
            }
        }
    };

    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-up is handled, so one Enter press refreshes once. Key-down and every other
            // action return false and pass on to the view.
            if (event.getAction() != KeyEvent.ACTION_UP)
                return false;

            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                refreshFeed();

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                return true;
            }

            return false;
        }
    };

    /**
     * Deletion applies only to the review feed (type 3). After the user confirms the dialog,
     * deleteReview removes the entry and then refreshes the feed.
     */
    private QuestFeedAdapter.ItemDeleteHandler reviewDeleteListener = new QuestFeedAdapter.ItemDeleteHandler() {
        @Override
        public void onItemDelete(final WOQuestFeed feed) {
            if (feedType == 3) {
                DialogHelper.createRemoveConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReview(feed.getQuestSeq(), feed.getGroupSeq());
                    }
                }).show();
            }
        }
    };

    private QuestDetailActivity.QuestStatListener explainStateListener = new QuestDetailActivity.QuestStatListener() {
        @Override
        public void onStatus(WREnum.QSTAT statusType, int position) {
            // position indexes quests directly, so it must be a valid index into the current list,
            // or get throws IndexOutOfBoundsException.
            quests.get(position).setExplainState(statusType);
            adapter.notifyItemChanged(position);
        }
    };

    // Initialization

    public void initViews() {
        context = getActivity();
        // The listener is registered through a static setter on QuestDetailActivity rather than on
        // an instance.
        QuestDetailActivity.setStatListener(explainStateListener);

        Log.e("s01c00FeedFragment", "afterViews " + feedType);

        // Paired with unregister in onDestroyView(). The bus delivers QuestChangeEvent only to
        // registered subscribers.
        eventBus.register(this);

        // Emptied before it is handed to the adapter, so a recreated view starts paging again from
        // item 1.
        quests.clear();

        adapter.fragment = this;
        adapter.setItems(quests);

        layoutManager = new LinearLayoutManager(context);

        // The cast requires the app bar to sit directly in a CoordinatorLayout; the top margin is
        // then set to 0.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.topMargin = 0;
        appBarLayout.setLayoutParams(params);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).size(12).build());
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeed();
            }
        });
        // The second argument is the threshold for asking for more. onFeedFetched drops it to 0
        // when a page comes back empty, and refreshFeed restores it to 5.
        recyclerView.setupMoreListener(loadMoreListener, 5);

        // With feedType 0 nothing is loaded. Types 3 and 4 configure the adapter before the first
        // load.
        if (feedType != 0) {
            if (feedType == 3) {
                adapter.setItemDeleteHandler(reviewDeleteListener);
            } else if (feedType == 4) {
                adapter.setGroupFeed(true);
            }

            loadFeed(null);
        } else {
            Log.e("s01c00FeedFragment", "onInitView::non type feed!");
        }

        searchText.setOnKeyListener(searchKeyListener);
    }

    // Feed data process

    protected void loadFeed(String keyword) {
        // Bounds derive from the current size: with 10 items loaded, 11 and 15 are passed as the
        // range. With an empty list they are 1 and 5.
        WOQuestList list;
        switch (feedType) {
            case 1:
                list = WRQuestFeed.getRecommendList(quests.size() + 1, quests.size() + 5, keyword);
                break;
            case 2:
                list = WRQuestFeed.getFavoriteList(quests.size() + 1, quests.size() + 5, keyword);
                break;
            case 3:
                list = WRQuestFeed.getReviewList(quests.size() + 1, quests.size() + 5, keyword);
                break;
            case 4:
                list = WRQuestFeed.getGroupFeedList(groupSeq, quests.size() + 1, quests.size() + 5, keyword);
                break;
            default:
                // Any other feedType falls back to a new WOQuestList, so no server request is
                // made.
                list = new WOQuestList();
        }

        // A failed request only logs, leaving quests and the paging threshold unchanged.
        if (list.isSuccess()) {
            List<WOQuestFeed> questList = list.getQuestList();

            onFeedFetched(questList);
        } else {
            Log.e("Feed", "failed fetch");
        }
    }

    protected void onFeedFetched(List<WOQuestFeed> questList) {
        Log.e("FEED", "Fetch Feed");
        // The adapter reads quests on the main thread, so the page is added here, with its notify.
        quests.addAll(questList);

        // An empty page ends paging: the threshold drops to 0 and the progress spinner is hidden.
        if (questList.size() < 1) {
            recyclerView.setupMoreListener(loadMoreListener, 0);
            recyclerView.hideMoreProgress();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    void refreshFeed() {
        // The list is cleared and the adapter notified before the reload, so the offset restarts
        // at 1 and no stale rows are shown.
        quests.clear();
        adapter.notifyDataSetChanged();

        // Re-arms paging in case an earlier empty page set the threshold to 0.
        recyclerView.setupMoreListener(loadMoreListener, 5);

        appBarLayout.setExpanded(false);

        if (searchText.getText().toString().isEmpty()) {
            loadFeed(null);
        } else {
            loadFeed(searchText.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus delivery once the view is gone, pairing with the register call in initViews.
        eventBus.unregister(this);
    }

    @Subscribe
    public void requestRefreshFeed(QuestChangeEvent changeEvent) {
        // ALL refreshes every feed. Each other type refreshes only its matching feed: RECOMMEND
        // type 1, FAVORITE 2, REVIEW 3 and GROUP 4. Nothing refreshes while busy is true.
        if ((changeEvent.refreshType == QuestChangeEvent.RefreshType.ALL
                || (changeEvent.refreshType == QuestChangeEvent.RefreshType.RECOMMEND && feedType == 1)
                || (changeEvent.refreshType == QuestChangeEvent.RefreshType.FAVORITE && feedType == 2)
                || (changeEvent.refreshType == QuestChangeEvent.RefreshType.REVIEW && feedType == 3)
                || (changeEvent.refreshType == QuestChangeEvent.RefreshType.GROUP && feedType == 4))
                && !busy) {
            refreshFeed();
        }
    }

    void deleteReview(String questSeq, String groupSeq) {
        // On success the whole feed reloads from the first item; on failure only a log line is
        // written.
        if (WRQuest.setReview(questSeq, groupSeq, false).isSuccess()) {
            refreshFeed();
        } else {
            Log.e("s01c00FeedFragment", "Failed DeleteReviewFeed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This request code appends another page to the existing list; nothing is cleared first.
        if (requestCode == 5130) {
            loadFeed(null);
        }
    }
}
