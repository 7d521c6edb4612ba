/*
 * Adds view binding, threading and a launch builder to MainContainerActivity, using the
 * AndroidAnnotations runtime. onCreate loads strings, colors and the application object, runs the
 * superclass onCreate, then inflates the main container layout. That layout call notifies
 * onViewChanged, which looks up the pager, bottom tab checkboxes and labels, toolbar views and
 * floating menu, wires the four tab layouts to onBottomTabClick and finally calls initContent.
 * Several superclass methods are overridden so that their bodies run on the UI thread or on a
 * background executor, and results for two request codes are routed to their handlers.
 */
package com.branovio.withlearn.view.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.WLApplication_;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.qbook.WOQbookTicker;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Works both as the view holder that listeners query through internalFindViewById and as the
 * listener that binds fields once a layout is set.
 */
public final class MainContainerActivity_ extends MainContainerActivity  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Holds the listeners registered during onCreate; each setContentView overload below tells
     * them the view tree has changed.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewInjector the current static notifier so the registration in initResources is
        // stored here; the old notifier is put back once super.onCreate returns, so later
        // registrations elsewhere don't land in this activity.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Runs before super.onCreate, so the strings, colors and application are already set when
        // the superclass onCreate uses them.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Inflating here calls onViewChanged, so views are bound and initContent runs only after
        // the superclass onCreate has finished.
        setContentView(R.layout.view_main_container);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain lookup in the activity's window; it yields null for an id the current layout
        // lacks, which onViewChanged has to allow for.
        return this.findViewById(id);
    }

    private void initResources(Bundle bundle_) {

        Resources resources_ = this.getResources();
        // Must run while viewInjector is the current notifier, or onViewChanged would never be
        // called for this activity.
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        dialogMessage = resources_.getString(R.string.wl_talktalk_dialog_content);
        unselectedColor = ContextCompat.getColor(this, R.color.wl_bi_gray_102);
        questionSelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_feed);
        groupSelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_group);
        bookSelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_exam);
        notifySelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_etc);
        moreSelectedColor = ContextCompat.getColor(this, R.color.wl_func_default_alarm);
        normalColor = ContextCompat.getColor(this, R.color.wl_bi_cyan);
        pressedColor = ContextCompat.getColor(this, android.R.color.holo_blue_light);
        // Taken from a static accessor rather than from getApplication().
        application = WLApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds all fields and runs initContent again, so a second
        // setContentView call repeats the listener setup as well.
        viewInjector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Entry point for launching this screen: callers configure the returned builder and then start
     * it.
     */
    public static MainContainerActivity_.IntentBuilder builder(Context context) {
        return new MainContainerActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews source) {

        // Each field stays null if its id is missing from the layout; the casts fail only if the
        // id belongs to a view of another type.
        viewPager = ((ViewPager) source.internalFindViewById(R.id.main_viewpager));
        groupCheck = ((CheckBox) source.internalFindViewById(R.id.bottom_base_group_icon));
        questionCheck = ((CheckBox) source.internalFindViewById(R.id.bottom_base_exam_icon));
        notifyCheck = ((CheckBox) source.internalFindViewById(R.id.bottom_base_noti_icon));
        moreCheck = ((CheckBox) source.internalFindViewById(R.id.bottom_base_more_icon));
        groupLabel = ((TextView) source.internalFindViewById(R.id.bottom_base_group_txt));
        questionLabel = ((TextView) source.internalFindViewById(R.id.bottom_base_exam_txt));
        notifyLabel = ((TextView) source.internalFindViewById(R.id.bottom_base_noti_txt));
        moreLabel = ((TextView) source.internalFindViewById(R.id.bottom_base_more_txt));
        groupIcon = ((ImageView) source.internalFindViewById(R.id.group_title_logo));
        subtitleText = ((TextView) source.internalFindViewById(R.id.wl_actionbar_test_title));
        appBarLayout = ((AppBarLayout) source.internalFindViewById(R.id.s01m00_search_layout));
        titleText = ((TextView) source.internalFindViewById(R.id.wl_actionbar_title));
        toolbarContainer = ((FrameLayout) source.internalFindViewById(R.id.wl_toolbar_title));
        actionsMenu = ((FloatingActionsMenu) source.internalFindViewById(R.id.s01_bottom_button));
        menuOverlay = (source.internalFindViewById(R.id.s01_bottom_button_overlay));

        // These four tab containers are not kept in fields; they are used only to attach click
        // handlers.
        View view_baseLayout_group = (source.internalFindViewById(R.id.bottom_base_group_layout));
        View view_baseLayout_exam = (source.internalFindViewById(R.id.bottom_base_exam_layout));
        View view_baseLayout_notify = (source.internalFindViewById(R.id.bottom_base_notify_layout));
        View view_baseLayout_more = (source.internalFindViewById(R.id.bottom_base_more_layout));

        // A tab missing from the layout is skipped instead of failing; each present tab forwards
        // its own view, so onBottomTabClick can tell the tabs apart by that view.
        if(view_baseLayout_group != null) {
            view_baseLayout_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        if(view_baseLayout_exam != null) {
            view_baseLayout_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        if(view_baseLayout_notify != null) {
            view_baseLayout_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        if(view_baseLayout_more != null) {
            view_baseLayout_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {

                    MainContainerActivity_.this.onBottomTabClick(view_);
                }
            });
        }
        // Called last so that every field assigned above is already set when the content setup
        // reads it.
        initContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass gets every result first, including codes this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to onGroupResult and 5813 to onShareGroupResult; any other code is
        // seen only by the superclass.
        switch (requestCode) {
            case 1:
                this.onGroupResult(resultCode, data);
                break;
            case 5813:
                this.onShareGroupResult(resultCode, data);
                break;
        }
    }

    // Runs on the UI thread.
    @Override
    void onTalkDenied() {

        // Queues the superclass body on the main thread with no delay, so this call returns before
        // that body runs, even when the caller is already on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the superclass implementation directly; calling
                // onTalkDenied here would queue the task again without end.
                MainContainerActivity_.super.onTalkDenied();
            }
        }, 0L);
    }

    // Runs on the UI thread.
    @Override
    void showShareResult(final WOResponse response) {

        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The response is captured as a final parameter so the queued task still sees it
                // after this method returns.
                MainContainerActivity_.super.showShareResult((response));
            }
        }, 0L);
    }

    // Runs on the UI thread.
    @Override
    void applyTicker(final WOQbookTicker ticker_) {

        // Same queued hand-off as above, used for ticker updates that may come from the background
        // loaders below.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainContainerActivity_.super.applyTicker((ticker_));
            }
        }, 0L);
    }

    // Runs in the background.
    @Override
    void denyTalkRequest(final String ticket) {

        // Hands the work to the library's background executor, so the caller's thread, including
        // the UI thread, does not block on it.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Runs the superclass body on the worker thread; anything it does to views
                    // must go through one of the UI-thread overrides above.
                    MainContainerActivity_.super.denyTalkRequest(ticket);
                } catch (Throwable e) {
                    // Passes a failure to the default uncaught-exception handler for the process,
                    // so errors in background work are still reported.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    // Runs in the background.
    @Override
    protected void shareQuestToGroups(final Intent data) {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The intent from the activity result is captured and read later on the worker
                    // thread, after onActivityResult has returned.
                    MainContainerActivity_.super.shareQuestToGroups(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    // Runs in the background.
    @Override
    void loadQbookCounts() {

        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Loads the counts off the UI thread; applyTicker above is the UI-thread path
                    // for showing a ticker.
                    MainContainerActivity_.super.loadQbookCounts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * Collects the intent and options for starting MainContainerActivity_, and an optional
     * fragment to start it from.
     */
    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<MainContainerActivity_.IntentBuilder> {

        /**
         * When set, this takes priority over the framework fragment and the context.
         */
        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MainContainerActivity_.class);
        }

        // Starts the activity for a result from the support fragment, the fragment or the context, whichever is set.
        @Override
        public PostActivityStarter startForResult(int request_) {
            Fragment fragment_;
            androidx.fragment.app.Fragment supportFragment_;
            // Tries the support fragment first, then the framework fragment, then the context, so
            // the result goes to whichever caller was configured.
            if (((supportFragment_ = this.supportFragment) != null)) {
                // In this branch lastOptions is not passed on; only the intent and request code
                // are used.
                supportFragment_.startActivityForResult(intent, request_);
            } else {
                if (((fragment_ = this.fragment) != null)) {
                    fragment_.startActivityForResult(intent, request_, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, request_, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain follow-up actions, such as a transition, on the same
            // context.
            return new PostActivityStarter(context);
        }

    }

}
