/*
 * Concrete card that inflates its own layout, binds child views through the AndroidAnnotations
 * view-changed callback, and moves favorite toggling off the UI thread. The constructor registers
 * this view with its private notifier. create then calls onFinishInflate, which inflates
 * item_quest_feed once and fires onViewChanged to fill the parent's view fields. toggleFavorite
 * runs the parent's blocking request inside BackgroundExecutor, and onFavoriteResult returns to
 * the UI thread before it touches the menu.
 */
package com.branovio.withlearn.view.quest.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.view.user.UserProfileSection;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the feed item layout, binds its child views, toggles the favorite
 * state in the background and delivers the result on the UI thread.
 */
public final class QuestFeedItemViewImpl extends QuestFeedItemView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();
    /**
     * Guards against a second inflation: once set, later onFinishInflate calls only reach the
     * superclass.
     */
    private boolean inflated = false;

    public QuestFeedItemViewImpl(Context context) {
        super(context);
        setupBinder();
    }

    public static QuestFeedItemView create(Context context) {
        final QuestFeedItemViewImpl instance = new QuestFeedItemViewImpl(context);
        // This call must happen before bindFeed, because it inflates the layout and fills the view
        // fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (inflated == false) {
            inflated = true;
            inflate(getContext(), R.layout.item_quest_feed, this);
            viewFinder.notifyViewChanged((HasViews) this);
        }

        super.onFinishInflate();
    }

    private void setupBinder() {
        // Swaps in this instance's notifier so the static register call attaches the listener to
        // it, then restores the previous notifier; registration targets whichever notifier is
        // current, so the order matters.
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(viewFinder);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // The result is cast to whatever the caller expects; the explicit casts in onViewChanged
        // fail if a layout id refers to a view of another type.
        return (T) findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Fills every view field of the parent and then applies the typeface; an id missing from
        // the layout leaves its field null, which setupMoreMenu and setupStateMenu check for.
        this.userProfileView = (UserProfileSection) viewFinder.internalFindViewById(R.id.wl_quest_feed_user_profile);
        this.groupNameView = (TextView) viewFinder.internalFindViewById(R.id.s01m00_studyGroup);
        this.tagView = (TextView) viewFinder.internalFindViewById(R.id.wl_tag_text);
        this.recommendCountView = (TextView) viewFinder.internalFindViewById(R.id.wl_questinfo_recommend_count);
        this.explainCountView = (TextView) viewFinder.internalFindViewById(R.id.wl_questinfo_explain_count);
        this.commentCountView = (TextView) viewFinder.internalFindViewById(R.id.wl_questinfo_comment_count);
        this.stateButton = (AppCompatImageButton) viewFinder.internalFindViewById(R.id.s01m00_state);
        this.lectureIcon = (ImageView) viewFinder.internalFindViewById(R.id.s01m00_lecuture);
        this.typeIcon = (ImageView) viewFinder.internalFindViewById(R.id.wl_quest_type_icon);
        this.segmentLayout = (LinearLayout) viewFinder.internalFindViewById(R.id.wl_quest_item_layout);
        this.moreButton = (AppCompatImageButton) viewFinder.internalFindViewById(R.id.wl_feed_more_button);
        this.explainLayout = (LinearLayout) viewFinder.internalFindViewById(R.id.wl_questinfo_explain_layout);
        bindViews();
    }

    @Override
    protected void onFavoriteResult(final WOResponse response) {
        // Posted with zero delay because toggleFavorite calls this from the background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuestFeedItemViewImpl.super.onFavoriteResult(response);
            }
        }, 0L);
    }

    @Override
    void toggleFavorite() {
        // Any throwable from the request goes to the default uncaught exception handler, and
        // onFavoriteResult is then never reached.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuestFeedItemViewImpl.super.toggleFavorite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
