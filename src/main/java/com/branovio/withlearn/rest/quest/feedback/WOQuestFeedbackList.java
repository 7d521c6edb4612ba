/*
 * Response wrapper that turns the reply_list JSON array into WOQuestFeedbackReply items for
 * callers.
 */
package com.branovio.withlearn.rest.quest.feedback;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOQuestFeedbackList extends WOResponse {

    /**
     * Has no default value, so getReplyList returns null when reply_list is missing.
     */
    @SerializedName(value = "reply_list")
    private List<WOQuestFeedbackReply> replyList;

    public List<WOQuestFeedbackReply> getReplyList() {
        return replyList;
    }
}
