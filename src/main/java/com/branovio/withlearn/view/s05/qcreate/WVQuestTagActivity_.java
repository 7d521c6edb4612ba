/*
 * Sets up the tag editor on top of QuestTagActivity. onCreate reads the "tags" extra, runs the
 * superclass, then sets the layout. Every setContentView variant triggers onViewChanged, which
 * looks up three views, wires cancel, add and confirm, then calls setupViews and onReady.
 * loadSuggestions runs the superclass version as a background task, and showSuggestions runs its
 * superclass version on the main thread. IntentBuilder_ builds the launching intent and its "tags"
 * extra.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.R;
import com.greenfrvr.hashtagview.HashtagView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag editor: reads "tags" into QuestTagActivity, binds R.layout.view_s05m01_tag_input, calls
 * setupViews, loads suggestions in the background and shows them on the main thread. Written
 * from the segment adapter's call, in the form of the other generated screens.
 */
public final class WVQuestTagActivity_ extends QuestTagActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This notifier is installed only while super.onCreate runs, so the registration below and
        // any view listener registered during that call go to this activity's notifier. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle extras_ = getIntent().getExtras();
        // tags keeps its default when there are no extras or the key is absent.
        if (extras_ != null && extras_.containsKey("tags"))
        {
            tags = extras_.getStringArrayList("tags");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the views are bound only then, and code in
        // the superclass onCreate runs while tagView, tagInput and suggestList are still
        // unassigned.
        setContentView(R.layout.view_s05m01_tag_input);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so lookups in onViewChanged see the new
        // layout. Calling setContentView again rebinds all fields and listeners.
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

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        tagView = (HashtagView) hasViews.internalFindViewById(R.id.wl_qcseg_tag_view);
        tagInput = (EditText) hasViews.internalFindViewById(R.id.wl_qcseg_tag_input);
        suggestList = (ListView) hasViews.internalFindViewById(R.id.wl_qcseg_tag_suggest);
        // The three button lookups are dereferenced directly, so the layout must contain the
        // cancel, add and confirm ids or onViewChanged throws a NullPointerException.
        hasViews.internalFindViewById(R.id.wl_qcseg_tag_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                cancel();
            }
        });
        hasViews.internalFindViewById(R.id.wl_qcseg_tag_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                commitInput();
            }
        });
        hasViews.internalFindViewById(R.id.wl_qcseg_tag_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                confirm();
            }
        });
        // setupViews runs only after all three fields are assigned, and onReady runs last.
        setupViews();
        onReady();
    }

    @Override
    void loadSuggestions(final String q)
    {
        // The task has an empty id, zero delay and an empty serial, so the caller returns at once.
        // A Throwable from the superclass goes to the default uncaught-exception handler, not to
        // the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute()
            {
                try {
                    WVQuestTagActivity_.super.loadSuggestions(q);
                } catch (Throwable exception_)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception_);
                }
            }
        });
    }

    @Override
    void showSuggestions(final List<String> found)
    {
        // The superclass showSuggestions runs on the main thread with zero delay, which lets a
        // background loadSuggestions hand its results here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                WVQuestTagActivity_.super.showSuggestions(found);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context)
        {
            super(context, WVQuestTagActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // With an Activity context, the result comes back to that activity with requestCode.
            // Otherwise the intent is started plainly and requestCode is not used.
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ tags(ArrayList<String> tags)
        {
            // The key "tags" is the one onCreate reads back into the tags field.
            return super.stringArrayListExtra("tags", tags);
        }
    }
}
