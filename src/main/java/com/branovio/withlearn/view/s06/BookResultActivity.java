/*
 * Shows the result of a question book or exam: score, average, ranking, a circular score graph, a
 * result image and message, and a three-column grid of per-question answers. setupViews reads the
 * view fields, title, book type and status, and message strings, so all of them must be assigned
 * before it runs. It sets up the toolbar and grid, switches between the exam and book panels, and
 * then calls loadStatistics. loadStatistics hands the value returned by WRQbook.getStatics
 * straight to showStatistics, so the request and the view updates run on the thread that called
 * setupViews.
 */
package com.branovio.withlearn.view.s06;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRQbook;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbookStatics;
import com.branovio.withlearn.rest.qbook.testAnswers;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.s06.circle.CircleAngleAnimation;
import com.branovio.withlearn.view.s06.circle.WVCircleGraph;

import java.util.ArrayList;
import java.util.List;

public class BookResultActivity extends BaseActivity {

    private ToolbarHelper toolbar;

    String qbSeq;
    String groupSeq;
    String title;
    /**
     * Selects the exam panel versus the book panel.
     */
    WREnum.QBTYPE bookType;
    /**
     * Only consulted for non-exam books, to decide whether the answer image and message are shown.
     */
    WREnum.QBSTAT bookStatus;

    LinearLayout bookLayout;
    LinearLayout examLayout;

    ImageView answerImageView;
    TextView answerTextView;

    TextView scoreText;
    TextView averageText;
    TextView rankingText;
    TextView totalScoreText;
    WVCircleGraph scoreGraph;
    ImageView resultImage;

    ImageView resultBackground;

    TextView resultMessageText;
    RecyclerView answerList;

    /**
     * Alias of this, used as the context for the layout manager, the dividers and the adapter.
     */
    Activity activity;
    TestResultAdapter answerAdapter;
    /**
     * Owned here and handed to the adapter; showStatistics refills it in place with clear and
     * addAll.
     */
    List<testAnswers> answers;

    // message
    String perfectMessage;
    String goodMessage;
    String wellDoneMessage;
    String workHardMessage;
    String tryHarderMessage;

    String passMessage;
    /**
     * Shown only for non-exam books whose status is finish.
     */
    String answerMessage;

    void setupViews() {
        toolbar = ToolbarHelper.createFor(this);
        activity = this;

        StatusBarUtil.setStatusBarColor(this,
                getResources().getColor(R.color.wl_qbook_status_bar_color));

        if (toolbar != null) {
            setSupportActionBar(toolbar.applyDefaultNavIcon());
            toolbar.setTitleText(title);
            toolbar.setBackgroundRes(R.drawable.test_title);
        }

        // Three columns per row, with both horizontal and vertical dividers added below to draw a
        // grid.
        answerList.setLayoutManager(new GridLayoutManager(activity,3));
        answerList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(activity).build());

        answerList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(activity).build());

        answerAdapter = new TestResultAdapter();
        answers = new ArrayList<>();

        if (bookType.equals(WREnum.QBTYPE.exam)) {
            examLayout.setVisibility(View.VISIBLE);
            bookLayout.setVisibility(View.GONE);
        } else {
            examLayout.setVisibility(View.GONE);
            bookLayout.setVisibility(View.VISIBLE);
            // Books in any other status keep the answer image and text from the layout.
            if (bookStatus.equals(WREnum.QBSTAT.finish)) {
                answerImageView.setImageResource(R.drawable.image_book_answer);
                answerTextView.setText(answerMessage);
            }
        }

        loadStatistics();
    }

    void loadStatistics() {
        WOQbookStatics response = WRQbook.getStatics(qbSeq,groupSeq);
        showStatistics(response);
    }

    void showStatistics(WOQbookStatics response) {
        // On failure nothing is updated, and every view keeps its layout default.
        if (response.isSuccess()) {
            int score = response.getQbsScore();
            double per = 0;

            // Guards against division by zero; per stays 0, which falls into the lowest band.
            if (response.getTotalScore() != 0)
                per = ((double) score / (double) response.getTotalScore()) * 100.0D;

            scoreText.setText("" + score);
            averageText.setText(response.getQbsgAvg() + "점");
            totalScoreText.setText("" + response.getTotalScore());

            // Resetting to 0 makes the animation grow from an empty circle.
            scoreGraph.setAngle(0);
            // 3.6 degrees per percent, so 90% sweeps 324 degrees; the cast truncates any fraction.
            CircleAngleAnimation animate = new CircleAngleAnimation(scoreGraph,(int) (per * 3.6));

            animate.setDuration(1000);
            scoreGraph.startAnimation(animate);

            // Exactly 100 only when the score equals the total; 85.5 falls to the "well done" band
            // and anything under 70 to the last one.
            if (per == 100.0) {
                resultBackground.setBackgroundResource(R.drawable.image_perfect_100);
                resultImage.setImageResource(R.drawable.image_result_100);
                resultMessageText.setText(perfectMessage);
            } else if (per >= 90.0) {
                resultBackground.setBackgroundResource(R.drawable.image_good_90);
                resultImage.setImageResource(R.drawable.image_result_90);
                resultMessageText.setText(goodMessage);
            } else if (per >= 80.0) {
                resultBackground.setBackgroundResource(R.drawable.image_well_done_80);
                resultImage.setImageResource(R.drawable.image_result_80);
                resultMessageText.setText(wellDoneMessage);
            } else if (per >= 70.0) {
                resultBackground.setBackgroundResource(R.drawable.image_work_hard_70);
                resultImage.setImageResource(R.drawable.image_result_70);
                resultMessageText.setText(workHardMessage);
            } else {
                resultBackground.setBackgroundResource(R.drawable.image_try_harder_60);
                resultImage.setImageResource(R.drawable.image_result_60);
                resultMessageText.setText(tryHarderMessage);
            }

            // Shown as rank over participants, e.g. "3/20".
            rankingText.setText(response.getQbsgRanking() + "/" + response.getQbsgUser());

            List<testAnswers> list = response.getQbsgAnswers();
            answers.clear();
            answers.addAll(list);

            // The adapter is attached first, then given the ids and the list, and
            // notifyDataSetChanged makes the grid draw the new rows.
            answerList.setAdapter(answerAdapter);

            answerAdapter.setIds(qbSeq,groupSeq);
            answerAdapter.attach(activity, answers);
            answerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Tells the caller the screen closed without a result.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
