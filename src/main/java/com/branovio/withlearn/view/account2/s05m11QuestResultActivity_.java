/*
 * Wraps QuestDetailActivity for the quest result screen. It reads launch extras into the
 * superclass fields, binds layout views and click handlers, and moves selected superclass methods
 * onto a background thread or the main thread. onCreate installs viewNotifier, registers this
 * activity, creates the summary, segment and footer views, and reads the extras, which calls
 * bindQuest. It then restores the previous notifier and sets the layout, and that setContentView
 * call fires onViewChanged, which looks up the views, attaches listeners and calls initUi last.
 * IntentBuilder writes the same extra keys that readIntentExtras reads back.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttachList;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackList;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoResult;
import com.branovio.withlearn.rest.statistics.WOStatisticsBasic;
import com.branovio.withlearn.view.quest.result.QuestResultScreen;
import com.branovio.withlearn.view.quest.result.StudyGroupButton;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListViewInjected;
import com.branovio.withlearn.view.widget.WLLinePercentGraph;

import java.io.File;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Implements HasViews so onViewChanged can look views up through internalFindViewById, and
 * OnViewChangedListener so viewNotifier can call back after each content view is set.
 */
public final class s05m11QuestResultActivity_ extends QuestDetailActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds the listener registered in injectDependencies; every setContentView overload notifies
     * it, so onViewChanged runs once for each content view that is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in injectDependencies land
        // on viewNotifier and not on whatever notifier was current; the previous one is put back
        // right after super.onCreate, so the swap lasts only for this creation step.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Extras are read and bindQuest runs before super.onCreate, so the superclass's onCreate
        // already sees position, status, quest and the other fields set.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored and still reaches this activity,
        // because the overload below notifies viewNotifier directly, which runs onViewChanged and
        // then initUi.
        setContentView(R.layout.view_s05m11_quest_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null when the id is absent from the current layout, which is why
        // onViewChanged null-checks the views it wires.
        return findViewById(id);
    }

    /**
     * The three child views are created from this activity before any layout exists and are stored
     * in the superclass fields summaryView, segmentView and footerView.
     */
    private void injectDependencies(Bundle bundle) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        summaryView = QuestResultScreen.create(this);
        segmentView = QuestSegmentListViewInjected.create(this);
        footerView = StudyGroupButton.create(this);
        // bindQuest runs inside this call, before setContentView. On first creation, the view
        // fields assigned in onViewChanged(viewfinder) are not yet set by this class.
        readIntentExtras();
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Because every overload notifies, a second setContentView re-runs onViewChanged: the
        // fields are looked up again, the listeners are reattached and initUi is called again.
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Entry point for launching; for example intent(ctx).position(3).questFeed(q) puts position=3
     * and quest_obj=q into the intent, and readIntentExtras copies them into position and quest.
     */
    public static s05m11QuestResultActivity_.IntentBuilder intent(Context context) {
        return new s05m11QuestResultActivity_.IntentBuilder(context);
    }

    // Called once the content view is set: binds views and click handlers.
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewfinder) {
        // All view fields are filled before any listener is attached and before initUi, so initUi
        // can use them; a view missing from the layout leaves its field null.
        answerContainer = ((LinearLayout) (viewfinder.internalFindViewById(R.id.wl_quest_answer2_layout)));
        recordButton = ((ImageView) (viewfinder.internalFindViewById(R.id.wl_quest_reply_button_attach)));
        replyContainer = ((LinearLayout) (viewfinder.internalFindViewById(R.id.wl_quest_reply_layout)));
        replyInput = ((EditText) (viewfinder.internalFindViewById(R.id.wl_quest_reply_input)));
        attachContainer = ((LinearLayout) (viewfinder.internalFindViewById(R.id.attach_list_layout)));
        recommendButton = ((ImageView) (viewfinder.internalFindViewById(R.id.wl_quest_func_result_icon_recommend)));
        favoriteButton = ((ImageView) (viewfinder.internalFindViewById(R.id.wl_quest_func_result_icon_favorite)));
        percentGraph = ((WLLinePercentGraph) (viewfinder.internalFindViewById(R.id.wl_s05m11_quest_result_rating_graph)));
        contentLayout = ((FrameLayout) (viewfinder.internalFindViewById(R.id.wl_toolbar_title)));
        // These views are needed only for their click handlers, so they stay local and are not
        // kept as fields.
        View submitButton = viewfinder.internalFindViewById(R.id.wl_quest_reply_button_submit);
        View recommendArea = viewfinder.internalFindViewById(R.id.wl_quest_func_result_click_recommend);
        View favoriteArea = viewfinder.internalFindViewById(R.id.wl_quest_func_result_click_favorite);
        View reportArea = viewfinder.internalFindViewById(R.id.wl_quest_func_result_click_report);
        View explainArea = viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explainview);
        // Wiring is skipped for any view the layout lacks, so a layout without one of these ids
        // still loads.
        if (recordButton != null) {
            recordButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    // toggleRecord has no threading override here, so it runs directly on the main
                    // thread inside the click.
                    toggleRecord();
                }

            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    // sendReply also runs inline on the main thread; the submitReply override
                    // below is the one that moves work off it.
                    sendReply();
                }

            });
        }
        if (recommendArea != null) {
            recommendArea.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    // Goes through the toggleRecommend override below, so the click returns at
                    // once and the superclass work runs on a background thread.
                    toggleRecommend();
                }

            });
        }
        if (favoriteArea != null) {
            favoriteArea.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    // Like recommend, this dispatches through the background override of
                    // toggleFavorite.
                    toggleFavorite();
                }

            });
        }
        if (reportArea != null) {
            reportArea.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    openReport();
                }

            });
        }
        if (explainArea != null) {
            explainArea.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    openExplain();
                }

            });
        }
        // Called last, so it sees every field assigned above.
        initUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int i = menuitem.getItemId();
        // The toolbar home arrow closes the screen through close() and returns true to mark the
        // item handled; any other item falls through to the superclass.
        if (i == android.R.id.home) {
            close();
            return true;
        } else {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    /**
     * Copies each extra only when its key is present, so a missing key leaves the field's current
     * value; for example, an intent that carries only position=2 changes position and keeps quest
     * and status.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("position")) {
                position = extras.getInt("position");
            }
            if (extras.containsKey("state")) {
                // questStatus stores the value under "state"; the cast throws ClassCastException
                // if some other type is stored under that key.
                status = (WREnum.QSTAT) extras.getSerializable("state");
            }
            if (extras.containsKey("quest_obj")) {
                quest = (WOQuest) extras.getParcelable("quest_obj");
            }
            if (extras.containsKey("group_seq")) {
                userSeq = extras.getString("group_seq");
            }
            if (extras.containsKey("group_name")) {
                userName = extras.getString("group_name");
            }
            if (extras.containsKey("isReplyStart")) {
                // Both flags are read back with getSerializable and cast to Boolean, matching the
                // Boolean values that openReply and answered store.
                showKeyboard = (Boolean) extras.getSerializable("isReplyStart");
            }
            if (extras.containsKey("isAfterAnswer")) {
                reportOnStop = (Boolean) extras.getSerializable("isAfterAnswer");
            }
        }
        // bindQuest runs even when the intent has no extras at all, using whatever the fields
        // already hold.
        bindQuest();
    }

    @Override
    public void setIntent(Intent intent) {
        // Replacing the intent re-reads its extras and calls bindQuest again; fields whose keys
        // are absent from the new intent keep their values from the earlier one.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass sees every result first; only this request code is also routed to
        // onRecordResult.
        if (requestCode == 8154) {
            onRecordResult(resultCode, data);
        }
    }

    // Posts the superclass implementation to the UI thread.
    @Override
    protected void onRecommendResult(WOResponse response) {
        // The task is posted even when the caller is already on the main thread, so the superclass
        // code runs on a later message and not inline.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s05m11QuestResultActivity_.super.onRecommendResult(response);
            }

        }, 0L);
    }

    @Override
    protected void onFavoriteResult(WOResponse response) {
        // Same posting as onRecommendResult: the favorite result is handled on the main thread
        // after this method has returned.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s05m11QuestResultActivity_.super.onFavoriteResult(response);
            }

        }, 0L);
    }

    // Runs directly when already on the main thread, otherwise posts to it.
    @Override
    protected void renderAnswer(WOQuestInfoResult questInfoResult) {
        // Comparing the current thread with the main looper's thread decides between an inline
        // call and a posted one; when the call is posted, this method returns before anything is
        // rendered.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    s05m11QuestResultActivity_.super.renderAnswer(questInfoResult);
                }

            }, 0L);
            return;
        } else {
            super.renderAnswer(questInfoResult);
            return;
        }
    }

    @Override
    protected void renderQuest(WOQuestInfoResult questInfoResult, WOQuestFeedbackList feedbackList, WOStatisticsBasic statisticsBasic, WOQuestAttachList attachList) {
        // Same choice as renderAnswer; all four arguments are captured by the Runnable and passed
        // on unchanged when it runs.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    s05m11QuestResultActivity_.super.renderQuest(questInfoResult, feedbackList, statisticsBasic, attachList);
                }

            }, 0L);
            return;
        } else {
            super.renderQuest(questInfoResult, feedbackList, statisticsBasic, attachList);
            return;
        }
    }

    // Runs the superclass implementation on a background thread.
    @Override
    void markViewed() {
        // The caller returns immediately and the superclass body runs later on a pool thread, so
        // any view updates it makes must be routed back through a main-thread method.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s05m11QuestResultActivity_.super.markViewed();
                    return;
                } catch (Throwable throwable) {
                    // A failure is passed to the default uncaught-exception handler, so it is
                    // reported and not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void toggleRecommend() {
        // Reached from the recommend click; by the time the superclass body runs, the user may
        // already have clicked again, because nothing here blocks repeat clicks.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s05m11QuestResultActivity_.super.toggleRecommend();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void toggleFavorite() {
        // Runs the superclass toggleFavorite off the main thread in the same way as
        // toggleRecommend.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s05m11QuestResultActivity_.super.toggleFavorite();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void submitReply(final String text, final File recordFile) {
        // text and recordFile are final, so the task uses the values passed at call time even
        // though it runs later.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s05m11QuestResultActivity_.super.submitReply(text, recordFile);
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void deleteReply(final String replySeq) {
        // replySeq is captured when the call is made and handed to the superclass on the
        // background thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s05m11QuestResultActivity_.super.deleteReply(replySeq);
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    protected void reloadData() {
        // Reloading runs off the main thread; results shown on screen have to come back through
        // renderQuest or renderAnswer, which switch to the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s05m11QuestResultActivity_.super.reloadData();
                    return;
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }


    /**
     * Builds the launch intent for this activity; its extra keys are the same keys that
     * readIntentExtras reads.
     */
    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<s05m11QuestResultActivity_.IntentBuilder>
    {

        // Starts the activity for a result from the support fragment, fragment or context, in that order.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int i) {
            // The support fragment is checked before the framework fragment, and whichever is set
            // receives the result instead of the calling activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, i);
            } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, i, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so the request code
                // is dropped and a plain start is made with the same options.
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public s05m11QuestResultActivity_.IntentBuilder position(int i) {
            // Keys here must match readIntentExtras exactly; this value is read back into
            // position.
            return (s05m11QuestResultActivity_.IntentBuilder) extra("position", i);
        }

        public s05m11QuestResultActivity_.IntentBuilder questStatus(WREnum.QSTAT qstat) {
            // Stored under "state" and read back into status.
            return (s05m11QuestResultActivity_.IntentBuilder) extra("state", qstat);
        }

        public s05m11QuestResultActivity_.IntentBuilder questFeed(WOQuest quest) {
            // Stored under "quest_obj" and read back into quest with getParcelable.
            return (s05m11QuestResultActivity_.IntentBuilder) extra("quest_obj", quest);
        }

        public s05m11QuestResultActivity_.IntentBuilder groupSeq(String s) {
            // Stored under "group_seq" and read back into userSeq.
            return (s05m11QuestResultActivity_.IntentBuilder) extra("group_seq", s);
        }

        public s05m11QuestResultActivity_.IntentBuilder groupName(String s) {
            // Stored under "group_name" and read back into userName.
            return (s05m11QuestResultActivity_.IntentBuilder) extra("group_name", s);
        }

        public s05m11QuestResultActivity_.IntentBuilder openReply(Boolean replyStart) {
            // Stored under "isReplyStart" and read back into showKeyboard.
            return (s05m11QuestResultActivity_.IntentBuilder) extra("isReplyStart", replyStart);
        }

        public s05m11QuestResultActivity_.IntentBuilder answered(Boolean afterAnswer) {
            // Stored under "isAfterAnswer" and read back into reportOnStop.
            return (s05m11QuestResultActivity_.IntentBuilder) extra("isAfterAnswer", afterAnswer);
        }

        /**
         * Both fragment fields are checked by startForResult ahead of the context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            // Targets this subclass, so the threading and binding overrides above apply and not
            // the bare QuestDetailActivity.
            super(context, s05m11QuestResultActivity_.class);
        }
    }

}
