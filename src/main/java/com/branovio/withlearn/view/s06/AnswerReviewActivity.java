/*
 * Shows one reviewed question with the learner's answer next to the correct one, built from intent
 * extras. buildContent reads the extras, binds the two answer texts, then walks the content list.
 * Each text item adds a one-time header followed by a text or image view. A quest item adds a
 * numbered quest header, chooses between image and text answers, and hands the item to
 * ContentLoadTask. That task fetches the quest info off the UI thread and gives its segments to
 * SegmentRenderer, which shares this activity's item layout, type icon and audio views.
 * buildContent looks views up by id, so the layout must already be set when it runs.
 */
package com.branovio.withlearn.view.s06;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbookBlock;
import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.widget.AudioPlayerView;

import java.util.ArrayList;
import java.util.List;

public class AnswerReviewActivity extends BaseActivity {

    private ToolbarHelper toolbar;

    String qbSeq;
    String groupSeq;
    /**
     * Zero-based question index read from "posi"; it is shown as position + 1 in the toolbar and
     * the quest header.
     */
    int position;
    /**
     * Makes sure the include_qbook_content header is added once, before the first text item,
     * however many text items follow.
     */
    boolean headerAdded;
    /**
     * For explain-type answers these two strings are passed to WRImage as image sources; otherwise
     * they are shown as plain text.
     */
    String myAnswer;
    String correctAnswer;

    LinearLayout itemLayout;
    ImageView questTypeIcon;
    LinearLayout audioLayout;
    AudioPlayerView audioPlayer;

    LinearLayout imageAnswerLayout;
    LinearLayout answerLayout;
    LinearLayout myAnswerLayout;
    LinearLayout originAnswerLayout; //정답 보여줄 레이아웃.

    TextView myAnswerText;
    TextView correctAnswerText;

    ImageView myAnswerImage;
    ImageView correctAnswerImage;

    /**
     * Holds the item of the current loop pass in buildContent; the last one handed to loadTask is
     * copied into the task's own field.
     */
    WOQbookContent currentContent;
    List<WOQbookContent> contents = new ArrayList<>();
    ContentLoadTask loadTask = new ContentLoadTask();

    /**
     * Created in buildContent after the views are looked up, because its constructor copies those
     * view references.
     */
    SegmentRenderer segmentRenderer;

    void buildContent() {
        Bundle extras = getIntent().getExtras();

        StatusBarUtil.setStatusBarColor(this,
                getResources().getColor(R.color.wl_qbook_status_bar_color));

        itemLayout = findViewById(R.id.wl_quest_item_layout);
        questTypeIcon = findViewById(R.id.wl_quest_type_icon);

        audioLayout = findViewById(R.id.wl_quest_audio_layout);
        audioPlayer = findViewById(R.id.wl_quest_audio_player);

        imageAnswerLayout = findViewById(R.id.s06m04_image_answer_layout);
        myAnswerImage = findViewById(R.id.s06m04_myanswer_image);
        correctAnswerImage = findViewById(R.id.s06m04_correctanswer_image);

        answerLayout = findViewById(R.id.s06m04_answerlayout);
        myAnswerLayout = findViewById(R.id.s06m04_my_answerlayout);
        originAnswerLayout = findViewById(R.id.s06m04_origin_answerlayout);

        myAnswerText = findViewById(R.id.s06m04_myanswer_text);
        correctAnswerText = findViewById(R.id.s06m04_correctanswer_text);

        contents = (List<WOQbookContent>) extras.getSerializable("content");
        qbSeq = extras.getString("qbSeq");
        groupSeq = extras.getString("groupSeq");
        myAnswer = extras.getString("mAnswer");
        correctAnswer = extras.getString("oAnswer");
        // Falls back to 0 when "posi" is absent, which gives the first-question labels.
        position = extras.getInt("posi",0);

        toolbar = ToolbarHelper.createFor(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar.applyDefaultNavIcon());
            // Example: position 2 gives the title "3번 문제 & 정답 보기".
            toolbar.setTitleText((position + 1) + "번 문제 & 정답 보기");
            toolbar.setBackgroundRes(R.drawable.test_title);
        }

        myAnswerText.setText(myAnswer);
        correctAnswerText.setText(correctAnswer);

        segmentRenderer = new SegmentRenderer(this);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        getWindow().setAttributes(layoutParams);

        // Same view as itemLayout (same id), which the renderer also uses as its container, so
        // rendered segments land after the views added here.
        LinearLayout mainLayout = findViewById(R.id.wl_quest_item_layout);

        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                currentContent = contents.get(i);

                if (currentContent.getType().equals(WREnum.QBCTYPE.text)) {
                    if (!headerAdded) {
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View header = inflater.inflate(R.layout.include_qbook_content, null);

                        mainLayout.addView(header);

                        headerAdded = true;
                    }

                    // A text expType means expstr is literal text; any other expType treats expstr
                    // as an image source for WRImage.
                    if (currentContent.getExpType().equals(WREnum.QDATA.text)) {
                        TextView newTextView = new TextView(this);
                        newTextView.setText(currentContent.getExpstr());
                        newTextView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        mainLayout.addView(newTextView);
                    } else {
                        ImageView newImageView = new ImageView(this);

                        new WRImage(currentContent.getExpstr()).inject(newImageView);

                        newImageView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        mainLayout.addView(newImageView);
                    }
                } else if (currentContent.getType().equals(WREnum.QBCTYPE.quest)) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View questHeader = inflater.inflate(R.layout.include_qbook_quest, null);

                    TextView numTextView = questHeader.findViewById(R.id.questnum_textview);
                    // %02d pads to two digits, so position 4 shows "문제 05".
                    numTextView.setText(String.format("문제 %02d", position + 1));

                    mainLayout.addView(questHeader);

                    // Explain answers are shown as images, so the text answer panel is hidden and
                    // the image panel shown instead.
                    if (currentContent.getAnswerType().equals(WREnum.ANSW.explain)) {
                        answerLayout.setVisibility(View.GONE);
                        imageAnswerLayout.setVisibility(View.VISIBLE);
                        // The height cap is in pixels and applies only to the learner's image, not
                        // the correct-answer image.
                        myAnswerImage.setMaxHeight(150);

                        new WRImage(myAnswer).inject(myAnswerImage);
                        new WRImage(correctAnswer).inject(correctAnswerImage);
                    } else {
                        answerLayout.setVisibility(View.VISIBLE);
                        imageAnswerLayout.setVisibility(View.GONE);

                        WOQbookBlock block;

                        // Every block is scanned, and the player is shown if any block is audio;
                        // it is never hidden again here.
                        for (int idx = 0; idx < currentContent.getQbookBlockList().size(); idx++) {
                            block = currentContent.getQbookBlockList().get(idx);

                            if (block.getBlockType().equals(WREnum.QDATA.audio)) {
                                audioPlayer.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // loadTask is one AsyncTask instance, and an AsyncTask can run execute() only
                    // once. contents is therefore expected to hold at most one quest item; a
                    // second execute() throws IllegalStateException. The task keeps the quest item
                    // it was given when it is queued.
                    loadTask.questContent = currentContent;
                    loadTask.execute();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Fetches quest info for questContent in the background, then renders its segments on the UI
     * thread.
     */
    class ContentLoadTask extends AsyncTask<Void, Integer, WOQuestInfoContent> {
        /**
         * Set on the UI thread before execute() and read in doInBackground.
         */
        WOQbookContent questContent;
        @Override
        protected WOQuestInfoContent doInBackground(Void... voids) {
            WOQuestInfoContent content;

            // keep the views already added to the item layout when rendering
            segmentRenderer.setBusy(true);

            // Network fetch of the quest by its sequence number, run on the background thread.
            content = WRQuestInfo.getContent(questContent.getQseq());

            // A failed response becomes null so that onPostExecute skips rendering.
            if (content.isSuccess()) {
                return content;
            }

            return null;
        }

        @Override
        protected void onPostExecute(WOQuestInfoContent content) {
            super.onPostExecute(content);

            // On failure the header, text and answer views already added by buildContent stay as
            // they are.
            if (content == null) {
                return;
            }

            // render runs on the UI thread here; because busy was set, it appends the segment
            // views after the existing ones instead of clearing the layout.
            segmentRenderer.setSegments(content.getSegments());
            segmentRenderer.render();
        }
    }
}
