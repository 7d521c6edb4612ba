/*
 * Holds one entry of a list response as decoded from JSON. The values are a sequence, the author's
 * sequence and nickname, a QBTYPE, a title, a group sequence and title, a QBSTAT status, a count,
 * a start date, an expiry date and a time limit. There are no setters and no constructor logic, so
 * every value is fixed once decoding is done. endDate is filled from qb_expired and startDate from
 * qb_addtime.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class WOQbook {
    @SerializedName(value="qb_seq")         private String      seq;
    @SerializedName(value="qb_user_seq")    private String      userSeq;        //문제집작성자
    @SerializedName(value="qb_user_nkname") private String      userName;       //문제집작성자
    @SerializedName(value="qb_type")        private WREnum.QBTYPE   questType;
    @SerializedName(value="qb_title")       private String      questTitle;
    @SerializedName(value="qb_group_seq")   private String      groupSeq;
    @SerializedName(value="qb_group_title") private String      groupTitle;
    @SerializedName(value="qb_expired")     private Date        endDate;
    @SerializedName(value="qb_check_status")private WREnum.QBSTAT   checkStatus;
    /**
     * Ints cannot be null, so a count or time limit missing from the JSON reads as 0, not as
     * absent.
     */
    @SerializedName(value="qb_counts")      private int         questCount;
    @SerializedName(value="qb_addtime")     private Date        startDate;
    @SerializedName(value="qb_tmlimit")     private int         timeLimit;

    public String getSeq() { return seq; }

    public String getUserSeq() { return userSeq; }

    public String getUserName() { return userName; }

    public WREnum.QBTYPE getQuestType () {
        return questType;
    }

    public String getQuestTitle() { return questTitle; }

    public String getGroupSeq() { return groupSeq; }

    public String getGroupTitle() { return groupTitle; }

    public WREnum.QBSTAT getCheckStatus() { return checkStatus; }

    public int getQuestCount() { return questCount; }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
