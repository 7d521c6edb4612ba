/*
 * Shows one group post and its replies in a single list. Row 0 is the post, and each later row is
 * a reply, so list position p maps to replies index p - 1. initViews sets up the toolbar and
 * adapter, then calls loadPost, which fetches the post, stores it in post and calls showPost to
 * refill replies and redraw the list. A pull to refresh, an UPDATE event for group posts, and each
 * successful reply delete or submit all go through loadPost again. Modify and delete controls
 * appear only when the row's user matches the session user.
 */
package com.branovio.withlearn.view.s02;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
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
import com.branovio.withlearn.rest.group.post.WOGroupPostReply;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.RelativeTimeFormatter;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.account2.s05m14BigImageActivity_;
import com.branovio.withlearn.view.bus.BoardEvent;
import com.branovio.withlearn.view.bus.BoardEventBus;
import com.branovio.withlearn.view.user.UserProfileSection;
import com.branovio.withlearn.view.widget.GrayImageButton;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class s02m05BoardDetailActivity extends BaseActivity {

    /**
     * Sequence of the post to show; it is sent with the group's seq in every read and delete
     * request.
     */
    String postSeq;

    /**
     * Group the post belongs to; if none is supplied, initViews builds one from groupName and
     * groupSeq.
     */
    WOGroupMyGroup group;

    String groupName;

    String groupSeq;

    SuperRecyclerView boardList;

    TextView replyInput;

    GrayImageButton submitButton;

    /**
     * Registered in initViews and unregistered in onDestroy; it carries both the UPDATE events
     * this screen reacts to and the REMOVED event it posts.
     */
    BoardEventBus eventBus;
    BoardAdapter adapter;
    /**
     * Last successfully loaded post; it is null until the first load succeeds, and bindDetail
     * draws nothing before then.
     */
    WOGroupPost post;
    /**
     * Holds only the replies of the last loaded post. showPost refills it on the main thread, where
     * the adapter reads it.
     */
    List<WOGroupPostReply> replies = new ArrayList<WOGroupPostReply>();
    /**
     * Set only by modifyPost, from the post's attachments, and passed to the edit screen.
     */
    ArrayList<WOGroupPostAttach> attaches = new ArrayList<WOGroupPostAttach>();
    /**
     * Margin in pixels put on every side of each attached image; it is truncated to an int when
     * applied.
     */
    float imageMargin;

    /**
     * Expects eventBus, boardList and the group fields to be set already. Registering before the
     * first load means an UPDATE event can trigger a reload from this point on.
     */
    void initViews() {
        eventBus.register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

        // Fallback when no group object arrived: a bare group with only a name and a seq, which
        // covers the toolbar title and the seq used in every request.
        if(group == null) {
            group = new WOGroupMyGroup();
            group.setName(groupName);
            group.setSeq(groupSeq);
        }

        final ToolbarHelper helper = ToolbarHelper.createFor(this);
        helper.setTitleText(group.getName());
        helper.setBackgroundRes(R.drawable.group_title);
        setSupportActionBar(helper.applyDefaultNavIcon());

        boardList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BoardAdapter();
        boardList.setAdapter(adapter);
        // Pulling the list down reloads the post together with its replies.
        boardList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPost();
            }
        });

        loadPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        eventBus.unregister(this);
    }

    @Subscribe
    public void requestGroupPostEvent(BoardEvent event) {
        // Reloads only for UPDATE actions aimed at group posts or at all targets; a REMOVED
        // action, for example, is ignored here.
        if(event.target == BoardEvent.EventTarget.ALL || event.target == BoardEvent.EventTarget.GROUP_POST) {
            if(event.action == BoardEvent.EventAction.UPDATE) {
                loadPost();
            }
        }
    }

    /**
     * On success this replaces post and shows it with its replies. On failure it shows an error
     * dialog whose button closes the screen, and replies keeps those last shown.
     */
    protected void loadPost() {
        WOGroupPost loaded = WRGroupPost.readPost(group.getSeq(), postSeq);
        if (loaded.isSuccess()){
            post = loaded;
            showPost();
        }
        else {
            DialogHelper.showOnMainThread(DialogHelper.createSystemErrorDialog(this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button leaves the screen, because the post could not be read.
                            finish();
                        }
                    }));
        }
    }

    /**
     * Re-enables the send button that resetReplyInput disabled. It then copies the post's replies
     * into the list the adapter counts, so 3 replies give 4 rows.
     */
    protected void showPost() {
        submitButton.setEnabled(true);
        // Cleared first, so replies from the previous load are not kept alongside the new ones.
        replies.clear();
        replies.addAll(post.getReply());
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes an index into replies, not a list position. On success the whole post is reloaded
     * rather than one row being removed locally. On failure only a log line is written, and the
     * list stays as it was.
     */
    public void deleteReply(final int position) {
        final WOGroupPostReply reply = replies.get(position);
        if (WRGroupPost.deletePostReply(group.getSeq(), reply.getSeq()).isSuccess()) {
            loadPost();
        }else{
            Log.i("Board Detail","delete reply failed");
        }
    }

    /**
     * Nothing is deleted unless the dialog's confirm button is pressed; a new dialog is built and
     * shown on each call. Example: the delete icon on list position 2 removes replies index 1.
     */
    public void confirmDelete(final int position) {
        DialogHelper.createRemoveConfirmDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //0은 게시글, 그 외는 댓글 (목록 위치 - 1)
                if (position == 0) {
                    deletePost();
                } else {
                    deleteReply(position - 1);
                }
            }
        }).show();
    }

    /**
     * Holder for row 0. It binds its views by annotation, then applies the current typeface to the
     * whole row.
     */
    public class BoardDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m05_detail_profile)
        public UserProfileSection userProfile;
        @BindView(R.id.wl_s02m05_detail_txt)
        public TextView contentTextView;
        @BindView(R.id.wl_s02m05_detail_images)
        public LinearLayout imagesLayout;
        @BindView(R.id.wl_s02m05_detail_modify)
        public LinearLayout modifyLayout;
        @BindView(R.id.wl_s02m05_detail_delete)
        public LinearLayout deleteLayout;
        /**
         * Parent of the modify and delete controls; its visibility alone decides whether they are
         * shown.
         */
        @BindView(R.id.wl_s02m05_detail_managerbtn)
        public TableLayout managerBtnLayout;

        public BoardDetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Casts the row root to ViewGroup, so the row layout's root must be one.
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }

    }

    /**
     * Holder for every row after the first.
     */
    public class BoardReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m05_reply_profile)
        public UserProfileSection userProfile;
        @BindView(R.id.wl_s02m05_reply_txt)
        public TextView contentTextView;
        @BindView(R.id.wl_s02m05_reply_delete)
        public ImageView deleteImageView;

        public BoardReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }

    /**
     * Uses two view types, 0 for the post row and 1 for reply rows, chosen purely by position.
     */
    public class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if(viewType == 0) {
                // Inflated without a parent, so layout params on the row's root are not taken from
                // the list.
                view = View.inflate(getBaseContext(), R.layout.item_s02m05_board_detail, null);
                return new BoardDetailViewHolder(view);
            } else {
                view = View.inflate(getBaseContext(), R.layout.item_s02m05_board_reply, null);
                return new BoardReplyViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 always got view type 0 and so a BoardDetailViewHolder, which keeps these
            // casts matched.
            if(position == 0) {
                bindDetail((BoardDetailViewHolder) holder);
            } else {
                bindReply((BoardReplyViewHolder) holder, position);
            }
        }

        /**
         * Fills the post row from post; while post is still null, the holder is left as it was.
         */
        private void bindDetail(BoardDetailViewHolder holder) {
            if (post != null) {

                //수정, 삭제 레이아웃은 작성자에게만 표시
                if(post.getUserSeq().equals(Session.getInstance().getUserSeq())) {
                    holder.managerBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.managerBtnLayout.setVisibility(View.GONE);
                }

                holder.userProfile.setUserId(post.getUserSeq())
                        .loadImage(post.getUserImage())
                        .setNickname(post.getUserNickname())
                        .setTitle(post.getUserAvata());
                String time = RelativeTimeFormatter.format(getBaseContext(),post.getCreateDate());
                holder.userProfile.setTime(time);

                holder.contentTextView.setText(post.getContent());
                // Cleared first because a rebound row would otherwise keep the images from its
                // previous bind in addition to the new ones.
                holder.imagesLayout.removeAllViews();
                // Adds one full-width ImageView per attachment, with imageMargin on all four
                // sides. An empty attachment list leaves the area empty.
                for (final WOGroupPostAttach attach : post.getAttaches()) {
                    final WRImage image = new WRImage(attach.getUrl());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = (int) imageMargin;
                    params.setMargins(margin, margin, margin, margin);
                    final ImageView view = new ImageView(getBaseContext());
                    view.setLayoutParams(params);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    image.inject(view);
                    holder.imagesLayout.addView(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the large-image screen with the image's key. NEW_TASK is
                            // needed because the start goes through the base context rather than
                            // the activity.
                            Intent intent = new Intent(getBaseContext(), s05m14BigImageActivity_.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("targetImage", image.getImageKey());
                            intent.putExtra("isModel",true);
                            getBaseContext().startActivity(intent);
                        }
                    });
                }

                // These listeners are replaced on every bind, so they always act on the current
                // post.
                holder.modifyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modifyPost();
                    }
                });

                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDelete(0);
                    }
                });
            }
        }

        /**
         * Fills a reply row from replies[position - 1]; position 1, for example, shows replies
         * index 0. The delete icon keeps the list position, which confirmDelete turns back into
         * the index.
         */
        private void bindReply(BoardReplyViewHolder holder, final int position) {
            Session.getInstance();
            final WOGroupPostReply reply = replies.get(position - 1);

            if (reply != null) {

                // Only the reply's own author sees the delete icon.
                if(reply.getUserSeq().equals(Session.getInstance().getUserSeq())) {
                    holder.deleteImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteImageView.setVisibility(View.GONE);
                }

                holder.userProfile.setUserId(reply.getUserSeq())
                        .loadImage(reply.getUserImage())
                        .setNickname(reply.getUserNickname())
                        .setTitle(reply.getUserAvata());
                String time = RelativeTimeFormatter.format(getBaseContext(),reply.getCreateDate());
                holder.userProfile.setTime(time);

                holder.contentTextView.setText(reply.getContent());

                holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDelete(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The extra row is the post row. It is counted even before the post loads, so zero
            // replies still give one row.
            return replies.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }
    }

    /**
     * Opens the post editor in modify mode, prefilled with this post's content, attachments, group
     * and postSeq.
     */
    void modifyPost() {
        attaches = (ArrayList<WOGroupPostAttach>) post.getAttaches();
        s02m04GroupPostActivity_.createBuilder(this)
                .modifyMode(true)
                .attaches(attaches)
                .group(group)
                .content(post.getContent())
                .postSeq(postSeq)
                .start();
    }

    /**
     * Reads post.getSeq(), so it relies on a loaded post. On success, onPostDeleted broadcasts the
     * removal and closes the screen; on failure it only logs, and the screen stays.
     */
    public void deletePost() {
        if(WRGroupPost.deletePost(group.getSeq(), post.getSeq()).isSuccess()) {
            onPostDeleted();
        }else{
            Log.i("BoardDetail","delete board failed");
        }
    }

    /**
     * Tells bus listeners that this post was removed, then closes the screen with RESULT_CANCELED.
     */
    protected void onPostDeleted() {
        eventBus.post(new BoardEvent(BoardEvent.EventTarget.GROUP_POST,
                BoardEvent.EventAction.REMOVED, post.getSeq()));
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Sends the input text as it is, empty text included. On success, resetReplyInput clears the
     * box and reloads. On failure, the text stays in the box.
     */
    public void submitReply() {
        String replyInputValue = replyInput.getText().toString();
        Log.i("BoardDetail", "groupSeq : " + group.getSeq() + " postSeq : " + post.getSeq() + " reply : " + replyInputValue);
        if(WRGroupPost.registPostReply(group.getSeq(), post.getSeq(), replyInputValue).isSuccess()){
            resetReplyInput();
        } else {
            Log.i("Board Detail","regist reply failed");
        }
    }

    /**
     * Disables the send button until showPost re-enables it after the reload. It clears the box,
     * hides the keyboard and drops focus, then reloads so the new reply appears.
     */
    public void resetReplyInput() {
        submitButton.setEnabled(false);
        replyInput.setText("");
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        replyInput.clearFocus();
        loadPost();
    }

    /**
     * Called when the toolbar's home button is pressed.
     */
    void closeScreen() {
        finish();
    }



}
