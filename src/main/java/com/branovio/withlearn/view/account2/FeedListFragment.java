/*
 * Shows one paged list of quest feed items, chosen by the "targetListType" argument, in a
 * SuperRecyclerView with a search box, swipe-to-refresh and load-more. setupViews must run after
 * recyclerView, searchText, appBarLayout, dividerColor and busHelper are set. It wires the adapter
 * and listeners and loads the first page. Every load goes through loadFeed, which asks for the
 * five items after those already held in feedItems and passes the result to onFeedFetched to
 * append. refresh empties feedItems and starts over with the search text; a swipe, the search key,
 * a matching bus event or a successful review delete can trigger it. FeedAdapter draws feedItems
 * and opens a screen chosen from each item's owner, quest type and explain state.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestFeed;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.feed.WOQuestList;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.view.ActivityStack;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.custom.BaseItemAdapter;
import com.branovio.withlearn.view.custom.ItemViewHolder;
import com.branovio.withlearn.view.draw.WVDrawingPadActivity_;
import com.branovio.withlearn.view.quest.feed.QuestFeedAdapter;
import com.branovio.withlearn.view.quest.feed.QuestFeedItemView;
import com.branovio.withlearn.view.quest.feed.QuestFeedItemViewImpl;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeedListFragment extends BaseFragment {
    // 0: none, 1: recommend, 2: favorite, 3: review
    int listType = 0;

    SuperRecyclerView recyclerView;
    EditText searchText;
    AppBarLayout appBarLayout;
    FeedAdapter adapter;
    QuestChangeEventBus busHelper;

    int dividerColor;
    private Context activityContext;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds every page fetched since the last refresh; its size sets where the next page starts.
     */
    private List<WOQuestFeed> feedItems = new ArrayList<>();
    /**
     * Checked by requestRefreshFeed, which ignores bus events while it is true.
     */
    private boolean loading;

    /**
     * Runs when the user nears the end of the list. It fetches the next page with the current
     * search text, or with a null keyword when the box is empty, so paging keeps the active
     * search.
     */
    private final com.malinskiy.superrecyclerview.OnMoreListener loadMoreListener = new com.malinskiy.superrecyclerview.OnMoreListener() {
        @Override
        public void onMoreAsked(int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
            if( searchText.getText().toString().isEmpty() ) {
                loadFeed(null);
            }else {
                loadFeed(searchText.getText().toString());
            }
        }
    };

    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on key-up keeps one press from firing twice, once on down and once on
            // up.
            if( event.getAction() != KeyEvent.ACTION_UP ) return false;

            // Enter or search restarts the list with the typed text and then hides the soft
            // keyboard. Returning true consumes the key so the EditText does not also handle it.
            if( keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                refresh();

                ((InputMethodManager)activityContext.getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchText.getWindowToken(), 0);

                return true;
            }

            return false;
        }
    };

    /**
     * Given to the adapter only for review lists (listType 3) and checks that type again itself.
     * The delete runs only after the user confirms the dialog.
     */
    private QuestFeedAdapter.ItemDeleteHandler itemDeleteHandler = new QuestFeedAdapter.ItemDeleteHandler() {
        @Override
        public void onItemDelete(WOQuestFeed feed) {
            if( listType == 3 ) {
                DialogHelper.createRemoveConfirmDialog(activityContext,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteReview(feed.getQuestSeq(), feed.getGroupSeq());
                            }
                        }
                ).show();
            }
        }
    };



    /**
     * Needs the view fields, dividerColor and busHelper set beforehand. It registers on the bus
     * here and onDestroyView unregisters, so each call must be paired with a destroy of the view.
     */
    void setupViews() {
        activityContext = getContext();
        // getInt yields 0 when the key is missing, and type 0 skips the first load below.
        listType = getArguments().getInt("targetListType");
        Log.e("s01c00FeedFragment", "afterViews "+listType);

        busHelper.register(this);

        // Clearing drops items left from an earlier view of this fragment, so a recreated view
        // starts again from the first page.
        feedItems.clear();

        adapter = new FeedAdapter(activityContext);
        adapter.setItems(feedItems);

        layoutManager = new LinearLayoutManager(activityContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                    .color(dividerColor)    .size(12).build());
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The 5 is the load-more threshold. onFeedFetched sets it to 0 once a page comes back
        // empty, and refresh sets it back to 5.
        recyclerView.setupMoreListener(loadMoreListener, 5);

        if( listType != 0 ) {
            if( listType == 3) adapter.setItemDeleteHandler(itemDeleteHandler);
            loadFeed(null);
        }else {
            Log.e("s01c00FeedFragment", "onInitView::non type feed!");
        }

        searchText.setOnKeyListener(searchKeyListener);
    }

    /**
     * Each page spans the five positions after the held items, counted from 1. With 10 items held
     * it asks for 11 to 15; with none it asks for 1 to 5. A null keyword means no search. A failed
     * fetch is only logged and feedItems stays as it was. The request runs on the calling thread,
     * and QuestListFragment moves it off the main thread.
     */
    protected void loadFeed(String keyword) {
        WOQuestList woQuestList;
        switch (listType) {
            case 1:
                woQuestList = WRQuestFeed.getRecommendList(feedItems.size() + 1, feedItems.size() + 5, keyword);
                break;
            case 2:
                woQuestList = WRQuestFeed.getFavoriteList(feedItems.size() + 1, feedItems.size() + 5, keyword);
                break;
            case 3:
                woQuestList = WRQuestFeed.getReviewList(feedItems.size() + 1, feedItems.size() + 5, keyword);
                break;
            // listType 0 or any unknown type sends no server request.
            default:
                woQuestList = new WOQuestList();
                break;
        }
        if( woQuestList.isSuccess()) {
            List<WOQuestFeed> list = woQuestList.getQuestList();
            onFeedFetched(list);
        }else {
            Log.e("Feed", "failed fetch");
        }
    }

    /**
     * Appends the page even when it is empty. An empty page is taken as the end of the list, so
     * load-more is switched off and its spinner hidden instead of notifying the adapter.
     */
    protected void onFeedFetched(List<WOQuestFeed> list) {
        Log.e("FEED", "Fetch Feed");
        // The adapter reads feedItems on the main thread, so the page is added here, with its
        // notify.
        feedItems.addAll(list);
        if( list.size() < 1 ) {
            recyclerView.setupMoreListener(loadMoreListener, 0);
            recyclerView.hideMoreProgress();
        }else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Order matters. The list is emptied and the adapter notified before the load, so the new
     * first page is requested from position 1 and the adapter is never left showing rows for items
     * already removed. Re-arming load-more undoes the switch-off an empty page may have left.
     */
    void refresh() {
        feedItems.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setupMoreListener(loadMoreListener, 5);
        // Collapses the app bar that holds the search box.
        appBarLayout.setExpanded(false);

        if( searchText.getText().toString().isEmpty() ) {
            loadFeed(null);
        }else {
            loadFeed(searchText.getText().toString());
        }
    }


    /**
     * Refreshes for ALL, or for the event type that matches this list: RECOMMEND for 1, FAVORITE
     * for 2, REVIEW for 3. For example, a FAVORITE event refreshes only a favorite list. Nothing
     * happens while loading is true.
     */
    @com.squareup.otto.Subscribe
    public void requestRefreshFeed(QuestChangeEvent event) {
        if( ((event.refreshType == QuestChangeEvent.RefreshType.ALL)
                || (event.refreshType == QuestChangeEvent.RefreshType.RECOMMEND && listType == 1)
                || (event.refreshType == QuestChangeEvent.RefreshType.FAVORITE && listType == 2)
                || (event.refreshType == QuestChangeEvent.RefreshType.REVIEW && listType == 3))
                && !loading ) {
            refresh();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in setupViews so the bus stops delivering events once the
        // view is gone.
        busHelper.unregister(this);
    }

    /**
     * Sends setReview with false for the given pair and reloads from the first page on success. A
     * failure is only logged and the list stays as it is.
     */
    void deleteReview(String questSeq, String reviewSeq) {
        WOResponse woResponse = WRQuest.setReview(questSeq, reviewSeq, false);
        if( woResponse.isSuccess() ) {
            refresh();
        }else {
            Log.e("s01c00FeedFragment", "Failed DeleteReviewFeed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5130: request code used when answering a quest from the feed
        if( requestCode == 5130 ) {
            loadFeed(null);
        }
    }

    void onProfileExit() {
        Log.d("tagback", "profileexit");
    }


    /**
     * Binds each WOQuestFeed to a QuestFeedItemView and chooses which screen an item click opens.
     */
    public class  FeedAdapter extends BaseItemAdapter<WOQuestFeed, QuestFeedItemView, ItemViewHolder<QuestFeedItemView>> {
        Context context;
        /**
         * Receives the current activity before a result screen opens for a quest in state correct,
         * ng or wait.
         */
        private ActivityStack sessionHelper = ActivityStack.getInstance();
        private QuestFeedAdapter.ItemDeleteHandler itemDeleteHandler;
        private boolean isGroupFeed;

        public FeedAdapter(Context context) {
            this.context = context;
        }

        public void setItemDeleteHandler(QuestFeedAdapter.ItemDeleteHandler handler) {
            itemDeleteHandler = handler;
        }

        @Override
        protected QuestFeedItemView createItemView(ViewGroup viewGroup, int i) {
            return QuestFeedItemViewImpl.create(context);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder<QuestFeedItemView> viewHolder, int i) {
            QuestFeedItemView view = viewHolder.getView();
            WOQuestFeed feed = items.get(i);
            view.bindFeed(feed);
            if( itemDeleteHandler != null ) view.setItemDeleteHandler(itemDeleteHandler);
            if( isGroupFeed ) view.setIsGroupFeedItem(true);

            // The click handler reads the bound item back from this tag.
            view.setTag(feed);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WOQuestFeed inData = (WOQuestFeed)v.getTag();
                    // The user's own items open s05m11MyQuestResultActivity_. Other users' items
                    // branch first on quest type and then on explain state.
                    if( Session.getInstance().getUserSeq().equals(inData.getUserSeq())) {
                        s05m11MyQuestResultActivity_.intent(context)
                                .questFeed(inData)
                                .groupName(inData.getGroupName())
                                .groupSeq(inData.getGroupSeq())
                                .start();
                    }else {
                        // Lecture quests always open the result screen, whatever their explain
                        // state.
                        if( inData.getQuestType() == WREnum.QTYPE.lecture ) {
                            s05m11QuestResultActivity_.intent(context)
                                    .questFeed(inData)
                                    .groupName(inData.getGroupName())
                                    .groupSeq(inData.getGroupSeq())
                                    .position(i)
                                    .start();
                        }else {
                            // Unanswered (not) quests open an answer screen for a result, and
                            // correct, ng and wait open the result screen. Any other state does
                            // nothing.
                            switch (inData.getExplainState()) {
                                case not:
                                    if( inData.getQuestType() == WREnum.QTYPE.explain ) {
                                        // Request code 5130 matches the check in onActivityResult(int, int,
                                        // Intent).
                                        WVDrawingPadActivity_.builder(context)
                                                .questFeed(inData).position(i).startForResult(5130);
                                    }else {
                                        s05m13AnswerInputActivity_.intent(context)
                                                .questFeed(inData).position(i).startForResult(5130);
                                    }
                                    break;
                                case correct:
                                case ng:
                                case wait:
                                    // Casts the adapter's context to Activity, so the adapter must
                                    // be built with an activity context.
                                    sessionHelper.push((Activity)context);
                                    s05m11QuestResultActivity_.intent(context)
                                            .questFeed(inData)
                                            .groupName(inData.getGroupName())
                                            .groupSeq(inData.getGroupSeq())
                                            .start();
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

}
