/*
 * Shows one quest's detail screen and lets the current user recommend, favorite, report, reply to
 * it with an optional drawing, and delete their own replies. After the quest is bound to the
 * summary, segment and footer views, reloadData makes four requests in sequence and renderQuest
 * rebuilds the answer, explanation, attachment, reply and statistics sections from the results.
 * Each successful reply post or deletion goes back through reloadData, so the screen is always
 * redrawn from server data rather than patched. The static listener, when reportOnStop is set,
 * receives status and position as the screen stops.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRCustomService;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestAttach;
import com.branovio.withlearn.rest.api.WRQuestFeedback;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.api.WRStatistics;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.WOQuestAnswer;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttach;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttachList;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackList;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackReply;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoResult;
import com.branovio.withlearn.rest.statistics.WOStatisticsBasic;
import com.branovio.withlearn.rest.statistics.WOStatisticsChoiceBsc;
import com.branovio.withlearn.view.ActivityStack;
import com.branovio.withlearn.view.postreply.PostReplyItemView;
import com.branovio.withlearn.view.postreply.PostReplyView;
import com.branovio.withlearn.view.quest.result.GroupLinkBase;
import com.branovio.withlearn.view.quest.result.QuestResultView;
import com.branovio.withlearn.view.quest.segment.AttachSegmentItemView;
import com.branovio.withlearn.view.quest.segment.BaseQuestSegment;
import com.branovio.withlearn.view.quest.segment.QuestSegmentItemLayout;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;
import com.branovio.withlearn.view.quest.segment.WVSegmentImage;
import com.branovio.withlearn.view.quest.segment.WVSegmentText;
import com.branovio.withlearn.view.widget.WLLinePercentGraph;

import java.io.File;
import java.util.List;

public class QuestDetailActivity extends BaseActivity {

    QuestResultView summaryView;

    QuestSegmentListView segmentView;

    GroupLinkBase footerView;

    LinearLayout answerContainer;

    EditText replyInput;

    LinearLayout replyContainer;

    WLLinePercentGraph percentGraph;

    LinearLayout attachContainer;

    ImageView favoriteButton, recommendButton, recordButton;

    FrameLayout contentLayout;

    private ToolbarHelper titleBar;

    WOQuest quest;
    /**
     * Both flags start false in the instance initializer; showKeyboard makes initUi open the soft
     * keyboard on the reply field, and reportOnStop decides whether onStop notifies the static
     * listener.
     */
    Boolean showKeyboard, reportOnStop;

    public interface QuestStatListener {
        void onStatus(WREnum.QSTAT status, int position);
    }

    /**
     * Static, so it is shared by every instance and outlives them; onStop calls it only when
     * reportOnStop is true, so it must be set before such a screen stops.
     */
    static QuestStatListener listener;

    public static void setStatListener(QuestStatListener statListener) {
        listener = statListener;
    }


    /**
     * userSeq goes into every request below; position and status are only handed unchanged to the
     * listener in onStop.
     */
    String userSeq, userName;
    int position;
    WREnum.QSTAT status;

    /**
     * One-shot guard for renderAnswer, so reloads after a reply do not add the user's answer view
     * a second time.
     */
    private boolean loaded;

    /**
     * Drawing to attach to the next reply; null means none, and the record button icon is switched
     * to match each time it changes.
     */
    private File replyFile;

    /**
     * Replaced by each successful reload; the recommend and favorite toggles read and flip its
     * flags, so they rely on at least one render having completed.
     */
    WOQuestInfoResult questInfo;

    // explain info
    private WREnum.QTEXP explainType;
    /**
     * Captured only when the loaded quest has non-empty explain content, and read by openExplain.
     */
    private String explainContent;

    private ActivityStack activityStack3 = ActivityStack.getInstance();


    {
        // Gives the Boolean fields a value before use, since unboxing a null Boolean in an if
        // would throw.
        reportOnStop = showKeyboard = false;
    }

    protected void initUi() {
        // Records the view through WRStatistics before any UI setup is done.
        markViewed();

        // Centers contentLayout in the toolbar at wrap-content width and full height, with a 10
        // pixel right margin.
        Toolbar.LayoutParams p =
                new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        p.rightMargin = 10;
        contentLayout.setLayoutParams(p);

        titleBar = ToolbarHelper.createFor(this);
        if (titleBar != null) {
            setSupportActionBar(titleBar.applyDefaultNavIcon());
            titleBar.setTitle(R.string.mDetailContentViewTxt);
        }

        // The title bar style depends on which activities are open; when the toolbar helper is
        // null, the action bar and title are not set.
        List<Activity> listActivity = activityStack3.getActivities();

        for(Activity m : listActivity){
            // Default toString is the class name, '@' and a hash, so splitting on '_' keeps
            // everything before the first underscore; for example a name ending in
            // GroupContainerActivity_ followed by @1a2b leaves just the bare class name to
            // compare.
            String[] parts = m.toString().split("_");
            String currentActivity = parts[0];

            // Each pass overwrites the colors, so the last activity in the stack's list decides
            // the group or feed styling.
            if(currentActivity.equals("com.branovio.withlearn.view.s02.s02m02GroupContainerActivity")){
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
                titleBar.setBackgroundRes(R.drawable.group_title);

            }else{
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_feed_status_bar_color));
                titleBar.setBackgroundRes(R.drawable.question_title);
            }
        }

        replyFile = null;

        // Opens the keyboard on the reply field when the screen was asked to start ready for
        // typing.
        if (showKeyboard) {
            replyInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    void markViewed() {
        WRStatistics.registViewed(userSeq, quest.getQuestSeq());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on pause so it does not stay up over the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
    }

    /**
     * Gives the views the quest before any data arrives; reloadData then fills in the rest through
     * renderQuest.
     */
    protected void bindQuest() {
        summaryView.setQuest(quest);
        segmentView.setSegments(quest.getSegments());
        footerView.setGroup(userSeq, userName);
        // The progress dialog opened here, and in sendReply and the delete confirmation, is closed
        // at the end of renderQuest, or when a request fails.
        ProgressDialogUtils.show(this, false);
        reloadData();
    }

    void close() {
        finish();
    }

    // region Record

    void toggleRecord() {
        // With no drawing, starts the drawing screen with request code 8154; with one, a
        // confirmation dialog removes it and restores the add icon.
        if (replyFile == null) {
            s05m12DrawCreateActivity_.intent(this).startForResult(8154);
        } else {
            DialogHelper.createRemoveConfirmDialog(this, (dialog, which) -> {
                replyFile = null;
                recordButton.setImageResource(R.drawable.icon_record_add_white);
            }).show();
        }
    }

    /**
     * Only RESULT_OK changes anything; a returned path whose file does not exist is treated as no
     * drawing.
     */
    void onRecordResult(int resultCode, Intent data) {
        if(resultCode == RESULT_OK)
        {
            replyFile = DrawEditActivity.getDrawFile(data);
            if(replyFile != null && replyFile.exists())
                recordButton.setImageResource(R.drawable.icon_delete);
            else {
                replyFile = null;
                recordButton.setImageResource(R.drawable.icon_record_add_white);
            }
        }
    }

    // endregion

    // region Reply

    void sendReply() {
        // Text is required; a drawing alone is not sent.
        if (replyInput.getText().length() > 0) {
            ProgressDialogUtils.show(this, false);
            submitReply(replyInput.getText().toString(), replyFile);
        } else {
            ToastUtils.postToast(this, "No Reply Text", Gravity.CENTER);
        }
    }

    // endregion

    // region Recommend

    void toggleRecommend() {
        // Sends the negation of the current recommend state, then applies the response right away.
        onRecommendResult(WRQuest.setBest(quest.getQuestSeq(), userSeq, !questInfo.isRecoState()));
    }

    protected void onRecommendResult(WOResponse result) {
        if (result.isSuccess()) {
            // Flips the local flag instead of re-fetching, and the icon follows the new value.
            questInfo.setRecoState(!questInfo.isRecoState());
            int recoButtonIcon = questInfo.isRecoState() ? R.drawable.new_menu_recomment_on : R.drawable.new_menu_recomment_off;
            recommendButton.setBackgroundResource(recoButtonIcon);
        } else {
            ToastUtils.postToast(this, "Failed Recommend Check", Gravity.CENTER);
        }
    }

    // endregion

    // region Favorite

    void toggleFavorite() {
        // Same pattern as toggleRecommend, using the favorite state.
        onFavoriteResult(WRQuest.setFavorite(quest.getQuestSeq(), userSeq, !questInfo.isMarkState()));
    }

    protected void onFavoriteResult(WOResponse result) {
        if (result.isSuccess()) {
            questInfo.setMarkState(!questInfo.isMarkState());
            int favoriteButtonIcon = questInfo.isMarkState() ? R.drawable.new_menu_favorite_on : R.drawable.new_menu_favorite_off;
            favoriteButton.setBackgroundResource(favoriteButtonIcon);
        } else {
            ToastUtils.postToast(this, "Failed favorite Check", Gravity.CENTER);
        }
    }

    // endregion

    // region Report

    void openReport() {
        // Opens the report screen typed as a quest report for this quest's sequence number.
        s05m00ReportActivity_.intent(this).reportType(WRCustomService.ReportType.quest).questSeq(quest.getQuestSeq()).start();
    }

    // endregion

    void submitReply(String reply, File replyFile) {
        // On success the reload clears the input and drawing; on failure both are kept and only
        // the progress dialog is closed.
        WOResponse result = WRQuestFeedback.registReply(quest.getQuestSeq(), userSeq, reply, null, replyFile);

        if (result.isSuccess()) {
            reloadData();
        } else {
            Log.e("reply", "failed send reply");
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Attached in renderQuest only to replies written by the session user; deletion runs only
     * after the confirmation dialog is accepted.
     */
    private PostReplyView.OnReplyDeleteListener replyListener = new PostReplyView.OnReplyDeleteListener() {
        @Override
        public void onReplyDelete(String feedbackId) {
            DialogHelper.createRemoveConfirmDialog(QuestDetailActivity.this, (dialog, which) -> {
                ProgressDialogUtils.show(QuestDetailActivity.this, false);
                QuestDetailActivity.this.deleteReply(feedbackId);
            }).show();
        }
    };

    void deleteReply(String feedbackId) {
        // Shares submitReply's flow: reload on success, otherwise log and close the dialog.
        WOResponse result = WRQuestFeedback.removeFeedback(feedbackId);

            if (result.isSuccess()) {
                reloadData();
            } else {
                Log.e("reply", "failed send reply");
                ProgressDialogUtils.dismiss();
            }
    }

    protected void reloadData() {
        // Only the info result is checked for success; the reply list, statistics and attachments
        // go to renderQuest as returned.
        WOQuestInfoResult result = WRQuestInfo.getResultInfo(quest.getQuestSeq(), userSeq);
        WOQuestFeedbackList feedbacks = WRQuestFeedback.getReplyList(quest.getQuestSeq(), userSeq);
        WOStatisticsBasic stat = WRStatistics.getBasic(userSeq, quest.getQuestSeq());
        WOQuestAttachList attaches = WRQuestAttach.getAttachList(quest.getQuestSeq());
        if (result.isSuccess()) {
            renderQuest(result, feedbacks, stat, attaches);
        } else {
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Runs its body once per activity because of the loaded flag; later reloads only refresh the
     * sections in renderQuest.
     */
    protected void renderAnswer(WOQuestInfoResult quest) {
        if (loaded)
            return;

        // 문제
        summaryView.render();
        // 지시문
        segmentView.buildSegments();
        // 그룹정보
        footerView.bindTitle();

        // 정답 & 도화지
        if (quest.getUserAnswerList().size() > 0) {
            // Shows only the first of the user's answers: choice and text answers as text, explain
            // answers as an image loaded from the answer content.
            WOQuestAnswer userAnswer = quest.getUserAnswerList().get(0);
            BaseQuestSegment child = null;

            switch (userAnswer.getAnswerType()) {
                case choice:
                case text:
                    child = new WVSegmentText(this);
                    ((WVSegmentText) child).titleView.setText(userAnswer.getAnswerContent());
                    break;
                case explain:
                    child = new WVSegmentImage(this);
                    new WRImage(userAnswer.getAnswerContent()).inject(((WVSegmentImage) child).imageView);
                    break;
            }
            child.bindData();
            answerContainer.addView(child.getRootView());
        }

        // Sets the initial recommend and favorite icons from the server's flags; the toggles keep
        // them current afterwards.
        int recoButtonIcon = quest.isRecoState() ? R.drawable.new_menu_recomment_on : R.drawable.new_menu_recomment_off;
        int favoriteButtonIcon = quest.isMarkState() ? R.drawable.new_menu_favorite_on : R.drawable.new_menu_favorite_off;

        recommendButton.setBackgroundResource(recoButtonIcon);
        favoriteButton.setBackgroundResource(favoriteButtonIcon);

        loaded = true;
    }

    protected void renderQuest(WOQuestInfoResult quest, WOQuestFeedbackList feedbacks, WOStatisticsBasic stat, WOQuestAttachList attaches) {
        // Stored first so that the toggles and the quest-type checks below see the newest result.
        questInfo = quest;

        renderAnswer(quest);

        // 문제 해설
        summaryView.setRecommendCount(quest.getRecommendCount());
        summaryView.setExplainCount(quest.getExplainCount());
        summaryView.setCommentCount(quest.getCommentCount());

        // explain 정보가 있을때 그냥 보이도록 한다. 아니면 안보임
        if (quest.getExplainContent() != null && !quest.getExplainContent().isEmpty()) {
            explainType = quest.getExplainType();
            explainContent = quest.getExplainContent();
            summaryView.showViewExplain();
        }

        // 답글
        replyInput.setText("");
        // The reply and attachment lists are rebuilt from scratch on every reload.
        replyContainer.removeAllViewsInLayout();
        // Clearing the drawing with the input keeps a drawing already posted from being sent again
        // with the next reply.
        attachContainer.removeAllViews();
        replyFile = null;
        recordButton.setImageResource(R.drawable.icon_record_add_white);

        for (int idx = 0; idx < attaches.getAttachList().size(); idx++) {

            final WOQuestAttach attach = attaches.getAttachList().get(idx);
            QuestSegmentItemLayout item;

            // Only the last attachment gets the centered layout; with three attachments, index 2
            // is centered and indexes 0 and 1 are not.
            if (idx == attaches.getAttachList().size() - 1) {
                item = AttachSegmentItemView.create(this)
                        .setAttachName(attach.getAttachFileName())
                        .applyCenteredLayout();
            } else {
                item = AttachSegmentItemView.create(this)
                        .setAttachName(attach.getAttachFileName());
            }

            attachContainer.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the attachment URL to whichever app handles ACTION_VIEW; if none can,
                    // the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(attach.getAttachUrl()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can view this attachment.
                    }
                }

            });
        }

        // Replies are added in the order the server returned them.
        for (int replyIdx = 0; replyIdx < feedbacks.getReplyList().size(); replyIdx++) {
            WOQuestFeedbackReply reply = feedbacks.getReplyList().get(replyIdx);
            PostReplyView replyView = PostReplyItemView.create(this)
                    .setFeedbackSeq(reply.getFeedbackSeq())//피드백 번호 셋팅
                    .setAuthor(reply.getUserSeq(), reply.getUserNick(), reply.getUserTitle(), reply.getProfile())//작성자 프로필 셋팅
                    .setCreateDate(reply.getCreateDate())//작성일시 셋팅
                    .addSegment(reply.getContent());//작성 글 추가

            //지우기 셋팅 ( 가입자 정보가 일치할때만 추가 )
            if (reply.getUserSeq().equals(Session.getInstance().getUserSeq())) {
                replyView.setOnReplyDeleteListener(replyListener);
            }
            // A non-empty file ID is given to the reply view as its play URL.
            if(reply.getFileID() != null && !reply.getFileID().isEmpty()){
                replyView.setPlayUrl(reply.getFileID());
            }

            replyContainer.addView(replyView);
        }

        // Lecture quests never show the graph; explain quests whose first answer is still waiting
        // hide it, though the graph setup below still runs.
        if (this.questInfo.getQuestType() == WREnum.QTYPE.lecture) {
            this.percentGraph.setVisibility(View.GONE);
        } else {
            this.percentGraph.setVisibility(View.VISIBLE);
            if (this.questInfo.getQuestType() == WREnum.QTYPE.explain) {
                // For explain quests this reads the first answer, when there is one.
                if (this.questInfo.getUserAnswerList().size() > 0
                        && this.questInfo.getUserAnswerList().get(0).getAnswerResult() == WREnum.QSTAT.wait) {

                    this.percentGraph.setVisibility(View.GONE);

                }
                else{
                    this.percentGraph.setVisibility(View.VISIBLE);
                }
            }


            // Progress is total answers against correct answers.
            percentGraph.setProgress(stat.getTotalAnswers(), stat.getCntCorrect());
            // No answer counts as not, which falls to the default branch and hides the graph.
            WREnum.QSTAT answerStatus =  quest.getUserAnswerList().size() > 0
                    ? quest.getUserAnswerList().get(0).getAnswerResult()
                    : WREnum.QSTAT.not;

            double ratioNg = stat.getRatioNg();
            // An exact 100.0 wrong ratio hides the graph's right-hand text.
            if (ratioNg == 100.0) {
                percentGraph.hideRightText();
            }

            switch (answerStatus) {
                case correct:
                    // A correct answer on a choice quest shows a point and skips the range.
                    if (this.questInfo.getQuestType() == WREnum.QTYPE.choice) {
                        percentGraph.showPoint();
                        break;
                    }
                    int lesserCount = 0;
                    int ratingAmount = 0;
                    // Walks non-empty choices in order, skipping category "0" and summing amounts
                    // until the user's rating; for "0":5, "1":3, "2":4 and rating "2", lesserCount
                    // is 3 and ratingAmount 4, giving setRange(3, 4). If no category matches,
                    // ratingAmount stays 0.
                    for (WOStatisticsChoiceBsc choice : stat.getNotEmptyChoices()) {
                        if (choice.getCategory().equals("0")) {
                            continue;
                        }
                        if (choice.getCategory().equals(stat.getUserRating())) {
                            ratingAmount = choice.getAmount();
                            break;
                        } else {
                            lesserCount += choice.getAmount();
                        }
                    }
                    percentGraph.setRange(lesserCount, ratingAmount);
                    break;
                // A wrong answer clears the range; any other status hides the graph.
                case ng:
                    percentGraph.clearRange();
                    break;
                default:
                    percentGraph.hide();
                    break;
            }
        }
        // Closes the progress dialog opened by bindQuest, sendReply or the delete confirmation.
        ProgressDialogUtils.dismiss();
    }

    void openExplain() {
        // The explain type and content stay null if no explain content has been loaded.
        s05m00ExplainViewActivity_.intent(this).quest(quest).explainType(explainType).explainContent(explainContent).start();
    }

    @Override
    protected void onStop() {
        // Reports before super.onStop, passing status and position as they are.
        if (reportOnStop) {
            listener.onStatus(status, position);
        }
        super.onStop();
    }
}
