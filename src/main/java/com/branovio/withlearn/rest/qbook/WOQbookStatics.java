/*
 * Holds a summary response. Its values are a title, two scores under qbs_score and qbs_all_score,
 * values under qbsg_ keys (a sequence, a title, a user count, an average, a ranking and a tie
 * count) and a list of testAnswers entries. Every value comes from JSON and is exposed through
 * getters only, and each int that is missing reads as 0.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOQbookStatics extends WOResponse {
    @SerializedName(value = "qb_title")
    private String                  qbTitle;
    @SerializedName(value = "qbs_score")
    private int                     qbsScore;
    @SerializedName(value = "qbsg_seq")
    private String                  qbsgSeq;
    @SerializedName(value = "qbsg_title")
    private String                  qbsgTitle;
    @SerializedName(value = "qbsg_total_user")
    private int                     qbsgUser;
    @SerializedName(value = "qbsg_avg")
    private int                     qbsgAvg;
    @SerializedName(value = "qbsg_ranking")
    private int                     qbsgRanking;
    @SerializedName(value = "qbsg_tie_user")
    private int                     qbsgTieUser;
    /**
     * Starts empty, so getQbsgAnswers returns a list rather than null when qbsg_answer is absent.
     */
    @SerializedName(value = "qbsg_answer")
    private List<testAnswers>       qbsgAnswer       = new ArrayList<>();
    @SerializedName(value = "qbs_all_score")
    private int                     totalScore;

    public String getQbTitle() {
        return qbTitle;
    }

    public int getQbsScore() {
        return qbsScore;
    }

    public String getQbsgSeq() {
        return qbsgSeq;
    }

    public String getQbsgTitle() {
        return qbsgTitle;
    }

    public int getQbsgUser() {
        return qbsgUser;
    }

    public int getQbsgAvg() {
        return qbsgAvg;
    }

    public int getQbsgRanking() {
        return qbsgRanking;
    }

    public int getQbsgTieUser() {
        return qbsgTieUser;
    }

    public List<testAnswers> getQbsgAnswers() {
        return qbsgAnswer;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
