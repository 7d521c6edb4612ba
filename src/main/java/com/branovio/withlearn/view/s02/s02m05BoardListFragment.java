/*
 * Shows a group's board posts in a swipe-refreshable, endlessly scrolling list with an optional
 * keyword search. Pages of five posts are fetched by position range and appended to the shared
 * posts list, which the adapter reads by position. Pull-to-refresh, an enter or search key press
 * in the search box, and bus events all go through reloadPosts, which empties the list and starts
 * again from the first page. Scrolling near the end asks for the next page with the keyword the
 * list was loaded with, and an empty page lowers the paging threshold to zero until the next
 * reload. Tapping a row or its images opens the post's detail screen.
 */
package com.branovio.withlearn.view.s02;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRGroupPost;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.post.WOGroupPost;
import com.branovio.withlearn.rest.group.post.WOGroupPostAttach;
import com.branovio.withlearn.rest.group.post.WOGroupPostList;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.RelativeTimeFormatter;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.view.bus.BoardEvent;
import com.branovio.withlearn.view.bus.BoardEventBus;
import com.branovio.withlearn.view.user.UserProfileSection;
import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class s02m05BoardListFragment extends BaseFragment {

    /**
     * Registered in initViews and unregistered in onDestroyView, so bus-triggered reloads stop
     * once the views are gone.
     */
    BoardEventBus eventBus;

    SuperRecyclerView recyclerView;

    EditText searchEditText;

    AppBarLayout appBar;

    WOGroupMyGroup myGroup;

    /**
     * Only source of rows for the adapter; its size also gives the start of the next page range.
     */
    List<WOGroupPost> posts = new ArrayList<WOGroupPost>();
    BoardAdapter adapter;
    /**
     * Keyword of the current list, null for an unfiltered one; later pages reuse it so one list is
     * not mixed from different searches.
     */
    private String loadedKeyword;

    /**
     * Needs eventBus, recyclerView, searchEditText and myGroup already set. Wires refresh and
     * paging, then loads the first unfiltered page before the search listener is attached.
     */
    void initViews() {
        eventBus.register(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BoardAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPosts();
            }
        });
        // The threshold 5 here matches the page size asked for in loadPosts; updateLoadState sets
        // it to 0 when a page comes back empty.
        recyclerView.setupMoreListener(moreListener, 5);

        loadPosts(null);

        searchEditText.setOnKeyListener(keyListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the threshold back to 5 on every resume, undoing a 0 left by an earlier empty page.
        recyclerView.setupMoreListener(moreListener, 5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    void reloadPosts() {
        // Clearing first makes the next page range start at 1 again, since the range is derived
        // from posts.size().
        posts.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setupMoreListener(moreListener, 5);

        appBar.setExpanded(false);
        // An empty search box loads with a null keyword rather than an empty one.
        if (searchEditText.getText().toString().isEmpty()) {
            loadPosts(null);
        } else {
            loadPosts(searchEditText.getText().toString());
        }
    }

    @Subscribe
    public void requestGroupPostEvent(BoardEvent event) {
        // Other targets are ignored; ALL and GROUP_POST both restart the list.
        if (event.target == BoardEvent.EventTarget.ALL || event.target == BoardEvent.EventTarget.GROUP_POST) {
            reloadPosts();
        }
    }

    protected void loadPosts(String keyword) {
        loadedKeyword = keyword;
        // With 10 posts loaded the range passed is 11 to 15; with an empty list it is 1 to 5.
        WOGroupPostList  postList = WRGroupPost.getPostList(myGroup.getSeq(), posts.size() + 1, posts.size() + 5, keyword);
        // A failed request leaves the list unchanged. On the main thread the more-progress is
        // hidden and the page request ended, so that scrolling asks for the page again.
        if (!postList.isSuccess()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.hideMoreProgress();
                    recyclerView.setLoadingMore(false);
                }
            });
            return;
        }

        updateLoadState(postList.getGroupPosts());
    }

    protected void updateLoadState(List<WOGroupPost> addedPosts) {
        // The adapter reads posts on the main thread, so the page is added here, with its notify.
        posts.addAll(addedPosts);
        // An empty page means there is nothing more to load
        if (addedPosts.size() < 1) {
            // A threshold of 0 replaces the usual 5; reloadPosts and onResume put it back.
            recyclerView.setupMoreListener(moreListener, 0);
            recyclerView.hideMoreProgress();
        } else {
            // No notify is sent for an empty page, since the list did not change.
            adapter.notifyDataSetChanged();
        }
    }

    private final OnMoreListener moreListener = new OnMoreListener() {
        @Override
        public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
            // The next page uses the keyword the current list was loaded with. Text typed without
            // pressing enter applies only after the list restarts.
            loadPosts(loadedKeyword);
        }
    };

    /**
     * The position is the one captured when the row was bound, read against the current posts
     * list.
     */
    public void openPost(int position) {
        WOGroupPost post = posts.get(position);

        s02m05BoardDetailActivity_
                .builder(this)
                .myGroup(myGroup)
                .postSeq(post.getSeq())
                .start();
    }

    public class BoardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m05_board_click)
        public LinearLayout boardClick;

        @BindView(R.id.wl_s02m05_board_profile)
        public UserProfileSection userProfile;

        @BindView(R.id.wl_s02m05_board_txt)
        public TextView contentTextView;

        @BindView(R.id.wl_s02m05_board_image)
        public ImageView contentImageView;

        @BindView(R.id.wl_s02m05_board_scroll)
        public HorizontalScrollView scrollView;

        @BindView(R.id.wl_s02m05_board_images)
        public LinearLayout imagesLayout;

        @BindView(R.id.wl_s02m05_board_count)
        public TextView countTextView;

        public BoardViewHolder(View itemView) {
            super(itemView);
            // Fonts are applied after binding, over the whole row tree; the cast requires the row
            // layout's root to be a ViewGroup.
            ButterKnife.bind(this, itemView);
            FontManager.applyCurrentTypeface((ViewGroup) itemView);
        }
    }

    public class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_ attributes of the row's root are not applied.
            View root = View.inflate(getActivity(), R.layout.item_s02m05_board, null);
            return new BoardViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BoardViewHolder) holder, position);
        }

        private void bindViewHolder(BoardViewHolder holder, int position) {
            final WOGroupPost post = posts.get(position);

            // The listener is replaced on every bind, so a reused holder opens the post at the
            // position it was last bound to.
            holder.boardClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(position);
                }
            });
            holder.userProfile
                    .setUserId(post.getUserSeq())
                    .setNickname(post.getUserNickname())
                    .loadImage(post.getUserImage())
                    .setTitle(post.getUserAvata());

            String date = RelativeTimeFormatter.format(getActivity(), post.getCreateDate());
            holder.userProfile.setTime(date);

            holder.contentTextView.setText(post.getContent());
            holder.countTextView.setText(String.valueOf(post.getReplyCount()));

            List<WOGroupPostAttach> attaches = post.getAttaches();
            // Three layouts by attachment count: none hides both image areas, one fills the single
            // image view, and two or more build a horizontal row of thumbnails.
            if (attaches.size() == 0) {
                holder.contentImageView.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
            } else if (attaches.size() == 1) {
                holder.contentImageView.setVisibility(View.VISIBLE);
                holder.imagesLayout.setVisibility(View.GONE);
                WOGroupPostAttach attach = attaches.get(0);
                WRImage wrImage = new WRImage(attach.getUrl());
                wrImage.inject(holder.contentImageView);
            } else {
                // Taps on the thumbnail strip itself, outside the images, also open the post.
                holder.scrollView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPost(position);
                    }
                });
                holder.contentImageView.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.VISIBLE);
                // Thumbnails from an earlier bind are removed first, or rebinding the holder would
                // append a second set.
                holder.imagesLayout.removeAllViews();
                // Each thumbnail is a third of the screen width minus its 5-pixel margins on both
                // sides. At 1080 pixels wide, 350 plus 10 makes 360, so three fit across and any
                // more scroll sideways.
                int size = getResources().getDisplayMetrics().widthPixels / 3 - 10;
                for (WOGroupPostAttach eachAttach : attaches) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.setMargins(5, 5, 5, 5);
                    WRImage wrImage = new WRImage(eachAttach.getUrl());
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPost(position);
                        }
                    });
                    wrImage.inject(imageView);
                    holder.imagesLayout.addView(imageView);
                }
            }
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so a holder is only reused for the same
            // position.
            return position;
        }
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-up is handled; key-down and other actions return false and reach the text
            // field as usual.
            if (event.getAction() != KeyEvent.ACTION_UP) return false;
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH) return false;

            reloadPosts();

            // Hide KeyBoard
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);

            // Returning true marks the enter or search key as handled.
            return true;
        }
    };

}
