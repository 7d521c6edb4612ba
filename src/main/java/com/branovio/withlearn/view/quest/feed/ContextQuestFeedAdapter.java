/*
 * Creates a QuestFeedAdapter bound to a Context: the private constructor stores it, then init_
 * copies it into the inherited field used for item views and screens.
 */
package com.branovio.withlearn.view.quest.feed;

import android.content.Context;

public final class ContextQuestFeedAdapter extends QuestFeedAdapter {

    private Context context_;

    private ContextQuestFeedAdapter(Context context) {
        context_ = context;
        init_();
    }

    public static ContextQuestFeedAdapter create(Context context) {
        return new ContextQuestFeedAdapter(context);
    }

    private void init_() {
        context = context_;
    }
}
