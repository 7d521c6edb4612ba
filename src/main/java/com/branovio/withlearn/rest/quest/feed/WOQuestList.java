/*
 * Response wrapper that exposes the qst_list JSON array as WOQuestFeed items, on top of the
 * WOResponse fields.
 */
package com.branovio.withlearn.rest.quest.feed;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOQuestList extends WOResponse {

    /**
     * No initializer, so getQuestList returns null when the response has no qst_list key.
     */
    @SerializedName(value = "qst_list")
    private List<WOQuestFeed> questList;

    public List<WOQuestFeed> getQuestList() {
        return questList;
    }
}
