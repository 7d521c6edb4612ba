/*
 * Response for a viewed question: its type, blocks and answer, its explanation, recommendation,
 * mark and counter values, and the user's submitted answers. The answer type is kept as text and
 * converted only in getAnswerType, and the two state flags are the only fields with setters.
 */
package com.branovio.withlearn.rest.quest.info;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestAnswer;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOQuestInfoResult extends WOResponse {

    @SerializedName(value = "qst_type")
    private WREnum.QTYPE            questType;
    @SerializedName(value = "block_list")
    private List<WOQuestSegment>    segments                = new ArrayList<WOQuestSegment>();
    @SerializedName(value = "answer_type")
    private String                  answerType;
    @SerializedName(value = "answer_item")
    private String                  answerContent;
    @SerializedName(value = "explain_type")
    private WREnum.QTEXP            explainType;
    @SerializedName(value = "explain_content")
    private String                  explainContent;
    /**
     * recoState and markState are the only values with setters, so they are the only fields that
     * can change after parsing.
     */
    @SerializedName(value = "reco_state")
    private boolean                 recoState;
    @SerializedName(value = "mark_state")
    private boolean                 markState;
    @SerializedName(value = "reco_count")
    private int                     recommendCount;
    @SerializedName(value = "explan_count")
    private int                     explainCount;
    /**
     * Gson accepts either comment_count or reply_count for this value.
     */
    @SerializedName(value = "comment_count", alternate = "reply_count")
    private int                     commentCount;

    /**
     * Defaults to an empty list when user_answer is missing from the response.
     */
    @SerializedName(value = "user_answer")
    private List<WOQuestAnswer>     userAnswerList  = new ArrayList<WOQuestAnswer>();


    public WREnum.QTYPE getQuestType() {
        return questType;
    }

    public List<WOQuestSegment> getSegments() {
        return segments;
    }

    /**
     * valueOf throws IllegalArgumentException for text that matches no ANSW constant, and
     * NullPointerException when answer_type was absent.
     */
    public WREnum.ANSW getAnswerType() {
        return WREnum.ANSW.valueOf(answerType);
    }

    public String getAnswerTypeValue() {
        return answerType;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public WREnum.QTEXP getExplainType() {
        return explainType;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public int getExplainCount() {
        return explainCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<WOQuestAnswer> getUserAnswerList() {
        return userAnswerList;
    }

    public boolean isRecoState() {
        return recoState;
    }

    /**
     * Updates only this local copy; nothing here sends the change anywhere.
     */
    public void setRecoState(boolean recoState) {
        this.recoState = recoState;
    }

    public boolean isMarkState() {
        return markState;
    }

    /**
     * Changes only the in-memory flag that isMarkState returns.
     */
    public void setMarkState(boolean markState) {
        this.markState = markState;
    }
}
