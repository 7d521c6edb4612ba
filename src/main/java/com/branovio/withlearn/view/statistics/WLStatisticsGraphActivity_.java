/*
 * Wires the statistics graph screen onto WLStatisticsGraphActivity and supplies a builder for
 * launching it. The builder stores groupSeq, groupName and a parcelable quest as extras; at
 * creation these are read into the parent's fields, and once the layout is set the recycler is
 * bound and setupRecycler runs. loadStatistics is moved onto a background executor and
 * showStatistics back onto the UI thread, each calling the parent version; toolbar home calls
 * closeScreen.
 */
package com.branovio.withlearn.view.statistics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.statistics.WOStatisticsAdvance;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WLStatisticsGraphActivity_
        extends WLStatisticsGraphActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
        // Registration and extras reading both happen while binder is current and before the
        // parent's onCreate runs.
        registerBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
        // Firing binder here binds the recycler and runs setupRecycler after the parent's
        // onCreate.
        setContentView(R.layout.view_statistics_graph);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerBinder(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Any setContentView variant binds the recycler again and calls setupRecycler again.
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

    /**
     * Launch entry point: chain the setters of IntentBuilder to add extras, then start the screen.
     */
    public static WLStatisticsGraphActivity_.IntentBuilder intent(Context context) {
        return new WLStatisticsGraphActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        recycler = ((RecyclerView) finder.internalFindViewById(R.id.wl_statistics_graph_recycler));
        setupRecycler();
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home calls closeScreen rather than onBackPressed.
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras() {
        Intent intent_statistics_graph_ = getIntent();
        Bundle extras_ = intent_statistics_graph_.getExtras();
        // Keys match the builder's setters; absent keys leave fields unchanged, and missing extras
        // change nothing.
        if (extras_ != null) {
            if (extras_.containsKey("groupSeq")) {
                groupSeq = extras_.getString("groupSeq");
            }
            if (extras_.containsKey("groupName")) {
                groupName = extras_.getString("groupName");
            }
            if (extras_.containsKey("targetQuest")) {
                // The cast requires the parcelable stored under targetQuest to be a WOQuest.
                quest = ((WOQuest) extras_.getParcelable("targetQuest"));
            }
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from a replacement intent; the recycler is not rebuilt.
        this.readIntentExtras();
    }

    @Override
    protected void showStatistics(final WOStatisticsAdvance graph) {
        // Runs the parent's showStatistics on the UI thread with zero delay, whatever thread calls
        // it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WLStatisticsGraphActivity_.super.showStatistics(graph);
            }
        }
        , 0);
    }

    @Override
    protected void loadStatistics() {
        // Runs the parent's loadStatistics on the background executor under the serial key
        // WLStatisticsGraphActivity, so loads sharing that key run one after another; throwables
        // go to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "WLStatisticsGraphActivity") {

            @Override
            public void execute() {
                try {
                    WLStatisticsGraphActivity_.super.loadStatistics();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<WLStatisticsGraphActivity_.IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, WLStatisticsGraphActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // The launch path takes the first starter available: support fragment, then framework
            // fragment, then an Activity context for a result, otherwise a plain start.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public WLStatisticsGraphActivity_.IntentBuilder groupSeq(String groupSeq) {
            // Each setter stores one extra under the key readIntentExtras looks for; note that
            // quest uses targetQuest.
            return super.extra("groupSeq", groupSeq);
        }

        public WLStatisticsGraphActivity_.IntentBuilder groupName(String groupName) {
            return super.extra("groupName", groupName);
        }

        public WLStatisticsGraphActivity_.IntentBuilder quest(WOQuest quest) {
            return super.extra("targetQuest", quest);
        }
    }
}
