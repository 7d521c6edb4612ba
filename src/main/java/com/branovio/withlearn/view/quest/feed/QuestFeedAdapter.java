/*
 * Turns a list of WOQuestFeed items into QuestFeedItemView cards and sends a tap on a card to a
 * screen chosen by the quest's owner, type and explain state. Card views come from
 * QuestFeedItemViewImpl.create with the package-visible context field, which
 * ContextQuestFeedAdapter fills in. The group-feed flag and delete handler are passed to each card
 * on every bind, so they take effect for cards bound after they are set. The ActivityStack
 * singleton receives the host activity only before the result screen opens for an answered quest.
 */
package com.branovio.withlearn.view.quest.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.view.ActivityStack;
import com.branovio.withlearn.view.custom.BaseItemAdapter;
import com.branovio.withlearn.view.custom.ItemViewHolder;
import com.branovio.withlearn.view.draw.WVDrawingPadActivity_;
import com.branovio.withlearn.view.account2.s05m11MyQuestResultActivity_;
import com.branovio.withlearn.view.account2.s05m11QuestResultActivity_;
import com.branovio.withlearn.view.account2.s05m13AnswerInputActivity_;

public class QuestFeedAdapter extends BaseItemAdapter<WOQuestFeed, QuestFeedItemView, ItemViewHolder<QuestFeedItemView>> {
    private ActivityStack appHelper = ActivityStack.getInstance();

    private boolean groupFeed;

    public QuestFeedAdapter() {
    }

    public interface ItemDeleteHandler {
        public void onItemDelete(WOQuestFeed feed);
    }
    private ItemDeleteHandler itemDeleteHandler;

    /**
     * Used both to build item views and to launch screens; the answered-quest branch casts it to
     * Activity, so it must be an Activity context when such a card is tapped.
     */
    Context context;

    Fragment fragment;

    @Override
    public void onBindViewHolder(ItemViewHolder<QuestFeedItemView> holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    protected QuestFeedItemView createItemView(ViewGroup parent, int viewType) {
        return createQuestItemView(parent, viewType);
    }

    public void setGroupFeed(boolean groupFeed) {
        this.groupFeed = groupFeed;
    }

    public void setItemDeleteHandler(ItemDeleteHandler itemDeleteHandler) {
        this.itemDeleteHandler = itemDeleteHandler;
    }

    protected QuestFeedItemView createQuestItemView(ViewGroup parent, int viewType) {
        return QuestFeedItemViewImpl.create(context);
    }

    public void bindItemView(ItemViewHolder<QuestFeedItemView> holder, final int position) {
        QuestFeedItemView item = holder.getView();
        final WOQuestFeed data = items.get(position);
        item.bindFeed(items.get(position));
        if (itemDeleteHandler != null) {
            item.setItemDeleteHandler(itemDeleteHandler);
        }
        if (groupFeed) {
            item.setIsGroupFeedItem(true);
        }
        // The quest is stored as the view tag, and the listener reads it back at click time; the
        // position, however, is the one captured when this bind ran.
        item.setTag(data);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WOQuestFeed quest = (WOQuestFeed) v.getTag();
                // Owner check: when the signed-in user's seq equals the quest's, the owner's
                // result screen opens, whatever the quest's type or state.
                if (Session.getInstance().getUserSeq().equals(quest.getUserSeq()))
                    s05m11MyQuestResultActivity_.intent(context)
                            .questFeed(quest)
                            .groupName(quest.getGroupName())
                            .groupSeq(quest.getGroupSeq())
                            .start();
                else if (quest.getQuestType() == WREnum.QTYPE.lecture) {
                    // Other users' lecture quests open the shared result screen and also pass
                    // along the adapter position.
                    s05m11QuestResultActivity_.intent(context)
                            .questFeed(quest)
                            .groupName(quest.getGroupName())
                            .groupSeq(quest.getGroupSeq())
                            .position(position)
                            .start();
                } else {
                    // For other users' non-lecture quests the explain state picks the screen: an
                    // unanswered quest opens an input screen for a result, and an answered one
                    // (correct, ng or wait) shows the result screen. A state not listed in the
                    // switch opens nothing.
                    switch (quest.getExplainState()) {
                        case not:
                            // Explain-type quests are answered on the drawing pad and all others
                            // in the answer input screen; both start for a result with the same
                            // request code 5130.
                            if (quest.getQuestType() == WREnum.QTYPE.explain) {
                                WVDrawingPadActivity_.builder(context)
                                        .questFeed(quest)
                                        .position(position)
                                        .startForResult(5130);
                            } else {
                                s05m13AnswerInputActivity_.intent(context)
                                        .questFeed(quest)
                                        .position(position)
                                        .startForResult(5130);
                            }
                            break;
                        case correct:
                        case ng:
                        case wait:
                            // This branch alone pushes the host onto the ActivityStack before
                            // starting the result screen, and its cast needs context to be an
                            // Activity.
                            appHelper.push((Activity) context);
                            s05m11QuestResultActivity_.intent(context)
                                    .questFeed(quest)
                                    .groupName(quest.getGroupName())
                                    .groupSeq(quest.getGroupSeq())
                                    .start();
                            break;
                    }
                }
            }
        });
    }
}
