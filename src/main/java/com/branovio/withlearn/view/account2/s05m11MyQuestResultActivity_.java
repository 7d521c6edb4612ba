/*
 * Sets up a quest result screen on top of QuestFeedbackActivity by binding its views, click
 * handlers, intent extras and threading. onCreate makes this activity's notifier current while
 * presenters are created and extras are read, then restores the previous notifier and inflates the
 * layout. The setContentView overrides fire onViewChanged, which binds views and listeners and
 * then calls setup. UI-facing methods are re-posted to the main thread, some only when called from
 * another thread, while loading, sharing, replying and deleting methods run on a background
 * executor. The nested IntentBuilder writes the extras that loadExtras reads back.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttachList;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackList;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoMyCreate;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoResult;
import com.branovio.withlearn.view.bus.AppQuestChangeEventBus;
import com.branovio.withlearn.view.quest.result.QuestResultScreen;
import com.branovio.withlearn.view.quest.result.StudyGroupButton;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListViewInjected;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s05m11MyQuestResultActivity_ extends QuestFeedbackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier. The setContentView
     * overrides call notifyViewChanged on it, which reaches onViewChanged because initPresenters
     * registers this activity.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle)
    {
        // Injection during super.onCreate registers with this activity's notifier
        OnViewChangedNotifier viewbinder = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Runs before super.onCreate and before any layout exists. As a result, presenters, extras
        // and the refreshViews call inside loadExtras all happen before onViewChanged has assigned
        // the view fields.
        initPresenters(bundle);
        super.onCreate(bundle);
        // Puts back whichever notifier was current before. Without this, later injections
        // elsewhere in the process would keep registering on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(viewbinder);
        // The overridden setContentView inflates the layout and then notifies the listeners, so
        // view binding and setup happen at this point and not earlier.
        setContentView(R.layout.view_s05m11_myquest_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lets onViewChanged resolve ids through this activity's own findViewById.
        return findViewById(i);
    }

    private void initPresenters(Bundle bundle)
    {
        // Registers this activity on the notifier that onCreate made current, so onViewChanged
        // runs each time a content view is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The header, content and bottom objects are each created with this activity as context
        // and stored in fields the superclass declares.
        questHeaderView = QuestResultScreen.create(this);
        contentView = QuestSegmentListViewInjected.create(this);
        bottomView = StudyGroupButton.create(this);
        // Takes the shared event bus instance for this context.
        eventBus = AppQuestChangeEventBus.getInstance(this);
        // Reads the intent extras last, after every presenter field above has been assigned.
        loadExtras();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifies only after the superclass has attached the views, so the lookups in
        // onViewChanged find the newly inflated hierarchy. The two overloads below follow the same
        // order.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view)
    {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Entry point for callers: returns a builder that targets this activity and carries the extras
     * this screen reads.
     */
    public static s05m11MyQuestResultActivity_.IntentBuilder intent(Context context)
    {
        return new s05m11MyQuestResultActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Each lookup returns null when the current layout lacks that id. Fields left null here
        // stay null until the next content-view change.
        replyContainer = (LinearLayout)viewfinder.internalFindViewById(R.id.wl_quest_reply_layout);
        attachImage = (ImageView)viewfinder.internalFindViewById(R.id.wl_quest_reply_button_attach);
        replyInput = (EditText)viewfinder.internalFindViewById(R.id.wl_quest_reply_input);
        attachContainer = (LinearLayout)viewfinder.internalFindViewById(R.id.attach_list_layout);
        shareLayout = (LinearLayout)viewfinder.internalFindViewById(R.id.wl_s05m11_myresult_quest_menu);
        lectureLayout = (LinearLayout)viewfinder.internalFindViewById(R.id.wl_s05m11_myresult_lecture_menu);
        resultLayout = (LinearLayout)viewfinder.internalFindViewById(R.id.wl_quest_func_myresult_click_check);
        toolbarContainer = (FrameLayout)viewfinder.internalFindViewById(R.id.wl_toolbar_title);
        // These views only need click handlers, so they are kept as locals instead of fields.
        View view = viewfinder.internalFindViewById(R.id.wl_quest_reply_button_submit);
        View view1 = viewfinder.internalFindViewById(R.id.wl_quest_func_myresult_click_share);
        View view2 = viewfinder.internalFindViewById(R.id.wl_quest_func_myresult_lecture_click_modify);
        View view3 = viewfinder.internalFindViewById(R.id.wl_quest_func_myresult_lecture_click_share);
        View view4 = viewfinder.internalFindViewById(R.id.wl_quest_func_myresult_click_statistics);
        View view5 = viewfinder.internalFindViewById(R.id.wl_quest_func_myresult_click_delete);
        View view6 = viewfinder.internalFindViewById(R.id.wl_quest_func_myresult_lecture_click_delete);
        View view7 = viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explainview);
        View view8 = viewfinder.internalFindViewById(R.id.wl_s01m04_mycreated_click_info);
        // Every listener is attached only if its view exists, so an id missing from the layout
        // leaves that action without a handler and does not throw.
        if(attachImage != null)
            attachImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    onAttachClicked();
                }
            });
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    onSendReply();
                }
            });
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    showShareDialog();
                }
            });
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    onEditClicked();
                }
            });
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    showLectureShareDialog();
                }
            });
        // resultLayout is both kept as a field and made clickable, so tapping it opens the entry
        // list.
        if(resultLayout != null)
            resultLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    openEntryList();
                }
            });
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    openStatistics();
                }
            });
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    confirmDelete();
                }
            });
        if(view6 != null)
            view6.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    confirmDeleteFeed();
                }
            });
        if(view7 != null)
            view7.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    openExplain();
                }
            });
        if(view8 != null)
            view8.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view9)
                {
                    openViewer();
                }
            });
        // Called after all fields and listeners are in place. Because onViewChanged fires on every
        // setContentView call, setup runs again each time the content view changes.
        setup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // The toolbar home/up item closes the screen and consumes the event. Every other item is
        // passed to the superclass.
        if(menuitem.getItemId() == android.R.id.home)
        {
            closeScreen();
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    private void loadExtras()
    {
        // Keys absent from the bundle leave the matching field unchanged. A null bundle skips all
        // three reads, but refreshViews still runs either way.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("quest_obj"))
                quest = (WOQuest)bundle.getParcelable("quest_obj");
            if(bundle.containsKey("group_seq"))
                groupSeq = bundle.getString("group_seq");
            // The value stored under group_name, the key IntentBuilder.groupName writes, is
            // assigned to memberSeq.
            if(bundle.containsKey("group_name"))
                memberSeq = bundle.getString("group_name");
        }
        refreshViews();
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Replacing the intent re-reads the extras, so quest, groupSeq and memberSeq follow the
        // new intent before the views are refreshed.
        loadExtras();
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        // The superclass handles every result first. Request code 5813 then goes to
        // onGroupShareResult and 8154 to onRecordResult, each receiving the result code and data;
        // any other code is ignored here.
        super.onActivityResult(i, j, intent);
        switch(i)
        {
        case 5813: 
            onGroupShareResult(j, intent);
            break;

        case 8154: 
            onRecordResult(j, intent);
            break;
        }
    }

    @Override
    void onMyCreateLoaded(final WOQuestInfoMyCreate info)
    {
        // Always posts to the main thread, even when already on it, so the superclass body runs
        // later from the UI queue and never inline. The delay is zero.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                s05m11MyQuestResultActivity_.super.onMyCreateLoaded(info);
            }
        }, 0L);
    }

    @Override
    protected void shareLink(final String link)
    {
        // Uses the same unconditional posting as onMyCreateLoaded; the link is captured as final
        // for the runnable.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                s05m11MyQuestResultActivity_.super.shareLink(link);
            }
        }, 0L);
    }

    @Override
    void onGroupShareResponse(final WOResponse response)
    {
        // Uses the same unconditional posting; the response object is handed to the superclass on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                s05m11MyQuestResultActivity_.super.onGroupShareResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void markResultShown(final WOQuestInfoResult result)
    {
        // Already on the main thread: run directly instead of posting
        if(Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            super.markResultShown(result);
            return;
        } else
        {
            // When called from a worker thread, the call is queued on the main looper and returns
            // before the superclass method has run.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run()
                {
                    s05m11MyQuestResultActivity_.super.markResultShown(result);
                }
            }, 0L);
        }
    }

    @Override
    protected void renderResult(final WOQuestInfoResult result, final WOQuestFeedbackList feedbackList, final WOQuestAttachList attachList)
    {
        // Uses the same main-thread check as markResultShown. All three arguments are captured as
        // finals so the posted runnable can pass them through unchanged.
        if(Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            super.renderResult(result, feedbackList, attachList);
            return;
        } else
        {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run()
                {
                    s05m11MyQuestResultActivity_.super.renderResult(result, feedbackList, attachList);
                }
            }, 0L);
        }
    }

    @Override
    void onDeleteResult(final boolean success)
    {
        // Uses the same main-thread check. The success flag reaches the superclass either directly
        // or through the posted runnable.
        if(Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            super.onDeleteResult(success);
            return;
        } else
        {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run()
                {
                    s05m11MyQuestResultActivity_.super.onDeleteResult(success);
                }
            }, 0L);
        }
    }

    @Override
    protected void loadMyCreate()
    {
        // Runs the superclass load on a background executor thread with zero delay, so this method
        // returns before loading finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    s05m11MyQuestResultActivity_.super.loadMyCreate();
                }
                catch(Throwable throwable)
                {
                    // Any throwable, including errors, is handed to the process default
                    // uncaught-exception handler together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void createShareUrl()
    {
        // Uses the same background pattern as loadMyCreate: the caller returns at once, and
        // failures go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    s05m11MyQuestResultActivity_.super.createShareUrl();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void shareToGroups(final Intent intent)
    {
        // The intent is captured as final and passed unchanged to the superclass on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    s05m11MyQuestResultActivity_.super.shareToGroups(intent);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void sendReply(final String text, final File attach)
    {
        // Text and attachment are captured for the worker. The call returns before the reply has
        // been sent, so code that follows this call cannot assume the reply is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    s05m11MyQuestResultActivity_.super.sendReply(text, attach);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void deleteFeedback(final String feedbackSeq)
    {
        // The feedback sequence is passed unchanged to the superclass delete on a background
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    s05m11MyQuestResultActivity_.super.deleteFeedback(feedbackSeq);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void reloadResults()
    {
        // The reload runs off the main thread with the same error forwarding as the other
        // background methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    s05m11MyQuestResultActivity_.super.reloadResults();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void deleteGroupFeed()
    {
        // The group feed delete runs on a background thread. Its outcome is reported only by
        // whatever the superclass does afterwards, not by a return value here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    s05m11MyQuestResultActivity_.super.deleteGroupFeed();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Builds an intent aimed at this activity. questFeed, groupSeq and groupName write exactly the
     * three keys that loadExtras reads.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<s05m11MyQuestResultActivity_.IntentBuilder>
    {
        /**
         * Neither fragment field is assigned anywhere in this class, so startForResult here takes
         * one of the context branches.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context)
        {
            super(context, s05m11MyQuestResultActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Starting prefers a support fragment, then a platform fragment, then an Activity
            // context, so the result returns to whichever started it. The support fragment call
            // passes no options. A plain non-Activity context cannot receive a result, so it only
            // starts the activity and the request code is not used.
            if(supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, i);
            } else
            if(fragment != null)
            {
                fragment.startActivityForResult(intent, i, lastOptions);
            } else
            if(context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            // Returns a starter bound to the same context, for follow-up steps after the launch.
            return new PostActivityStarter(context);
        }

        public s05m11MyQuestResultActivity_.IntentBuilder questFeed(WOQuest woquest)
        {
            // Stored under quest_obj, which loadExtras reads back with getParcelable and casts to
            // WOQuest.
            return super.extra("quest_obj", woquest);
        }

        public s05m11MyQuestResultActivity_.IntentBuilder groupSeq(String s)
        {
            // Stored under group_seq, which loadExtras copies into groupSeq.
            return super.extra("group_seq", s);
        }

        public s05m11MyQuestResultActivity_.IntentBuilder groupName(String s)
        {
            // Stored under group_name, which loadExtras copies into memberSeq.
            return super.extra("group_name", s);
        }
    }

}
