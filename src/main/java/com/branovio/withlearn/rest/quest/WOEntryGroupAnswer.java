/*
 * Carries one answer row parsed by Gson: who answered, the answer's type and content, its rating
 * and its result. Every field is read-only except the rating, which setRating replaces in place.
 */
package com.branovio.withlearn.rest.quest;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

/**
 * 답변리스트 아이템
 */
public class WOEntryGroupAnswer {

    //답변 순번
    @SerializedName("answer_seq")
    private String answerSeq;
    //사용자 순번
    @SerializedName("user_seq")
    private String userSeq;
    //사용자 닉네임
    @SerializedName("user_nickname")
    private String userNick;
    //사용자 타이틀
    @SerializedName("user_title")
    private String userTitle;
    //사용자 이미지 아이디
    @SerializedName("user_imgid")
    private WRImage userImg;
    //사용자 상태
    @SerializedName("user_state")
    private String userState;
    //답변형태
    @SerializedName("answer_type")
    private WREnum.ANSW answerType;
    //답변내용
    @SerializedName("answer_item")
    private String answerItem;
    //답변평가
    @SerializedName("answer_rating")
    private String rating;
    //답변결과
    @SerializedName("answer_result")
    private WREnum.QSTAT answerResult;

    public String getAnswerSeq() {
        return answerSeq;
    }

    public String getUserSeq() {
        return userSeq;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public WRImage getUserImg() {
        return userImg;
    }

    public String getUserState() {
        return userState;
    }

    public WREnum.ANSW getAnswerType() {
        return answerType;
    }

    public String getAnswerItem() {
        return answerItem;
    }

    /**
     * WOEntryGroup compares this against QSTAT.wait to decide whether the answer is waiting or
     * complete; a null result falls on the complete side.
     */
    public WREnum.QSTAT getAnswerResult() {
        return answerResult;
    }

    public String getRating() {
        return rating;
    }

    /**
     * Only updates this object's field, so the new rating lives in memory until something else
     * sends it.
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

}
