/*
 * Shows a quest's result for one group: header counts, quest segments, a teacher explanation,
 * attachments and a reply thread, plus actions to share, edit, delete or open statistics. Two
 * @AfterViews methods prepare the screen. setup styles the toolbar and picks the action layout by
 * quest type, while refreshViews binds the quest and starts reloadResults under a progress dialog.
 * @Background methods call the REST layer and hand their results to @UiThread methods. Sending or
 * deleting a reply ends in reloadResults, which rebuilds the lists and dismisses the dialog. A
 * drawn attachment is kept in attachedFile from the draw screen's result until the next render.
 */
package com.branovio.withlearn.view.account2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestAttach;
import com.branovio.withlearn.rest.api.WRQuestFeedback;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.api.WRQuestModify;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.WOQuestShareRegist;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttach;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttachList;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackList;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackReply;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoMyCreate;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoResult;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.ActivityStack;
import com.branovio.withlearn.view.bus.QuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.quest.result.GroupLinkBase;
import com.branovio.withlearn.view.quest.result.QuestResultView;
import com.branovio.withlearn.view.quest.segment.AttachSegmentItemView;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;
import com.branovio.withlearn.view.postreply.PostReplyItemView;
import com.branovio.withlearn.view.postreply.PostReplyView;
import com.branovio.withlearn.view.s01.s01m06EntryContainerActivity_;
import com.branovio.withlearn.view.s02.s02m00GroupListActivity_;
import com.branovio.withlearn.view.statistics.WLStatisticsGraphActivity_;
import com.branovio.withlearn.view.statistics.WLStatisticsViewerActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
@EActivity(R.layout.wl_s05m01_questresultview)
public class QuestFeedbackActivity extends BaseActivity {

    /**
     * Required: setup reads its type and every request uses its sequence, so it must be present in
     * the launching intent.
     */
    @Extra
    WOQuest quest;
    @Extra
    String groupSeq;
    /**
     * Passed to bottomView together with groupSeq, and also sent as groupName to both statistics
     * screens.
     */
    @Extra
    String memberSeq;

    @ViewById
    QuestResultView questHeaderView;
    @ViewById
    QuestSegmentListView contentView;

    @ViewById
    GroupLinkBase bottomView;

    @ViewById
    LinearLayout replyContainer;
    @ViewById
    ImageView attachImage;
    @ViewById
    EditText replyInput;
    @ViewById
    LinearLayout attachContainer;
    @ViewById
    LinearLayout shareLayout;
    @ViewById
    LinearLayout lectureLayout;
    @ViewById
    LinearLayout resultLayout;
    @ViewById
    FrameLayout toolbarContainer;

    @Bean
    QuestChangeEventBus eventBus;

    private ToolbarHelper toolbarHelper;
    /**
     * Its activity list decides the toolbar and status bar colours in setup.
     */
    private ActivityStack activityManager = ActivityStack.getInstance();

    /**
     * Drawing to send with the next reply; null means none. It also decides what a tap on
     * attachImage does, and renderResult clears it.
     */
    private File attachedFile;

    /**
     * Cached from the last result that carried an explanation and passed to the explain screen;
     * null until such a result arrives.
     */
    private WREnum.QTEXP explainType;
    private String explainContent;
    /**
     * Ensures the one-time view building in markResultShown runs once per activity instance,
     * however often results reload.
     */
    private boolean resultLoaded;

    @AfterViews
    protected void setup() {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = 10;
        toolbarContainer.setLayoutParams(params);
        toolbarHelper = ToolbarHelper.createFor(this);
        if (toolbarHelper != null) {
            setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
            toolbarHelper.setTitle(R.string.mDetailContentViewTxt);
        }
        // Each iteration overwrites the colours, so the last activity in the list decides. The
        // name before the first underscore is compared; for example
        // "…s02m02GroupContainerActivity_@1a2b" splits to "…s02m02GroupContainerActivity" and
        // selects the group colours. An empty list leaves the defaults.
        List<Activity> activities = activityManager.getActivities();
        for (Activity activity : activities) {
            String[] split = activity.toString().split("_");
            if (split[0].equals("com.branovio.withlearn.view.s02.s02m02GroupContainerActivity")) {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
                toolbarHelper.setBackgroundRes(R.drawable.group_title);
            } else {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_feed_status_bar_color));
                toolbarHelper.setBackgroundRes(R.drawable.question_title);
            }
        }
        // Lecture quests show the lecture actions; every other type shows the share and edit
        // actions.
        if(quest.getQuestType() == WREnum.QTYPE.lecture) {
            shareLayout.setVisibility(View.GONE);
            lectureLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            lectureLayout.setVisibility(View.GONE);
        }
        // Choice quests get a disabled resultLayout; all other types are enabled.
        if (quest.getQuestType() == WREnum.QTYPE.choice) {
            resultLayout.setEnabled(false);
        } else {
            resultLayout.setEnabled(true);
        }

    }

    @AfterViews
    protected void refreshViews() {
        questHeaderView.setQuest(quest);
        contentView.setSegments(quest.getSegments());
        bottomView.setGroup(groupSeq, memberSeq);
        // The progress dialog stays up until renderResult, or a failed load, dismisses it.
        ProgressDialogUtils.show(this, false);
        reloadResults();
    }

    @OptionsItem(android.R.id.home)
    void closeScreen() {
        finish();
    }

    /**
     * Toggles the attachment. With none, it opens the draw screen for a result; with one, it asks
     * for confirmation, then drops the file and restores the add icon.
     */
    @Click(R.id.attachImage)
    void onAttachClicked() {
        if (attachedFile == null) {
            s05m12DrawCreateActivity_.intent(this).startForResult(REQ_CODE_DRAW);
        } else {
            DialogHelper.createRemoveConfirmDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    attachedFile = null;
                    attachImage.setImageResource(R.drawable.icon_record_add_white);
                }
            }).show();
        }
    }

    @OnActivityResult(REQ_CODE_DRAW)
    void onRecordResult(int result, Intent intent) {
        // Cancelled drawing leaves the current attachment untouched. The delete icon appears only
        // when the returned file exists on disk.
        if (result == Activity.RESULT_OK) {
            attachedFile = DrawEditActivity.getDrawFile(intent);
            if (attachedFile != null && attachedFile.exists()) {
                attachImage.setImageResource(R.drawable.icon_delete);
            } else {
                attachImage.setImageResource(R.drawable.icon_record_add_white);
            }
        }
    }

    @Click(R.id.sendReplyBtn)
    void onSendReply() {
        // Empty text blocks sending even if a drawing is attached. The progress dialog shown here
        // is dismissed by renderResult after a reload, or by sendReply on failure.
        if (replyInput.getText().length() > 0) {
            ProgressDialogUtils.show(this, false);
            sendReply(replyInput.getText().toString(), attachedFile);
        } else {
            ToastUtils.postToast(this, "No Reply Text", Gravity.CENTER);
        }
    }

    /**
     * Request codes that route results to onRecordResult and onGroupShareResult.
     */
    private static final int REQ_CODE_DRAW = 8154;
    private static final int REQ_GROUP_SHARE = 5813;

    @Click(R.id.questResultShareLink)
    void showShareDialog() {

        DialogHelper.createCancelDialog(this)
                .setTitle(R.string.s05m11_quest_share_title)
                .setItems(R.array.s05m11_quest_share_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first list item shares to groups, the second creates a share link;
                        // any other index does nothing.
                        if (which == 0) {
                            loadMyCreate();
                        } else if (which == 1) {
                            shareUrlSelected();
                        }
                    }
                }).show();
    }

    @Click(R.id.questResultEditLink)
    void onEditClicked() {
        // The editor gets this quest, and this screen is finished so it is not left under the
        // editor.
        s05m01QuestCreateActivity_.intent(this).quest(quest).start();
        finish();
    }

    @Click(R.id.lectureShare)
    void showLectureShareDialog() {
        DialogHelper.createCancelDialog(this)
                .setTitle(R.string.s05m11_lecture_share_title)
                .setItems(R.array.s05m11_lecture_share_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            loadMyCreate();
                        } else if (which == 1) {
                            shareUrlSelected();
                        }
                    }
                }).show();
    }

    @Background
    protected void loadMyCreate() {
        // The quest's group list is fetched here and the response is handed straight to
        // onMyCreateLoaded.
        WOQuestInfoMyCreate response = WRQuestInfo.getMyCreate(quest.getQuestSeq());
        onMyCreateLoaded(response);
    }

    void onMyCreateLoaded(WOQuestInfoMyCreate response) {
        // Each returned group becomes a WOGroupMyGroup carrying only its seq. The list is passed
        // to the group list screen in share mode, whose result arrives in onGroupShareResult.
        if (response.isSuccess()) {
            ArrayList<WOGroupMyGroup> groupList = new ArrayList<>();
            List<WOQuestInfoMyCreate.Groups> groups = response.getGroups();
            WOGroupMyGroup temp = null;
            for (WOQuestInfoMyCreate.Groups grp : groups) {
                temp = new WOGroupMyGroup();
                temp.setSeq(grp.getSeq());
                groupList.add(temp);
            }
            s02m00GroupListActivity_.intent(this).questSeq(quest.getQuestSeq()).shareGroupList(groupList).shareMode(true)
                    .startForResult(REQ_GROUP_SHARE);

        } else {
            ToastUtils.postToast(this, "Request Share Group Failed", Gravity.CENTER);
        }
    }

    private void shareUrlSelected() {
        createShareUrl();
    }

    @Background
    protected void createShareUrl() {

        // Registers a share for this quest and group. A success hands the returned token to
        // shareLink; a failure is only logged and the user sees nothing.
        WOQuestShareRegist response = WRQuest.registShare(quest.getQuestSeq(), groupSeq);
        if (response.isSuccess()) {
            shareLink(response.getUrl());
        } else {
            Log.i("MyQuestResult", "share quest url create failed");
        }
    }

    @UiThread
    protected void shareLink(String quest) {
        // The parameter shadows the quest field and holds the server's share token. It is appended
        // to the fixed base address and offered as plain text through a system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_TEXT, "http://quiz-share.example/q/" + quest);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "문제공유"));
    }

    @OnActivityResult(REQ_GROUP_SHARE)
    void onGroupShareResult(int result, Intent intent) {
        Log.i("My Quest Result", "Share Group");
        // Runs for any result code, including a cancel, as long as the group screen returned an
        // intent.
        if (intent != null) {
            shareToGroups(intent);
        }
    }

    @Background
    protected void shareToGroups(Intent intent) {
        // Reads the groups chosen on the group list screen, reduces them to their seqs and shares
        // the quest with all of them in one request.
        List<WOGroupMyGroup> groups = intent.getParcelableArrayListExtra("shareGroupObj");

        List<String> seqs = new ArrayList<>();
        for(WOGroupMyGroup grp : groups) {
            seqs.add(grp.getSeq());
        }

        WOResponse response = WRQuestModify.shareToGroup(quest.getQuestSeq(), seqs);
        onGroupShareResponse(response);
    }

    @UiThread
    void onGroupShareResponse(WOResponse response) {
        if (response.isSuccess()) {
            ToastUtils.postToast(this, "Group Share Complete", Gravity.CENTER);
        } else {
            ToastUtils.postToast(this, "Group Share Failed", Gravity.CENTER);
        }
    }

    @Click(R.id.questResultContributionLink)
    void openEntryList() {
        // allGroup(false) limits the entry list to this screen's group.
        s01m06EntryContainerActivity_.intent(this)
                .questSeq(quest.getQuestSeq())
                .groupSeq(groupSeq)
                .allGroup(false)
                .start();
    }

    @Click(R.id.questResultStatisticLink)
    void openStatistics() {
        WLStatisticsGraphActivity_.intent(this)
                .quest(quest)
                .groupSeq(groupSeq)
                .groupName(memberSeq)
                .start();
    }

    @Click(R.id.questResultDeleteLink)
    void confirmDelete() {
        // Both delete buttons lead to the same confirmation and remove the quest's feed for this
        // group through deleteGroupFeed.
        DialogHelper.createRemoveConfirmDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteGroupFeed();
            }
        }).show();
    }

    @Click(R.id.lectureFeedbackDelete)
    void confirmDeleteFeed() {
        DialogHelper.createRemoveConfirmDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteGroupFeed();
            }
        }).show();
    }

    @Background
    void sendReply(String content, File attached) {
        // The fourth argument is always null here. On success the whole result view is reloaded,
        // which also clears the input and the attached drawing.
        WOResponse response = WRQuestFeedback.registReply(quest.getQuestSeq(), groupSeq, content, null, attached);
        // A failure dismisses the progress dialog here, because no render will follow to close it.
        if(response.isSuccess()) {
            reloadResults();
        } else {
            Log.e("reply", "failed send reply");
            ProgressDialogUtils.dismiss();
        }
    }

    @Background
    void deleteFeedback(String feedback) {
        // Follows the sendReply pattern: success triggers a full reload, and failure only
        // dismisses the progress dialog shown by deleteListener.
        WOResponse response = WRQuestFeedback.removeFeedback(feedback);
        if(response.isSuccess()) {
            reloadResults();
        } else {
            Log.e("reply", "failed send reply");
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Set by renderResult only on replies written by the signed-in user. It confirms, shows
     * progress, then deletes the reply by its feedback id.
     */
    private PostReplyView.OnReplyDeleteListener deleteListener = new PostReplyView.OnReplyDeleteListener() {
        @Override
        public void onReplyDelete(final String replyId) {
            DialogHelper.createRemoveConfirmDialog(QuestFeedbackActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProgressDialogUtils.show(QuestFeedbackActivity.this, false);
                    deleteFeedback(replyId);
                }
            }).show();
        }
    };

    @Background
    protected void reloadResults() {
        // The three requests run one after another on this thread. Only the info response's
        // success is checked before rendering; a failed info request just dismisses the progress
        // dialog.
        WOQuestInfoResult infoResult = WRQuestInfo.getResultInfo(quest.getQuestSeq(), groupSeq);
        WOQuestFeedbackList replyList = WRQuestFeedback.getReplyList(quest.getQuestSeq(), groupSeq);
        final WOQuestAttachList attachList = WRQuestAttach.getAttachList(quest.getQuestSeq());

        if(infoResult.isSuccess()) {
            renderResult(infoResult, replyList, attachList);
        } else {
            ProgressDialogUtils.dismiss();
        }
    }

    protected void markResultShown(WOQuestInfoResult qir) {
        // Header rendering, segment building and the bottom title happen on the first successful
        // load only; later reloads update just the counts and lists.
        if (!resultLoaded) {
            questHeaderView.render();
            contentView.buildSegments();
            bottomView.bindTitle();
            resultLoaded = true;
        }
    }

    @UiThread
    protected void renderResult(WOQuestInfoResult result, WOQuestFeedbackList replyList, final WOQuestAttachList attachList) {
        markResultShown(result);
        questHeaderView.setRecommendCount(result.getRecommendCount());
        questHeaderView.setExplainCount(result.getExplainCount());
        questHeaderView.setCommentCount(result.getCommentCount());
        // Only a non-empty explanation is cached and shown, so a later result without one keeps
        // the earlier values.
        if(result.getExplainContent() != null && !result.getExplainContent().isEmpty()) {
            explainType = result.getExplainType();
            explainContent = result.getExplainContent();
            questHeaderView.showViewExplain();
        }
        // Runs after every render, including the first load, so unsent text and any attached
        // drawing are discarded on each reload.
        replyInput.setText("");
        attachedFile = null;
        attachImage.setImageResource(R.drawable.icon_record_add_white);
        // Replies and attachments are rebuilt from scratch on each reload.
        replyContainer.removeAllViewsInLayout();
        attachContainer.removeAllViews();
        View vw = null;
        for(int i = 0; i < attachList.getAttachList().size(); i++) {
            final WOQuestAttach attachData = attachList.getAttachList().get(i);
            // Only the final attachment row is marked with applyCenteredLayout().
            if(i == attachList.getAttachList().size() - 1) { //last attach item
                vw = AttachSegmentItemView.create(this).setAttachName(attachData.getAttachFileName()).applyCenteredLayout();
            } else {
                vw = AttachSegmentItemView.create(this).setAttachName(attachData.getAttachFileName());
            }
            attachContainer.addView(vw);
            // Tapping a row opens the attachment URL with whatever app handles ACTION_VIEW for it.
            vw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(attachData.getAttachUrl()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can view this attachment.
                    }
                }
            });
        }
        for(int i = 0; i < replyList.getReplyList().size(); i++) {
            WOQuestFeedbackReply replyData = replyList.getReplyList().get(i);
            PostReplyView looper = PostReplyItemView.create(this)
                    .setFeedbackSeq(replyData.getFeedbackSeq())
                    .setAuthor(replyData.getUserSeq(), replyData.getUserNick(), replyData.getUserTitle(), replyData.getProfile())
                    .setCreateDate(replyData.getCreateDate())
                    .addSegment(replyData.getContent());
            // Matching the reply's user seq against the session user is what limits deletion to
            // the user's own replies.
            if(replyData.getUserSeq().equals(Session.getInstance().getUserSeq())) {
                looper.setOnReplyDeleteListener(deleteListener);
            }
            // A reply with a non-empty file id gets a play URL; others show text only.
            if (replyData.getFileID() != null && !replyData.getFileID().isEmpty()) {
                looper.setPlayUrl(replyData.getFileID());
            }
            replyContainer.addView(looper);
        }
        // Closes the progress dialog opened by refreshViews, onSendReply or deleteListener.
        ProgressDialogUtils.dismiss();
    }

    @Click(R.id.lectureTeacherExplain)
    void openExplain() {
        // explainType and explainContent are still null if no result has supplied an explanation
        // yet.
        s05m00ExplainViewActivity_.intent(this)
                .quest(quest)
                .explainType(explainType)
                .explainContent(explainContent)
                .start();
    }

    @Background
    void deleteGroupFeed() {
        // Only the success flag of the delete response reaches the UI thread.
        onDeleteResult(WRQuestModify.delGroupFeed(quest.getQuestSeq(), groupSeq).isSuccess());
    }

    @UiThread
    void onDeleteResult(boolean resultCode) {
        // On failure an error dialog appears and the screen finishes when it is dismissed by its
        // button. On success a refresh-all update event for this quest is posted before finishing.
        if (resultCode == false) {
            Log.e("CheckDelete", "Explain Regist Fail");
            DialogHelper.createSystemErrorDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        } else {
            eventBus.post(new QuestChangeEvent(QuestChangeEvent.RefreshType.ALL, QuestChangeEvent.Action.UPDATE, quest.getQuestSeq()));
            finish();
        }
    }

    @Click(R.id.lectureRollup)
    void openViewer(){
        // Takes the same arguments as openStatistics but opens the statistics viewer.
        WLStatisticsViewerActivity_.intent(this)
                .quest(quest)
                .groupSeq(groupSeq)
                .groupName(memberSeq)
                .start();
    }
}
