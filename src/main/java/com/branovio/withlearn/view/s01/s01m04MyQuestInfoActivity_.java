/*
 * Drives the screen for a quest the user created. It binds the lists, menus and toolbar, wires ten
 * click targets to the base class's handlers, and moves work between threads. onCreate makes
 * viewInjector current, registers this activity, and creates the header view, segment list view,
 * photo picker and quest-change bus. It also reads the quest extra before super.onCreate, then
 * restores the previous notifier and sets the layout, whose notification runs onViewChanged. Five
 * work methods run on BackgroundExecutor, and four result callbacks are posted back to the main
 * thread through UiThreadExecutor.
 */
package com.branovio.withlearn.view.s01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum.QTEXP;
import com.branovio.withlearn.rest.quest.WOQuestMyFeed;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoMyCreate;
import com.branovio.withlearn.view.bus.AppQuestChangeEventBus;
import com.branovio.withlearn.view.bus.QuestChangeEvent;
import com.branovio.withlearn.view.photo.ContextPhotoImportModel;
import com.branovio.withlearn.view.quest.result.QuestResultScreen;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListViewInjected;
import com.squareup.otto.Subscribe;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * My quest's info screen: binds the views and clicks of s01m04MyQuestInfoActivity, reads the quest
 * extra, runs its server calls in the background and hands their results to the main thread.
 */
public final class s01m04MyQuestInfoActivity_ extends s01m04MyQuestInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle)
    {
        // The header and segment views register with this activity's notifier while it is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Registered before the two views below are created, while viewInjector is still current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        headerView = QuestResultScreen.create(this);
        segmentView = QuestSegmentListViewInjected.create(this);
        photoPicker = ContextPhotoImportModel.create(this);
        // The bus is the process-wide instance, built from this activity's application context on
        // first use.
        eventBus = AppQuestChangeEventBus.getInstance(this);
        // Read before super.onCreate, so quest is already set when the base class's onCreate runs;
        // a missing bundle or key leaves quest as it was.
        loadExtras();
        super.onCreate(bundle);
        // Restored before setContentView, so views created later register elsewhere; the layout
        // notification still reaches viewInjector because setContentView calls it directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.view_s01m04_myquest_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // The result is null when the id is absent from the current layout.
        return findViewById(i);
    }

    /**
     * Only this overload notifies, so setting content with a View object would not trigger
     * onViewChanged here.
     */
    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.notifyViewChanged(this);
    }

    public static s01m04MyQuestInfoActivity_.IntentBuilder intent(Context context)
    {
        // Returns a builder whose quest method sets the extra this screen reads.
        return new s01m04MyQuestInfoActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // These fields may end up null if the layout lacks an id, but the click targets below are
        // dereferenced without checks, so each of their ids must be present or binding throws
        // NullPointerException.
        groupRecyclerView = (RecyclerView) viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_group_list);
        primaryActionLayout = (LinearLayout) viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_quest_menu);
        secondaryActionLayout = (LinearLayout) viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_lecture_menu);
        answerLayout = (LinearLayout) viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_answer);
        toolbarContainer = (FrameLayout) viewfinder.internalFindViewById(R.id.wl_toolbar_title);
        // The quest menu row: its modify, share and delete ids map to onShareClick,
        // onShareGroupClick and onDeleteClick.
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick();
            }
        });
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareGroupClick();
            }
        });
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick();
            }
        });
        // The lecture menu row mirrors the quest row with the Menu variants of the three handlers.
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_lecture_click_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareMenuClick();
            }
        });
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_lecture_click_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareGroupMenuClick();
            }
        });
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_lecture_click_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteMenuClick();
            }
        });
        // answerLayout was bound above, so the field is used instead of a second lookup.
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEntryList();
            }
        });
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explaincreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExplainTypeDialog();
            }
        });
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explainview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExplainView();
            }
        });
        viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explainremove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRemoveExplain();
            }
        });
        // initViews runs first. loadQuestInfo resolves to this class's override, so it only queues
        // the work on BackgroundExecutor and onViewChanged returns without waiting.
        initViews();
        loadQuestInfo();
    }

    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("quest"))
            quest = (WOQuestMyFeed) bundle.getParcelable("quest");
    }

    /**
     * Otto reads only the registered class's own methods, so the handler is declared here again.
     */
    @Subscribe
    @Override
    public void requestRefreshFeed(QuestChangeEvent event)
    {
        super.requestRefreshFeed(event);
    }

    @Override
    protected void showQuestInfo(final WOQuestInfoMyCreate myCreateInfo)
    {
        // Queued on the main thread with no delay, so a caller on a background thread returns at
        // once and the base method runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                // The qualified super reaches the base implementation; calling showQuestInfo here
                // would re-enter this override and queue itself again endlessly.
                s01m04MyQuestInfoActivity_.super.showQuestInfo(myCreateInfo);
            }
        }, 0L);
    }

    @Override
    void onShareResponse(final WOResponse response)
    {
        // The same hand-off as showQuestInfo: the response is captured as final and delivered on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                s01m04MyQuestInfoActivity_.super.onShareResponse(response);
            }
        }, 0L);
    }

    @Override
    void onExplainResult(final boolean success)
    {
        // The boolean outcome is handed to the base method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                s01m04MyQuestInfoActivity_.super.onExplainResult(success);
            }
        }, 0L);
    }

    @Override
    void onDeleteResult(final boolean success)
    {
        // The same main-thread hand-off, for the delete outcome.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                s01m04MyQuestInfoActivity_.super.onDeleteResult(success);
            }
        }, 0L);
    }

    @Override
    protected void loadQuestInfo()
    {
        // Queued on BackgroundExecutor, so onViewChanged, which calls this method, is not blocked
        // while the base method works.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute()
            {
                try
                {
                    s01m04MyQuestInfoActivity_.super.loadQuestInfo();
                }
                catch(Throwable throwable)
                {
                    // Passes any throwable to the default uncaught-exception handler, so a failure
                    // surfaces as it would on a plain thread instead of being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void handleShareGroupResult(final Intent intent)
    {
        // The result intent is captured as final and processed by the base method off the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute()
            {
                try
                {
                    s01m04MyQuestInfoActivity_.super.handleShareGroupResult(intent);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void registExplain(final String questSeq, final QTEXP type, final File file)
    {
        // All three arguments are captured for the background run, and the file is handed over as
        // it is.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute()
            {
                try
                {
                    s01m04MyQuestInfoActivity_.super.registExplain(questSeq, type, file);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void deleteExplain(final String explainSeq)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute()
            {
                try
                {
                    // Failures here go to the same uncaught-exception handler as the other
                    // background calls.
                    s01m04MyQuestInfoActivity_.super.deleteExplain(explainSeq);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void deleteQuest()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute()
            {
                try
                {
                    // The same background wrapping as loadQuestInfo.
                    s01m04MyQuestInfoActivity_.super.deleteQuest();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Builds the intent that opens the screen for one of my quests; the key matches loadExtras.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<s01m04MyQuestInfoActivity_.IntentBuilder>
    {

        public IntentBuilder(Context context)
        {
            super(context, s01m04MyQuestInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Only an Activity context can receive the result; otherwise the screen is started
            // plainly and the request code i is dropped.
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public s01m04MyQuestInfoActivity_.IntentBuilder quest(WOQuestMyFeed woquestmyfeed)
        {
            // Uses the Parcelable overload of extra, matching the getParcelable read.
            return super.extra("quest", woquestmyfeed);
        }
    }

}
