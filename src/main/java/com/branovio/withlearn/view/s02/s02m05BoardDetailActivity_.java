/*
 * Connects the detail screen to its layout, intent extras and threads. onCreate reads resources
 * and extras into fields before the base onCreate runs. Setting the content view then triggers
 * onViewChanged, which finds the list, input and send button and calls initViews. loadPost,
 * deleteReply, deletePost and submitReply are overridden to run the base code as background tasks.
 * showPost, confirmDelete, onPostDeleted and resetReplyInput are overridden to run it on the UI
 * thread, so work begun on a worker hands its view changes back to the main thread.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.view.bus.AppBoardEventBus;
import com.branovio.withlearn.view.bus.BoardEvent;
import com.branovio.withlearn.view.widget.GrayImageButton;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class s02m05BoardDetailActivity_ extends s02m05BoardDetailActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Collects this activity's view-change listener during onCreate, and notifies it each time a
     * content view is set.
     */
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes bindingHelper the current notifier while fields are set up, so the listener
        // registered in initFields lands on it. The previous notifier is restored after
        // super.onCreate.
        final OnViewChangedNotifier _viewBinder = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(_viewBinder);
        // Set last, because onViewChanged calls initViews, which needs group, postSeq and eventBus
        // already in place.
        setContentView(R.layout.view_s02m05_board_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return (T) findViewById(resId);
    }

    private void initFields(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Resolves the dimension resource to pixels for the image margins.
        imageMargin = resources_.getDimension(R.dimen.wl_native_5);
        eventBus = AppBoardEventBus.getInstance(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content view change re-runs onViewChanged and therefore initViews, including
        // another bus register and another load.
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    public static BoardDetailIntentBuilder builder(Fragment fragment) {
        return new BoardDetailIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        boardList = (SuperRecyclerView) finder.internalFindViewById(R.id.wl_s02m05_detail_list);
        replyInput = (TextView) finder.internalFindViewById(R.id.wl_s02m05_detail_reply);
        submitButton = (GrayImageButton) finder.internalFindViewById(R.id.wl_s02m05_detail_submit);

        // With the null check, a layout without the send button still binds. A click queues
        // submitReply as a background task.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    s02m05BoardDetailActivity_.this.submitReply();
                }
            });
        }

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toolbar's home button closes the screen; any other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each key is read only when present, so a missing extra leaves its field unchanged, and no
     * extras at all leave all four unchanged. Without detailGroup, initViews builds the group from
     * targetGroupName and targetGroupSeq.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("detailPostSeq")) {
                postSeq = extras_.getString("detailPostSeq");
            }
            if (extras_.containsKey("detailGroup")) {
                group = ((WOGroupMyGroup) extras_.getParcelable("detailGroup"));
            }
            if (extras_.containsKey("targetGroupName")) {
                groupName = extras_.getString("targetGroupName");
            }
            if (extras_.containsKey("targetGroupSeq")) {
                groupSeq = extras_.getString("targetGroupSeq");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when a new intent is set, but does not reload the post by itself.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    @Subscribe
    public void requestGroupPostEvent(BoardEvent event) {
        super.requestGroupPostEvent(event);
    }

    @Override
    protected void showPost() {
        // Hands the base showPost to the UI thread with zero delay, because it changes the send
        // button and the adapter while loadPost runs on a worker.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m05BoardDetailActivity_.super.showPost();
            }
        }, 0);
    }

    @Override
    public void confirmDelete(final int position) {
        // Forwarded to the UI thread because the base method builds and shows a dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m05BoardDetailActivity_.super.confirmDelete(position);
            }
        }, 0);
    }

    @Override
    protected void onPostDeleted() {
        // Runs on the UI thread because it finishes the activity, and deletePost reaches it from
        // its background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m05BoardDetailActivity_.super.onPostDeleted();
            }
        }, 0);
    }

    @Override
    public void resetReplyInput() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                s02m05BoardDetailActivity_.super.resetReplyInput();
            }
        }, 0);
    }

    @Override
    protected void loadPost() {
        // Tasks that share this serial run one after another, so overlapping refresh requests do
        // not load in parallel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "s02m05BoardDetail") {
            @Override
            public void execute() {
                try {
                    s02m05BoardDetailActivity_.super.loadPost();
                } catch (Throwable e) {
                    // Any error from the load goes to the default uncaught handler instead of
                    // ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteReply(final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Receives an index that is already a reply index; on success the base code
                    // calls loadPost, which queues another background task.
                    s02m05BoardDetailActivity_.super.deleteReply(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deletePost() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the base delete off the UI thread; onPostDeleted then moves back to the
                    // UI thread.
                    s02m05BoardDetailActivity_.super.deletePost();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void submitReply() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the base send off the UI thread; the base code reads the input text
                    // from this worker.
                    s02m05BoardDetailActivity_.super.submitReply();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the start intent from a support fragment and adds the post seq and group under the
     * keys readIntentExtras reads.
     */
    public static class BoardDetailIntentBuilder extends ActivityIntentBuilder<BoardDetailIntentBuilder> {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public BoardDetailIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), s02m05BoardDetailActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The constructor always sets supportFragment, so the result returns to that fragment.
            // The activity and plain-context branches run only when it is null.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment != null) {
                    nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BoardDetailIntentBuilder postSeq(String postSeq) {
            return super.extra("detailPostSeq", postSeq);
        }

        public BoardDetailIntentBuilder myGroup(WOGroupMyGroup group) {
            // Stored as a parcelable, matching the getParcelable read in readIntentExtras.
            return super.extra("detailGroup", group);
        }
    }
}
