/*
 * Builds the quest-creation screen on top of QuestCreateActivity. onCreate installs a per-instance
 * OnViewChangedNotifier and fills helper fields. It then reads the intent extras, which also
 * starts loadQuestData, and only afterwards sets the layout. Each setContentView overload fires
 * the notifier, so onViewChanged binds the segment list and calls setupScreen. finishLoading and
 * onSubmitResult are moved onto the main thread, while fillFromQuest, fillFromFeed and submitQuest
 * run on BackgroundExecutor. QuestCreateIntentBuilder writes the same extra keys that
 * readIntentExtras reads back.
 */
package com.branovio.withlearn.view.account2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.WOQuestMyFeed;
import com.branovio.withlearn.view.bus.AppQuestChangeEventBus;
import com.branovio.withlearn.view.s05.qcreate.QcsegAdapter;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s05m01QuestCreateActivity_ extends QuestCreateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and is fired by every setContentView overload;
     * one notifier per activity instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier makes this instance's notifier the current static one, so the
        // registerOnViewChangedListener call inside init_ lands here; the returned previous
        // notifier is put back right after super.onCreate so later registrations elsewhere are not
        // captured by this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so dividerColor, createView and eventHub are already
        // set when the parent's onCreate runs; readIntentExtras and loadQuestData also run here,
        // while segmentList is still null.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which leads to onViewChanged binding
        // segmentList and calling setupScreen; view fields are usable only after this call.
        setContentView(R.layout.view_s05m01_quest_create);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every overload notifies after the content is set, so view fields are bound whichever
        // overload is used; calling any of them again rebinds the fields and runs setupScreen
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dividerColor = ContextCompat.getColor(this, R.color.wl_bi_gray_238);
        createView = QcsegAdapter.create(this);
        eventHub = AppQuestChangeEventBus.getInstance(this);
        readIntentExtras();
    }

    public static QuestCreateIntentBuilder intentBuilder(Context context)
    {
        // Returns a fresh builder each call; intent below does the same thing under a second name.
        return new QuestCreateIntentBuilder(context);
    }

    public static QuestCreateIntentBuilder intent(Context context)
    {
        return new QuestCreateIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null when the id is not in the current content view, which is how the casts in
        // onViewChanged end up null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        segmentList = (RecyclerView)hasViews.internalFindViewById(R.id.wl_s05m01_list_block);
        // setupScreen runs here, after segmentList is assigned, so it can use the bound list.
        setupScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // Inflates the menu into the given Menu before delegating, so the parent sees these items
        // and its return value decides whether the menu is shown.
        inflater.inflate(R.menu.x_app_maincontainer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home button behaves like the back button; returning true marks the event
        // consumed so the parent never sees it.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        } else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    private void readIntentExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        // getExtras is null for an intent without extras; then every field keeps its current value
        // and loadQuestData still runs.
        if (extras_ != null){
            // Each key is applied only when present, so an intent carrying only "existgroup" sets
            // group and leaves isLecture, myFeed and quest unchanged.
            if (extras_.containsKey("islecture"))
            {
                isLecture = extras_.getBoolean("islecture");
            }
            if (extras_.containsKey("editquest"))
            {
                myFeed = (com.branovio.withlearn.rest.quest.WOQuestMyFeed)extras_.getParcelable("editquest");
            }
            if (extras_.containsKey("existgroup"))
            {
                group = (com.branovio.withlearn.rest.group.WOGroupMyGroup)extras_.getParcelable("existgroup");
            }
            if (extras_.containsKey("editlecture"))
            {
                quest = (com.branovio.withlearn.rest.quest.WOQuest)extras_.getParcelable("editlecture");
            }
        }
        // Runs on every extras read, both from init_ and from setIntent.
        loadQuestData();
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Replacing the intent re-reads the extras and so calls loadQuestData again with the new
        // values.
        readIntentExtras();
    }

    @Override
    void finishLoading()
    {
        // Run directly when already on the main thread, otherwise post to it
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            super.finishLoading();
        } else
        {
            // When the caller is a worker thread, the parent call is posted to the main looper
            // with zero delay, so this method returns before the parent body runs.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run(){
                    // The qualified super call reaches QuestCreateActivity's method directly;
                    // calling finishLoading here would re-enter this override.
                    s05m01QuestCreateActivity_.super.finishLoading();
                }

            }, 0L);
        }
    }

    @Override
    void onSubmitResult(boolean succeeded)
    {
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            super.onSubmitResult(succeeded);
        } else
        {
            // Copied into a final local so the anonymous Runnable can capture it.
            final boolean z_ = succeeded ;
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run(){
                    s05m01QuestCreateActivity_.super.onSubmitResult(z_);
                }

            }, 0L);
        }
    }

    @Override
    void fillFromQuest(final WOQuest quest)
    {
        // Returns at once and runs the parent body on a worker thread; screen updates from that
        // work have to go through main-thread methods such as finishLoading.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute(){
                try{
                    s05m01QuestCreateActivity_.super.fillFromQuest(quest);
                } catch (Throwable exception_)
                {
                    // Any Throwable from the parent body is handed to the thread's default
                    // uncaught-exception handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }

        });
    }

    @Override
    void fillFromFeed(final WOQuestMyFeed feed)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute(){
                try {
                    s05m01QuestCreateActivity_.super.fillFromFeed(feed);
                } catch (Throwable exception_)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }

        });
    }

    @Override
    void submitQuest()
    {
        // submitQuest returns immediately; the parent's outcome can be reported through
        // onSubmitResult, which posts itself to the main thread when called from a worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute(){
                try {
                    s05m01QuestCreateActivity_.super.submitQuest();
                } catch (Throwable exception_)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }

        });
    }

/**
 * Every setter stores a value with extra under the key that readIntentExtras looks up, and returns
 * the builder for chaining.
 */
public static class QuestCreateIntentBuilder extends ActivityIntentBuilder<QuestCreateIntentBuilder>
{

    private Fragment fragment_;
    private androidx.fragment.app.Fragment supportFragment_;

    public QuestCreateIntentBuilder(Context context)
    {
        super(context, s05m01QuestCreateActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
        // Picks the launcher in this order: support fragment, platform fragment, Activity context;
        // a plain Context falls back to startActivity, which ignores requestCode and delivers no
        // result.
        if (supportFragment_ != null)
        {
            supportFragment_.startActivityForResult(intent, requestCode);
        } else
        if (fragment_ != null)
        {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else
        if ((context instanceof Activity))
        {
            ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
        }else
        {
            context.startActivity(intent, lastOptions);
        }
        return new PostActivityStarter(context);
    }

    public QuestCreateIntentBuilder withLecture(boolean lecture)
    {
        return super.extra("islecture", lecture);
    }

    public QuestCreateIntentBuilder isLecture(boolean lecture)
    {
        // Same effect as withLecture.
        return withLecture(lecture);
    }

    public QuestCreateIntentBuilder setEditQuest(WOQuestMyFeed feed)
    {
        // "editquest" carries a WOQuestMyFeed into myFeed, while quest below uses "editlecture"
        // for a WOQuest; follow the keys, not the method names.
        return super.extra("editquest", feed);
    }

    public QuestCreateIntentBuilder group(WOGroupMyGroup group)
    {
        return super.extra("existgroup", group);
    }

    public QuestCreateIntentBuilder quest(WOQuest quest)
    {
        return super.extra("editlecture", quest);
    }
}

}
