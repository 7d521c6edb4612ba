/*
 * A LinearLayout base for a single reply row. A subclass binds its view fields, then chained
 * setters fill in the author, time, text segments, play URL and delete listener. The play and
 * delete buttons stay hidden after reset until setPlayUrl or setOnReplyDeleteListener makes them
 * visible. Every setter needs the views to be bound first.
 */
package com.branovio.withlearn.view.postreply;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.RelativeTimeFormatter;
import com.branovio.withlearn.view.quest.segment.WVSegmentText;
import com.branovio.withlearn.view.account2.s05m03DrawPlayerActivity_;
import com.branovio.withlearn.view.user.UserProfileSection;

import java.sql.Date;

public class PostReplyView extends LinearLayout {

    UserProfileSection userProfile;
    LinearLayout contentLayout;
    LinearLayout attachLayout;
    ImageView playButton;
    ImageView deleteButton;

    /**
     * This id is passed to the delete listener when the delete button is clicked.
     */
    private String replyId;
    private String playUrl;
    private OnReplyDeleteListener deleteListener;

    public PostReplyView(Context context) {
        super(context);
    }

    void reset() {
        FontManager.applyCurrentTypeface(this);
        attachLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);

    }

    //
    // APIs
    //

    public PostReplyView setFeedbackSeq(String id) {
        this.replyId = id;
        return this;
    }

    public PostReplyView setAuthor(String userId, String nickname, String title, WRImage image) {
        userProfile.setUserId(userId)
                .setNickname(nickname)
                .setTitle(title)
                .loadImage(image);

        return this;
    }

    public PostReplyView setCreateDate(Date date) {
        // The date is formatted with RelativeTimeFormatter and shown as the profile's time text.
        userProfile.setTime(RelativeTimeFormatter.format(getContext(), date));
        return this;
    }

    /**
     * Each call adds one more segment, and nothing here removes earlier ones, so a reused view
     * keeps adding text.
     */
    public PostReplyView addSegment(String text) {
        WVSegmentText view = new WVSegmentText(getContext());
        view.titleView.setText(text);
        view.bindData();
        contentLayout.addView(view.getRootView());
        return this;
    }

    public PostReplyView setPlayUrl(String url) {
        this.playUrl = url;
        playButton.setVisibility(View.VISIBLE);
        return this;
    }

    public PostReplyView setOnReplyDeleteListener(OnReplyDeleteListener listener) {
        this.deleteListener = listener;
        // The button becomes visible even when the listener is null. notifyDelete checks for null
        // before using it.
        deleteButton.setVisibility(View.VISIBLE);
        return this;
    }

    public interface OnReplyDeleteListener {
        void onReplyDelete(String replyId);
    }

    //
    // CORE
    //

    void openPlayer() {
        // playUrl is passed as the player's fileKey. It is only set through setPlayUrl, which is
        // also what makes this button visible.
        s05m03DrawPlayerActivity_.intent(getContext()).fileKey(playUrl).start();
    }

    void notifyDelete() {
        if (deleteListener != null) {
            // replyId is null unless setFeedbackSeq was called.
            deleteListener.onReplyDelete(replyId);
        }
    }
}
