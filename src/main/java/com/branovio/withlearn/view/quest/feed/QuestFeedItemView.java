/*
 * Renders one quest feed card. bindFeed fills the header, counters, and type and state icons,
 * rebuilds the body from the quest's segments, and sets up two popup menus that share one item
 * listener. The state button plays three roles: an explain-state menu, a close button when a
 * delete handler is set, or hidden for the user's own quests and for lectures. Later steps in
 * bindFeed override earlier ones. The feed field holds the quest bound last, and click listeners
 * and the favorite toggle read it when they run. The view fields are assigned by
 * QuestFeedItemViewImpl.onViewChanged and must be set before bindFeed, which dereferences them.
 */
package com.branovio.withlearn.view.quest.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRCustomService;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.RelativeTimeFormatter;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.custom.PopupMenuHelper;
import com.branovio.withlearn.view.draw.WVDrawingPadActivity_;
import com.branovio.withlearn.view.quest.segment.BaseQuestSegment;
import com.branovio.withlearn.view.quest.segment.WVSegmentChoice;
import com.branovio.withlearn.view.quest.segment.WVSegmentImage;
import com.branovio.withlearn.view.quest.segment.WVSegmentLecture;
import com.branovio.withlearn.view.quest.segment.WVSegmentText;
import com.branovio.withlearn.view.quest.segment.WVSegmentTitle;
import com.branovio.withlearn.view.quest.segment.YouTubeQuestSegment;
import com.branovio.withlearn.view.s02.s02m02GroupContainerActivity_;
import com.branovio.withlearn.view.account2.s05m00ReportActivity_;
import com.branovio.withlearn.view.account2.s05m11QuestResultActivity_;
import com.branovio.withlearn.view.account2.s05m13AnswerInputActivity_;
import com.branovio.withlearn.view.user.UserProfileSection;

import org.androidannotations.api.UiThreadExecutor;

public class QuestFeedItemView extends CardView {
    private WOQuestFeed feed;

    /**
     * These view fields stay null in this class until a subclass assigns them from the inflated
     * layout.
     */
    UserProfileSection userProfileView;

    public TextView groupNameView;

    public TextView tagView;

    public TextView recommendCountView;

    public TextView explainCountView;

    public TextView commentCountView;

    public AppCompatImageButton stateButton;

    public ImageView lectureIcon;

    public ImageView typeIcon;

    public LinearLayout segmentLayout;

    public AppCompatImageButton moreButton;

    public LinearLayout explainLayout;

    /**
     * Rebuilt on every bind; onFavoriteResult changes this menu's third item icon, so it must
     * exist when a favorite result arrives.
     */
    private PopupMenuHelper moreMenu;

    private PopupMenuHelper stateMenu;

    public QuestFeedItemView(Context context) {
        super(context);
    }

    /**
     * When true, setupGroupClick removes the group-name click listener; when false, tapping the
     * name opens that group's screen.
     */
    private boolean groupFeedItem;

    /**
     * The adapter calls this after bindFeed, so the group-name listener is refreshed right away
     * instead of waiting for the next bind.
     */
    public void setIsGroupFeedItem(boolean groupFeedItem) {
        this.groupFeedItem = groupFeedItem;
        setupGroupClick();
    }

    private QuestFeedAdapter.ItemDeleteHandler itemDeleteHandler;
    /**
     * Turns the state button into a close button at once; bindFeed also reapplies this whenever a
     * handler is set, because its own state-button setup would replace the close icon and click.
     */
    public void setItemDeleteHandler(QuestFeedAdapter.ItemDeleteHandler itemDeleteHandler) {
        this.itemDeleteHandler = itemDeleteHandler;
        setupCloseButton();
    }

    /**
     * Applies the current typeface to the whole card; QuestFeedItemViewImpl calls it once the
     * child views are found.
     */
    void bindViews() {
        FontManager.applyCurrentTypeface(this);
    }

    public void bindFeed(final WOQuestFeed feed) {
        this.feed = feed;
        // setupMoreMenu reads this.feed for the favorite icon, so the assignment above must come
        // first.
        setupMoreMenu(feed);
        // Lecture quests show a lecture icon and get no state menu; every other quest gets the
        // explain-state popup on stateButton.
        if (feed.getQuestType() == WREnum.QTYPE.lecture) {
            lectureIcon.setVisibility(VISIBLE);
            stateButton.setVisibility(GONE);
        } else {
            lectureIcon.setVisibility(GONE);
            stateButton.setVisibility(VISIBLE);
            setupStateMenu(feed);
        }

        groupNameView.setText(feed.getGroupName());

        userProfileView
                .setUserId(feed.getUserSeq())
                .setNickname(feed.getUserNickname())
                .setTitle(feed.getUserTitle())
                .loadImage(feed.getUserImage());

        recommendCountView.setText(String.format("%d", feed.getRecommendCount()));
        explainCountView.setText(String.format("%d", feed.getExplainCount()));
        commentCountView.setText(String.format("%d", feed.getCommentCount()));

        // Type icon order: lecture, then quests with an audio segment, then plain questions. Only
        // lectures hide the explain counter row.
        if (feed.getQuestType() == WREnum.QTYPE.lecture) {
            typeIcon.setImageResource(R.drawable.icon_lecture);
            explainLayout.setVisibility(GONE);
        } else if (feed.isContainAudioSegment()) {
            typeIcon.setImageResource(R.drawable.icon_exam_play);
            explainLayout.setVisibility(VISIBLE);
        } else {
            typeIcon.setImageResource(R.drawable.icon_question);
            explainLayout.setVisibility(VISIBLE);
        }


        // Reset to FIT_END on every bind, so a recycled card that last showed a lecture
        // (FIT_CENTER) returns to the default scale.
        stateButton.setScaleType(ImageView.ScaleType.FIT_END);

        // The background follows the explain state; a state outside these four leaves whatever
        // background the button already had.
        if (feed.getQuestType() == WREnum.QTYPE.lecture) {
            stateButton.setBackgroundResource(R.drawable.title_icon_lecture);
            stateButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (feed.getExplainState() == WREnum.QSTAT.not) {
            stateButton.setBackgroundResource(R.drawable.title_icon_none);
        } else if (feed.getExplainState() == WREnum.QSTAT.correct) {
            stateButton.setBackgroundResource(R.drawable.title_icon_correct);
        } else if (feed.getExplainState() == WREnum.QSTAT.wait) {
            stateButton.setBackgroundResource(R.drawable.title_icon_wait);
        } else if (feed.getExplainState() == WREnum.QSTAT.ng) {
            stateButton.setBackgroundResource(R.drawable.title_icon_incorrect);
        }

        // This visibility rule overrides the one set above: the button shows only on other users'
        // non-lecture quests. A lecture by someone else stays hidden, and so does the user's own
        // question.
        if (!feed.getUserSeq().equals(Session.getInstance().getUserSeq()) && feed.getQuestType() != WREnum.QTYPE.lecture) {
            stateButton.setVisibility(View.VISIBLE);
        } else {
            stateButton.setVisibility(View.GONE);
        }

        // Formatted by RelativeTimeFormatter with this view's Context and shown in the profile
        // header instead of in a separate field.
        final String createTime = RelativeTimeFormatter.format(
                getContext(),
                feed.getQuestCreateTime()
        );
        userProfileView.setTime(createTime);
        tagView.setText(feed.getTagValues());

        // The body is rebuilt from scratch on every bind, so a recycled card never keeps the
        // previous quest's segments.
        segmentLayout.removeAllViews();

        // choices are numbered across the whole quest
        int choiceCount = 1;
        // Each segment type maps to its own view class; a type not handled in the switch leaves
        // segment null and adds nothing.
        for (int i = 0; i < feed.getSegments().size(); i++) {
            WOQuestSegment woSeg = feed.getSegments().get(i);
            BaseQuestSegment segment = null;
            switch (woSeg.getType()) {
                case text:
                    // Only a text segment at index 0 becomes the title; later text segments render
                    // as body text. Example: [text, choice, text] gives title, choice 1, body
                    // text.
                    if (i == 0) {
                        segment = new WVSegmentTitle(getContext());
                        ((WVSegmentTitle) segment).titleView.setText(woSeg.getContent());
                        break;
                    } else {
                        segment = new WVSegmentText(getContext());
                        ((WVSegmentText) segment).titleView.setText(woSeg.getContent());
                        break;
                    }
                case choice:
                    // An empty choice is skipped and uses up no number, so choices "A", "", "B"
                    // are shown as 1 and 2.
                    if (!woSeg.getContent().equals("")) {
                        segment = new WVSegmentChoice(getContext());
                        ((WVSegmentChoice) segment).titleView.setText(woSeg.getContent());
                        ((WVSegmentChoice) segment).setPosition(choiceCount);
                        choiceCount++;
                    }
                    break;
                // Draw and image segments both show an image that WRImage loads from the segment
                // content.
                case draw:
                case image:
                    segment = new WVSegmentImage(getContext());
                    new WRImage(woSeg.getContent()).inject(((WVSegmentImage) segment).imageView);
                    break;
                case lecture:
                    segment = new WVSegmentLecture(getContext());
                    break;
                case youtube:
                    // The YouTube view takes its content in the constructor rather than through a
                    // title view.
                    segment = new YouTubeQuestSegment(getContext(), woSeg.getContent());
                    break;
            }
            // Each view is given its source segment and then appended, which keeps the segments in
            // list order.
            if (segment != null) {
                segment.setSegment(woSeg);
                segmentLayout.addView(segment.getRootView());
            }
        }

        // Runs after the state-menu and background steps, so the close icon and delete click
        // replace them.
        if (itemDeleteHandler != null) {
            setupCloseButton();
        }

        // Applied on every bind from the current groupFeedItem flag.
        setupGroupClick();
    }
    /**
     * The delete click passes whichever quest is bound when tapped; visibility is left to
     * bindFeed.
     */
    private void setupCloseButton() {
        stateButton.setBackgroundResource(R.drawable.icon_close);
        stateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDeleteHandler != null) {
                    itemDeleteHandler.onItemDelete(feed);
                }
            }
        });
    }

    /**
     * The listener reads feed at click time, so it opens the group of the quest bound when the
     * name is tapped.
     */
    private void setupGroupClick() {
        if (!groupFeedItem) {
            groupNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    s02m02GroupContainerActivity_.intent(getContext())
                            .groupSeq(feed.getGroupSeq())
                            .start();
                }
            });
        } else {
            groupNameView.setOnClickListener(null);
        }
    }

    /**
     * Inflates a fresh overflow menu on each bind and changes items by index, so the item order in
     * feeditem_overflow_menu must match: index 0 is the first item, index 1 the second and index 2
     * the one given the favorite icon. Without a more button there is no menu at all.
     */
    private void setupMoreMenu(WOQuestFeed feed) {
        if (moreButton == null) {
            return;
        }
        moreMenu = new PopupMenuHelper(getContext(), moreButton, Gravity.TOP);
        moreMenu.getMenuInflater().inflate(R.menu.feeditem_overflow_menu,
                moreMenu.getMenu());

        // An unanswered quest hides item 0 and disables item 1.
        if (feed.getExplainState() == WREnum.QSTAT.not) {
            moreMenu.getMenu().getItem(0).setVisible(false);
            moreMenu.getMenu().getItem(1).setEnabled(false);
        }

        // This runs after the explain-state check, so the owner's unanswered quest ends with item
        // 1 enabled and item 2 hidden.
        if (feed.getUserSeq().equals(Session.getInstance().getUserSeq())) {
            moreMenu.getMenu().getItem(1).setEnabled(true);
            moreMenu.getMenu().getItem(2).setVisible(false);
        } else if (!feed.getUserSeq().equals(Session.getInstance().getUserSeq())) {
            moreMenu.getMenu().getItem(2).setVisible(true);
        }

        if (this.feed.isFavorited()) {
            moreMenu.getMenu().getItem(2).setIcon(R.drawable.menu_icon_favorite_f);
        } else {
            moreMenu.getMenu().getItem(2).setIcon(R.drawable.menu_icon_favorite);
        }
        moreMenu.setOnMenuItemClickListener(overflowListener);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenu.show();
            }
        });
    }

    /**
     * Builds the explain-state popup, whose first item's title names the current state; any state
     * other than not, correct or ng is labelled as waiting. It shares overflowListener, so its
     * item ids go through the same switch.
     */
    private void setupStateMenu(WOQuestFeed feed) {
        if (stateButton == null) {
            return;
        }

        stateMenu = new PopupMenuHelper(getContext(), stateButton, Gravity.TOP);
        stateMenu.getMenuInflater().inflate(R.menu.feeditem_overflow_state,
                stateMenu.getMenu());

        if (feed.getExplainState() == WREnum.QSTAT.not) {
            stateMenu.getMenu().getItem(0).setTitle(R.string.mPopExplainStateNone);
        } else if (feed.getExplainState() == WREnum.QSTAT.correct) {
            stateMenu.getMenu().getItem(0).setTitle(R.string.mPopExplainStateCorrect);
        } else if (feed.getExplainState() == WREnum.QSTAT.ng) {
            stateMenu.getMenu().getItem(0).setTitle(R.string.mPopExplainStateIncorrect);
        } else {
            stateMenu.getMenu().getItem(0).setTitle(R.string.mPopExplainStateWait);
        }
        stateMenu.setOnMenuItemClickListener(overflowListener);
        stateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stateMenu.show();
            }
        });
    }

    /**
     * The local flag of the requested quest flips in toggleFavorite only when the server reports
     * success, and its event lets other lists update the same quest by its questSeq.
     */
    protected void onFavoriteResult(WOResponse response) {
        // On success the icon is redrawn from the flag as it now stands; on failure only a toast
        // appears.
        if (response.isSuccess()) {
            if (feed.isFavorited()) {
                moreMenu.getMenu().getItem(2).setIcon(R.drawable.menu_icon_favorite_f);
            } else {
                moreMenu.getMenu().getItem(2).setIcon(R.drawable.menu_icon_favorite);
            }
        } else {
            ToastUtils.postToast(getContext(), "favorite change failed", Gravity.CENTER);
        }
    }

    /**
     * The request blocks, and target is a snapshot of feed, so a rebind during the call cannot
     * redirect the flag flip or the event to another quest. QuestFeedItemViewImpl runs this on a
     * background thread, which is why the event is posted through UiThreadExecutor.
     */
    void toggleFavorite() {
        final WOQuestFeed target = feed;
        // Sends the wanted new state, the negation of the current flag: false when the quest is
        // already favorited.
        WOResponse response = WRQuest.setFavorite(
                target.getQuestSeq(),
                target.getGroupSeq(),
                !target.isFavorited()
        );
        if (response.isSuccess()) {
            target.setIsFavorited(!target.isFavorited());
            // The bus accepts posts only on the main thread.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    QuestChangeEventBus.getInstance().post(new QuestChangeEvent(QuestChangeEvent.RefreshType.FAVORITE, QuestChangeEvent.Action.UPDATE, target.getQuestSeq()));
                }
            }, 0L);
        }
        onFavoriteResult(response);
    }

    /**
     * Opens the answer screen for a retry as a plain start, with no result request, unlike the
     * adapter's tap handling.
     */
    private void openQuestScreen() {
        if (feed.getQuestType() == WREnum.QTYPE.explain) {
            WVDrawingPadActivity_.builder(getContext())
                    .questFeed(feed)
                    .start();
        } else {
            s05m13AnswerInputActivity_.intent(getContext())
                    .questFeed(feed)
                    .start();
        }
    }
    /**
     * Handles items from both popup menus; an unknown id does nothing, and true is always
     * returned, so the click counts as consumed.
     */
    private PopupMenuHelper.OnMenuItemClickListener overflowListener = new PopupMenuHelper.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.overflow_item_favorite:
                    toggleFavorite();
                    break;
                case R.id.overflow_item_retry:
                    // The preference is stored as a string and the dialog appears unless it parses
                    // as true; Boolean.parseBoolean yields false for null, so a missing value
                    // shows the dialog.
                    if (!Boolean.parseBoolean(PreferenceStore.getInstance().getString("NoReSolveMessage"))) {
                        DialogHelper.createBaseDialog(
                                getContext())
                                .setMessage(R.string.mReSolveQuestionTxt)
                                .setCancelable(false)
                                .setPositiveButton(R.string.mCheckTxt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        openQuestScreen();
                                    }
                                })
                                .setNeutralButton(R.string.mNoViewText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Saving "true" makes later retries skip the dialog and
                                        // open the screen directly.
                                        PreferenceStore.getInstance().putString("NoReSolveMessage", Boolean.toString(true));
                                        openQuestScreen();
                                    }
                                })
                                .show();
                    } else {
                        openQuestScreen();
                    }
                    break;
                case R.id.overflow_item_reply:
                    // Reply reuses the result screen with openReply set.
                    s05m11QuestResultActivity_.intent(getContext())
                            .questFeed(feed)
                            .groupName(feed.getGroupName())
                            .groupSeq(feed.getGroupSeq())
                            .openReply(true)
                            .start();
                    break;
                case R.id.overflow_item_report:
                    s05m00ReportActivity_.intent(getContext())
                            .reportType(WRCustomService.ReportType.quest)
                            .questSeq(feed.getQuestSeq())
                            .start();
                    break;
            }
            return true;
        }
    };
}
