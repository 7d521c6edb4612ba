/*
 * Carries the answer attached to a question (type, sequence, content and result), filled by Gson
 * or from a Parcel. Gson accepts the content under either "answer_content" or "answer_item". Only
 * sequence, type and content travel through a Parcel; answerResult is not written, so an
 * unparcelled answer always shows the default QSTAT.not.
 */
package com.branovio.withlearn.rest.quest;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

/**
 * 질문의 답변 정보 Data Obj
 */
public class WOQuestAnswer implements Parcelable{

    //답변타입
    @SerializedName("answer_type")
    protected WREnum.ANSW answerType = WREnum.ANSW.text;
    //답변순번
    @SerializedName("answer_seq")
    protected String answerSeq;
    //답변내용
    @SerializedName(value = "answer_content", alternate = "answer_item")
    protected String answerContent;
    //답변결과
    @SerializedName("answer_result")
    protected WREnum.QSTAT answerResult = WREnum.QSTAT.not;

    public static final Creator<WOQuestAnswer> CREATOR = new Creator<WOQuestAnswer>() {
        @Override
        public WOQuestAnswer createFromParcel(Parcel in) {
            return new WOQuestAnswer(in);
        }

        @Override
        public WOQuestAnswer[] newArray(int size) {
            return new WOQuestAnswer[size];
        }
    };

    public WOQuestAnswer() {
    }

    /**
     * Read order must match writeToParcel: sequence, type ordinal, then content.
     * WOQuestCreateAnswer reads its own extra field right after these.
     */
    public WOQuestAnswer(Parcel in) {
        answerSeq = in.readString();
        // The ordinal indexes ANSW.values(), so the enum's constant order must stay the same
        // between write and read.
        answerType = WREnum.ANSW.values()[in.readInt()];
        answerContent = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answerSeq);
        dest.writeInt(answerType.ordinal());
        // Null content is written as "", so it comes back as an empty string rather than null.
        dest.writeString(answerContent == null ? "" : answerContent);
    }


    public String getAnswerSeq() {
        return answerSeq;
    }

    public WREnum.ANSW getAnswerType() {
        return answerType;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public WREnum.QSTAT getAnswerResult() {
        return answerResult;
    }

}
