package com.branovio.withlearn.rest.quest.feedback;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.a.c;

public class WOQuestFeedbackSub {

    /**
     * Same keys as WOQuestFeedbackReply. Only ctime differs: it is a String here, not a Date.
     */
    @c(a = "user_seq")
    private String userSeq;
    @c(a = "feedback_seq")
    private String feedbackSeq;
    @c(a = "profile_id")
    private WRImage profile;
    @c(a = "user_title")
    private String userTitle;
    @c(a = "nickname")
    private String userNick;
    @c(a = "std_time")
    private String ctime;
    @c(a = "user_state")
    private String userState;
    @c(a = "item_type")
    private WREnum.QFBK type;
    @c(a = "reply_txt")
    private String content;
    @c(a = "explain_url")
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
     * Returns the std_time value as a raw String, with no date parsing.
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
