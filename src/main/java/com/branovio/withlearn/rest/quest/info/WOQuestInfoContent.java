/*
 * Response holding a question's type, its content blocks and its answer. The answer type stays as
 * text until getAnswerType converts it to WREnum.ANSW on demand.
 */
package com.branovio.withlearn.rest.quest.info;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOQuestInfoContent extends WOResponse {
    @SerializedName(value = "qst_type")
    private WREnum.QTYPE questType;
    @SerializedName(value = "block_list")
    private List<WOQuestSegment> segments;
    /**
     * Stored as a plain string, so an unknown value does not affect parsing. Conversion happens
     * only when getAnswerType is called.
     */
    @SerializedName(value = "answer_type")
    private String answerType;
    @SerializedName(value = "answer_item")
    private String answerContent;

    public WREnum.QTYPE getQuestType() {
        return questType;
    }

    public List<WOQuestSegment> getSegments() {
        return segments;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException when the text matches no ANSW constant name,
     * and NullPointerException when answer_type was absent. getAnswerTypeValue returns the raw
     * text without either risk.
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
}
