/*
 * Wires the book result screen onto BookResultActivity using the AndroidAnnotations runtime. It
 * loads the result message strings and intent extras before the parent's onCreate, then binds the
 * layout's views into inherited fields once the content view is set, and hands off to setupViews.
 * loadStatistics is moved onto a background executor and showStatistics back onto the UI thread,
 * each calling the parent version. The toolbar home item acts as back.
 */
package com.branovio.withlearn.view.s06;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbookStatics;
import com.branovio.withlearn.view.s06.circle.WVCircleGraph;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s06m03ResultActivity_
        extends BookResultActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier; onViewChanged is only called if this activity registered with it
     * while it was the current global notifier.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes binder the current notifier so the registration inside loadStrings lands on it;
        // the previous notifier is restored after the parent's onCreate so other objects are
        // unaffected.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
        // Setting the layout fires binder, which runs onViewChanged and so setupViews after the
        // parent's onCreate has finished.
        setContentView(R.layout.view_s06m03_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void loadStrings(android.os.Bundle savedInstanceState) {
        final android.content.res.Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        perfectMessage = resources_.getString(R.string.wl_qbook_result_100);
        goodMessage = resources_.getString(R.string.wl_qbook_result_90);
        wellDoneMessage = resources_.getString(R.string.wl_qbook_result_80);
        workHardMessage = resources_.getString(R.string.wl_qbook_result_70);
        tryHarderMessage = resources_.getString(R.string.wl_qbook_result_60);
        passMessage = resources_.getString(R.string.wl_qbook_checking_text);
        answerMessage = resources_.getString(R.string.wl_qbook_checked_text);
        // Extras are read together with the strings, before the parent's onCreate runs.
        readIntentExtras();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies binder, so the views are looked up again and
        // setupViews reruns after any content change.
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        binder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Each cast assumes the layout holds a view of that type under the id; a different type
        // throws ClassCastException.
        answerList = ((RecyclerView) finder.internalFindViewById(R.id.s06m03_result_recyclerview));
        scoreText = ((TextView) finder.internalFindViewById(R.id.s06m03_myscore));
        averageText = ((TextView) finder.internalFindViewById(R.id.s06m03_group_avg));
        rankingText = ((TextView) finder.internalFindViewById(R.id.s06m03_group_rank));
        resultBackground = ((ImageView) finder.internalFindViewById(R.id.s06m03_character_image));
        resultMessageText = ((TextView) finder.internalFindViewById(R.id.s06m03_result_text));
        resultImage = ((ImageView) finder.internalFindViewById(R.id.s06m03_prize_image));
        scoreGraph = ((WVCircleGraph) finder.internalFindViewById(R.id.s06m03_circle_graph));
        bookLayout = ((LinearLayout) finder.internalFindViewById(R.id.s06m03_sign_layout));
        examLayout = ((LinearLayout) finder.internalFindViewById(R.id.s06m03_score_layout));
        answerImageView = ((ImageView) finder.internalFindViewById(R.id.s06m03_book_state_image));
        answerTextView = ((TextView) finder.internalFindViewById(R.id.s06m03_book_state_text));
        totalScoreText = ((TextView) finder.internalFindViewById(R.id.s06m03_total_score));
        this.setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        int itemId = item.getItemId();
        // Home is the action bar up button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras() {
        Intent intent_s06m03_result_ = getIntent();
        Bundle extras_ = intent_s06m03_result_.getExtras();
        if (extras_ != null) {
            // A field is set only when its key is present, so missing keys keep prior values; with
            // no extras at all nothing changes.
            if (extras_.containsKey("qbSeq")) {
                qbSeq = extras_.getString("qbSeq");
            }
            if (extras_.containsKey("groupSeq")) {
                groupSeq = extras_.getString("groupSeq");
            }
            if (extras_.containsKey("bookType")) {
                // Both enums arrive as Serializable values; note that the bookState key fills
                // bookStatus.
                bookType = ((WREnum.QBTYPE) extras_.getSerializable("bookType"));
            }
            if (extras_.containsKey("bookState")) {
                bookStatus = ((WREnum.QBSTAT) extras_.getSerializable("bookState"));
            }
            if (extras_.containsKey("qbookTitle")) {
                title = extras_.getString("qbookTitle");
            }
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras into the fields after the intent is replaced; the views are not rebound.
        this.readIntentExtras();
    }

    @Override
    void showStatistics(final WOQbookStatics statistics_) {
        // Posts the parent's showStatistics to the UI thread with zero delay, so callers on any
        // thread end up running it there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s06m03ResultActivity_.super.showStatistics(statistics_);
            }
        }
        , 0);
    }

    @Override
    void loadStatistics() {
        // Runs the parent's loadStatistics off the UI thread; any throwable is passed to the
        // default uncaught exception handler rather than staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    s06m03ResultActivity_.super.loadStatistics();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
