/*
 * Read-only Gson model of a feedback entry that uses the same JSON keys as WOQuestFeedbackReply.
 * The difference is that std_time is kept as raw text instead of being parsed into a date.
 */
package com.branovio.withlearn.rest.quest.feedback;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

public class WOQuestFeedbackSub {

    @SerializedName(value = "user_seq")
    private String userSeq;
    @SerializedName(value = "feedback_seq")
    private String feedbackSeq;
    @SerializedName(value = "profile_id")
    private WRImage profile;
    @SerializedName(value = "user_title")
    private String userTitle;
    @SerializedName(value = "nickname")
    private String userNick;
    /**
     * Left as the raw std_time string, so Gson does no date parsing here. Callers that need a date
     * must parse it themselves.
     */
    @SerializedName(value = "std_time")
    private String ctime;
    @SerializedName(value = "user_state")
    private String userState;
    @SerializedName(value = "item_type")
    private WREnum.QFBK type;
    @SerializedName(value = "reply_txt")
    private String content;
    /**
     * The explain_url value is stored as fileID and returned unchanged by getFileID.
     */
    @SerializedName(value = "explain_url")
    private String fileID;

    public String getUserSeq() {
        return userSeq;
    }

    public String getFeedbackSeq() {
        return feedbackSeq;
    }

    public WRImage getProfile() {
        return profile;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public String getUserNick() {
        return userNick;
    }

    /**
     * Returns the unparsed std_time text exactly as it came in the response.
     */
    public String getCtime() {
        return ctime;
    }

    public String getUserState() {
        return userState;
    }

    public WREnum.QFBK getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getFileID() {
        return fileID;
    }
}
