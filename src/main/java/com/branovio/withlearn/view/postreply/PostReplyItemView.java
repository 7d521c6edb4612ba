/*
 * A row view that inflates item_post_reply into itself and binds its child views to the fields
 * PostReplyView uses. The constructor registers this view with its own notifier. The first
 * onFinishInflate inflates the layout and fires the notifier. onViewChanged then looks up the
 * views, wires the play and delete clicks, and calls reset. create is for building the view in
 * code, where no XML inflation would call onFinishInflate.
 */
package com.branovio.withlearn.view.postreply;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.user.UserProfileSection;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostReplyItemView
    extends PostReplyView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once, for
     * example from create and then again later.
     */
    private boolean inflated;
    private final OnViewChangedNotifier viewHelper;

    public PostReplyItemView(Context context) {
        super(context);
        inflated = false;
        viewHelper = new OnViewChangedNotifier();
        // The listener is registered in the constructor so it is in place before onFinishInflate
        // fires the notifier.
        setup();
    }

    public static PostReplyView create(Context context) {
       PostReplyItemView postreplyitemview = new PostReplyItemView(context);
       // Without this call the bound fields stay null, and the PostReplyView setters would fail on
       // them.
       postreplyitemview.onFinishInflate();
       return postreplyitemview;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // The layout is inflated with this view as its root, so its children are attached
            // directly to this layout.
            inflate(getContext(), R.layout.item_post_reply, this);
            viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
        }
        super.onFinishInflate();
    }

    private void setup() {
        // The value replaceNotifier returns is restored after this view has been registered.
        OnViewChangedNotifier originalHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(originalHelper);
    }

    @Override
    public<T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        userProfile = ((UserProfileSection)hasViews.internalFindViewById(R.id.wl_post_reply_user_profile));
        contentLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.wl_post_reply_content_layout));
        attachLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.wl_post_reply_attach_layout));
        playButton = ((ImageView)hasViews.internalFindViewById(R.id.wl_post_reply_click_play));
        deleteButton = ((ImageView)hasViews.internalFindViewById(R.id.wl_post_reply_click_delete));
        if (playButton != null) {
            playButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPlayer();
                }
            });
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDelete();
                }
            });
        }
        // reset uses attachLayout, playButton and deleteButton, so the layout must contain those
        // ids. It hides them until the setters show them.
        reset();
    }

}
