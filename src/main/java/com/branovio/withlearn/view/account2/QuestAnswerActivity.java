/*
 * Shows one quest, takes the learner's answer and reports the outcome before moving on. loadQuest
 * builds a feed from groupSeq, groupName and questSeq when none was supplied. fetchContent then
 * loads the quest content, and showContent turns it into segments plus one of three answer views
 * chosen by answer type. The answer view that submits calls submitListener, which sends the answer
 * through WRQuestAnswer and passes the success flag to showResultDialog. That dialog sets
 * questStatus, and both its confirm and review buttons end in openResult, which closes the screen.
 */
package com.branovio.withlearn.view.account2;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestAnswer;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.quest.answer.AnswerView;
import com.branovio.withlearn.view.quest.answer.ChoiceAnswerView;
import com.branovio.withlearn.view.quest.answer.DrawingAnswerView;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;
import com.branovio.withlearn.view.quest.segment.WVSegmentImage;
import com.branovio.withlearn.view.quest.segment.WVSegmentText;

import java.io.File;

public class QuestAnswerActivity extends BaseActivity {
    /**
     * Holds the quest and group sequence numbers used by every server call here; loadQuest creates
     * it only when it is still null.
     */
    WOQuestFeed feed;
    String groupSeq;
    String groupName;
    String questSeq;
    /**
     * Content last passed to showContent; showResultDialog reads its answer type and correct
     * answer from here, so a result can only be shown after content has loaded.
     */
    private WOQuestInfoContent questInfo;

    QuestSegmentListView segmentView;

    ChoiceAnswerView choiceView;
    TextAnswerView textAnswerView;
    DrawingAnswerView explainAnswerView;

    FrameLayout container;

    int textColor;

    float maxImageHeight;

    int questIndex;

    private PopupWindow popupWindow;
    /**
     * Outcome set by showResultDialog and forwarded by openResult: correct or not for choice
     * answers, correct or wait for text, always wait for explain.
     */
    WREnum.QSTAT questStatus;

    /**
     * True only when loadQuest had to build the feed itself; openResult then skips launching the
     * result screen and just finishes.
     */
    private boolean created;

    private ToolbarHelper actionBar;

    /**
     * All three answer views start hidden so that showContent can reveal just the one matching the
     * quest's answer type.
     */
    protected void initViews() {

        Toolbar.LayoutParams l = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        l.gravity = Gravity.CENTER;
        l.rightMargin = 7;

        container.setLayoutParams(l);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

        actionBar = ToolbarHelper.createFor(this);
        if (actionBar != null) {
            setSupportActionBar(actionBar.applyDefaultNavIcon());
            actionBar.setBackgroundRes(R.drawable.group_title);
            actionBar.setTitle(R.string.mSolveQuestionTxt);
        }

        choiceView.setVisibility(View.GONE);
        textAnswerView.setVisibility(View.GONE);
        explainAnswerView.setVisibility(View.GONE);
    }

    protected void loadQuest() {
        // A feed supplied from outside is kept as is; only a missing one is assembled from the
        // three loose fields.
        if (feed == null) {
            feed = new WOQuestFeed();
            feed.setGroupSeq(groupSeq);
            feed.setGroupName(groupName);
            feed.setQuestSeq(questSeq);

            created = true;
        }

        ProgressDialogUtils.show(this, false);
        fetchContent();
    }

    // Leaving this screen with the back key is disabled
    @Override
    public void onBackPressed() {
    }

    void exit() {
        finish();
    }

    /**
     * The progress dialog opened in loadQuest is closed here on failure and by showContent on
     * success.
     */
    protected void fetchContent() {
        WOQuestInfoContent result = WRQuestInfo.getContent(feed.getQuestSeq());
        if (result.isSuccess()) {
            showContent(result);
        } else {
            ProgressDialogUtils.dismiss();
        }
    }

    protected void showContent(WOQuestInfoContent infoContent) {
        questInfo = infoContent;
        segmentView.setSegments(infoContent.getSegments());
        segmentView.buildSegments();

        // An answer type other than these three leaves every answer view hidden.
        switch (infoContent.getAnswerType()) {
            case choice:
                choiceView.setVisibility(View.VISIBLE);
                // The count comes from the choice segments of the loaded content; choice 1 is
                // selected up front and editing mode is turned off.
                choiceView.selectChoices(WOQuestSegment.getChoiceCount(infoContent.getSegments()));
                choiceView.selectChoice(1);
                choiceView.setEditingMode(false);
                choiceView.setSubmitHandler(submitListener);
                break;
            case text:
                textAnswerView.setVisibility(View.VISIBLE);
                textAnswerView.setSubmitHandler(submitListener);
                break;
            case explain:
                explainAnswerView.setVisibility(View.VISIBLE);
                explainAnswerView.setSubmitHandler(submitListener);
                break;
        }

        ProgressDialogUtils.dismiss();
    }

    /**
     * Runs synchronously from submitListener; only the isSuccess flag of the server reply reaches
     * showResultDialog.
     */
    void submitAnswer(WREnum.ANSW type, String plainText) {
        showResultDialog(WRQuestAnswer.registAnswer(
                feed.getQuestSeq(), feed.getGroupSeq(), type.name(), plainText).isSuccess());
    }

    /**
     * Same as submitAnswer but uploads the drawing as a file; submitListener uses it only for the
     * explain answer type.
     */
    void submitImageAnswer(WREnum.ANSW type, File imageFile) {
        showResultDialog(WRQuestAnswer.registAnswer(
                feed.getQuestSeq(), feed.getGroupSeq(), type.name(), imageFile).isSuccess());
    }

    void showResultDialog(boolean success) {
        // Closes the progress dialog shown by submitListener, on both the success and failure
        // paths.
        ProgressDialogUtils.dismiss();
        // A failed submit keeps this screen open, so the answer can be sent again.
        if (!success) {
            Toast.makeText(this, "Failed to submit the answer.", Toast.LENGTH_LONG).show();
            return;
        }

        View view;
        // Choice answers use a correct/wrong layout; the other types use a layout that shows the
        // correct answer beside the learner's own.
        if (questInfo.getAnswerType() == WREnum.ANSW.choice) {
            // The stored answer is compared as text with the selected index: answer content "3"
            // with choice 3 selected gives "3".equals("3"), so the correct layout and status
            // follow.
            if (questInfo.getAnswerContent().equals(Integer.toString(choiceView.getCurrentChoiceIndex()))) {
                view = View.inflate(this, R.layout.dialog_s05d06_correct, null);
                questStatus = WREnum.QSTAT.correct;
            } else {
                view = View.inflate(this, R.layout.dialog_s05d06_wrong, null);
                questStatus = WREnum.QSTAT.not;
            }

            TextView answer = view.findViewById(R.id.wl_s05d06_text_answer);
            TextView confirm = view.findViewById(R.id.wl_s05d06_click_comfim);

            answer.setText(questInfo.getAnswerContent() + "\ubc88"); // "번"
            confirm.setOnClickListener(confirmListener);
        } else {
            view = View.inflate(this, R.layout.dialog_s05d05_result, null);

            LinearLayout answerView = view.findViewById(R.id.wl_s05d05_layout_answer);
            LinearLayout myanswerView = view.findViewById(R.id.wl_s05d05_layout_myanswer);

            TextView confirm = view.findViewById(R.id.wl_s05d05_click_comfim);
            TextView review = view.findViewById(R.id.wl_s05d05_click_review);

            confirm.setOnClickListener(confirmListener);
            review.setOnClickListener(reviewListener);

            if (questInfo.getAnswerType() == WREnum.ANSW.text) {
                WVSegmentText txtAnswer = new WVSegmentText(this);
                WVSegmentText myAnswer = new WVSegmentText(this);

                txtAnswer.titleView.setText(questInfo.getAnswerContent());
                txtAnswer.titleView.setTextColor(textColor);
                txtAnswer.titleView.setGravity(Gravity.CENTER);

                myAnswer.titleView.setText(textAnswerView.getAnswerContent());
                myAnswer.titleView.setGravity(Gravity.CENTER);

                answerView.addView(txtAnswer.getRootView());
                myanswerView.addView(myAnswer.getRootView());

                // Exact string match only, so "Paris" against "paris" differs and yields wait
                // instead of correct.
                if (questInfo.getAnswerContent().equals(textAnswerView.getAnswerContent())) {
                    questStatus = WREnum.QSTAT.correct;
                } else {
                    questStatus = WREnum.QSTAT.wait;
                }
            } else if (questInfo.getAnswerType() == WREnum.ANSW.explain) {
                // A drawn answer is not compared here, so its status is always wait.
                questStatus = WREnum.QSTAT.wait;
                WVSegmentImage imgAnswer = new WVSegmentImage(this);
                WVSegmentImage myAnswer = new WVSegmentImage(this);

                imgAnswer.imageView.setMaxHeight((int) maxImageHeight);
                imgAnswer.imageView.setAdjustViewBounds(true);
                myAnswer.imageView.setMaxHeight((int) maxImageHeight);
                myAnswer.imageView.setAdjustViewBounds(true);

                // The reference answer is loaded from the content string as an image source, while
                // the learner's drawing comes from the bitmap held by the drawing view.
                new WRImage(questInfo.getAnswerContent()).inject(imgAnswer.imageView);
                myAnswer.imageView.setImageBitmap(explainAnswerView.getDrawingBitmap());

                answerView.addView(imgAnswer.getRootView());
                myanswerView.addView(myAnswer.getRootView());
            }
        }
        FontManager.applyCurrentTypeface((ViewGroup) view);


        // The popup fills the content view; confirmListener and reviewListener dismiss it before
        // leaving.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }


    /**
     * The screen moves on whether or not the review flag is stored; a failure is logged and shown.
     */
    void addToReview() {
        // Stores the review flag for this quest in this group; openResult runs in both branches.
        if (WRQuest.setReview(feed.getQuestSeq(), feed.getGroupSeq(), true).isSuccess()) {
            openResult();
        } else {
            Log.e("Review", "Failed to Regist Review Note");
            // This runs on a background thread, so the toast is posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(QuestAnswerActivity.this, "Failed to register the review note.", Toast.LENGTH_LONG).show();
                }
            });
            openResult();
        }
    }

    /**
     * Launches the result screen with the feed, status and questIndex only when the feed came from
     * outside; the activity finishes in both cases.
     */
    void openResult() {
        if (!created) {
            s05m11QuestResultActivity_.intent(this)
                    .questFeed(feed).groupName(feed.getGroupName()).groupSeq(feed.getGroupSeq()).answered(true)
                    .questStatus(questStatus).position(questIndex).start();
        }

        finish();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    private AnswerView.SubmitHandler submitListener = new AnswerView.SubmitHandler() {
        @Override
        public void onSubmit(WREnum.ANSW type, String plainText, File imageFile) {
            // Every type except explain sends plainText, and explain sends imageFile instead; the
            // progress dialog shown first is closed by showResultDialog.
            if (type != WREnum.ANSW.explain) {
                ProgressDialogUtils.show(QuestAnswerActivity.this, false);
                submitAnswer(type, plainText);
            } else {
                ProgressDialogUtils.show(QuestAnswerActivity.this, false);
                submitImageAnswer(type, imageFile);
            }
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindow != null) popupWindow.dismiss();
            openResult();
        }
    };

    private View.OnClickListener reviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindow != null) popupWindow.dismiss();
            addToReview();
        }
    };
}
