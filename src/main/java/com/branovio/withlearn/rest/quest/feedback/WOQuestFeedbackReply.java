/*
 * Read-only view of one feedback reply as parsed by Gson: the writer's seq, profile image, title,
 * nickname and state, the reply kind, its text and a file reference. Every field is set only
 * through deserialization, because no setters exist.
 */
package com.branovio.withlearn.rest.quest.feedback;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class WOQuestFeedbackReply {

    @SerializedName(value = "user_seq")
    private String userSeq;
    @SerializedName(value = "feedback_seq")
    private String feedbackSeq;
    /**
     * The profile_id key is parsed into a WRImage object, so its JSON shape must match what
     * WRImage's own fields expect.
     */
    @SerializedName(value = "profile_id")
    private WRImage profile;
    @SerializedName(value = "user_title")
    private String userTitle;
    @SerializedName(value = "nickname")
    private String userNick;
    /**
     * std_time is parsed into java.sql.Date, which uses Gson's configured date format.
     * WOQuestFeedbackSub reads the same key as a plain String.
     */
    @SerializedName(value = "std_time")
    private Date ctime;
    @SerializedName(value = "user_state")
    private String userState;
    @SerializedName(value = "item_type")
    private WREnum.QFBK type;
    @SerializedName(value = "reply_txt")
    private String content;
    /**
     * The explain_url value is kept under the name fileID and returned by getFileID.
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
     * Returns the std_time value, stored in the ctime field.
     */
    public Date getCreateDate() {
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
