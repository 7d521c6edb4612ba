/*
 * Activity that shows one quest and takes an answer to it, on top of QuestAnswerActivity. In
 * onCreate, init_ registers this object as a view listener, sets resource values and the segment
 * view, and reads the launching Intent's extras, all before the base onCreate runs. setContentView
 * then fires onViewChangedNotifier_, whose callback onViewChanged binds the answer views and calls
 * initViews. Content fetching and answer submission run on BackgroundExecutor, while showing
 * content, result dialogs and opening results go to the UI thread. AnswerInputBuilder builds the
 * Intent with the same extra keys that readIntentExtras reads.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.view.quest.answer.ChoiceAnswerView;
import com.branovio.withlearn.view.quest.answer.DrawingAnswerView;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListViewInjected;

import org.androidannotations.api.UiThreadExecutor;

import java.io.File;

@SuppressWarnings("deprecation")
public final class s05m13AnswerInputActivity_
        extends QuestAnswerActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Each instance has its own notifier. It holds the listener registered in init_, and it is the
     * notifier that every setContentView overload fires.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ lands on onViewChangedNotifier_. The notifier that was current before
        // is put back right after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. internalFindViewById(id) uses findViewById, which returns null before a layout
        // exists, so views can only be bound after this call.
        setContentView(R.layout.view_s05m13_answer_input);
    }

    /**
     * T is inferred from the caller's cast. A view of another class fails with ClassCastException
     * at the cast in onViewChanged, and an id missing from the layout yields null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // getDimension returns the dimension already scaled to pixels for the device, as a float.
        maxImageHeight = resources_.getDimension(R.dimen.wl_native_100);
        textColor = androidx.core.content.ContextCompat.getColor(this, R.color.wl_func_default_feed);
        segmentView = QuestSegmentListViewInjected.create(this);
        // Extras are read before super.onCreate, so the base onCreate already sees feed, groupSeq
        // and the other fields set. readIntentExtras also ends by calling loadQuest.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static s05m13AnswerInputActivity_.AnswerInputBuilder intent(Context context) {
        return new s05m13AnswerInputActivity_.AnswerInputBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each cast must match the view class declared for that id in view_s05m13_answer_input,
        // otherwise ClassCastException is thrown here.
        this.choiceView = ((ChoiceAnswerView) finder.internalFindViewById(R.id.wl_s05m13_answer_choice));
        this.textAnswerView = ((TextAnswerView) finder.internalFindViewById(R.id.wl_s05m13_answer_text));
        this.explainAnswerView = ((DrawingAnswerView) finder.internalFindViewById(R.id.wl_s05m13_answer_draw));
        this.container = ((FrameLayout) finder.internalFindViewById(R.id.wl_toolbar_title));
        // initViews runs only after all four fields are assigned, and it runs again on each
        // setContentView call.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item calls exit and returns true, so the event is consumed. Every
        // other item goes to the base.
        switch (item.getItemId()) {
            case android.R.id.home:
                exit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each key is read only when present, so a missing key leaves its field at its current value.
     * With no extras at all, no field changes, yet loadQuest is still called.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("quest_obj")) {
                this.feed = ((WOQuestFeed) extras_.getParcelable("quest_obj"));
            }
            if (extras_.containsKey("targetGroupSeq")) {
                this.groupSeq = extras_.getString("targetGroupSeq");
            }
            if (extras_.containsKey("targetGroupName")) {
                this.groupName = extras_.getString("targetGroupName");
            }
            if (extras_.containsKey("targetQuestSeq")) {
                this.questSeq = extras_.getString("targetQuestSeq");
            }
            if (extras_.containsKey("position")) {
                this.questIndex = extras_.getInt("position");
            }
            if (extras_.containsKey("state")) {
                // The stored Serializable is cast to WREnum.QSTAT; a value of another type throws
                // ClassCastException.
                this.questStatus = ((WREnum.QSTAT) extras_.getSerializable("state"));
            }
        }
        loadQuest();
    }

    /**
     * A replaced Intent re-reads all six keys and calls loadQuest again, so the quest is reloaded
     * from the new extras.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void showContent(final WOQuestInfoContent content) {
        // The base showContent is not called inline. It runs only when UiThreadExecutor runs this Runnable.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                s05m13AnswerInputActivity_.super.showContent(content);
            }

        }, 0);
    }

    /**
     * As with showContent, the base dialog is always posted, even from the UI thread, so it
     * appears only after the caller has returned.
     */
    @Override
    void showResultDialog(final boolean correct) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                s05m13AnswerInputActivity_.super.showResultDialog(correct);
            }

        }, 0);
    }

    /**
     * Unlike showContent and showResultDialog, the base openResult runs synchronously when the
     * caller is on the main thread. So whether it runs before the caller's next statement depends
     * on the calling thread.
     */
    @Override
    void openResult() {
        // Run directly when already on the main thread, otherwise post to it
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.openResult();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                public void run() {
                    s05m13AnswerInputActivity_.super.openResult();
                }

            }, 0);
        }
    }

    @Override
    protected void fetchContent() {
        // The base fetch runs on a BackgroundExecutor thread with zero delay. fetchContent returns
        // at once, before any content has been fetched.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                // Any Throwable from the base call is handed to the default uncaught handler for
                // the current thread instead of leaving execute().
                try {
                    s05m13AnswerInputActivity_.super.fetchContent();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * answer and answerValue are captured by the task, and submitAnswer returns before the
     * submission runs. Any Throwable from the base call goes to the default uncaught handler, as
     * in fetchContent.
     */
    @Override
    void submitAnswer(final WREnum.ANSW answer, final String answerValue) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    s05m13AnswerInputActivity_.super.submitAnswer(answer, answerValue);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * The File reaches the base call only when the background task runs, after this method has
     * returned. Failures are routed to the default uncaught handler.
     */
    @Override
    void submitImageAnswer(final WREnum.ANSW answer, final File file) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    s05m13AnswerInputActivity_.super.submitImageAnswer(answer, file);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * Same background pattern with no captured arguments: the call returns at once and the base
     * addToReview runs later on a worker thread.
     */
    @Override
    void addToReview() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    s05m13AnswerInputActivity_.super.addToReview();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * Builds an Intent for this activity. questFeed and position fill the "quest_obj" and
     * "position" extras, which readIntentExtras stores in feed and questIndex.
     */
    public static class AnswerInputBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<s05m13AnswerInputActivity_.AnswerInputBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public AnswerInputBuilder(Context context) {
            super(context, s05m13AnswerInputActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: support fragment, then framework fragment,
            // then the context. A context that is not an Activity falls back to startActivity and
            // drops requestCode. For example, an application context with requestCode 5 starts the
            // screen, but no result with code 5 ever comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (!(context instanceof Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context, whichever branch did the launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * The feed is stored as a Parcelable under "quest_obj", matching the getParcelable read in
         * readIntentExtras.
         */
        public s05m13AnswerInputActivity_.AnswerInputBuilder questFeed(WOQuestFeed questFeed) {
            return super.extra("quest_obj", questFeed);
        }

        /**
         * Stored with an int type so that getInt in readIntentExtras finds it; a value put under
         * "position" with another type would read back as 0.
         */
        public s05m13AnswerInputActivity_.AnswerInputBuilder position(int position) {
            return super.extra("position", position);
        }

    }

}
