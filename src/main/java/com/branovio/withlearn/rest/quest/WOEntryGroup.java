/*
 * Holds one named group of answers parsed by Gson and splits its answer list by result. An answer
 * counts as waiting when its result equals QSTAT.wait, and as complete in every other case,
 * including a null result. The list and count methods each rescan answerList on every call, so
 * they always reflect its current contents. All four need answerList to be non-null, since
 * iterating a null list throws NullPointerException.
 */
package com.branovio.withlearn.rest.quest;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 답변리스트 그룹
 */

public class WOEntryGroup {

    //그룹 순번
    @SerializedName("group_seq")
    private String seq;
    //그룹 명
    @SerializedName("group_name")
    private String name;
    //답변 List
    @SerializedName("answer_list")
    private List<WOEntryGroupAnswer> answerList;

    public String getSeq() {
        return seq;
    }

    public String getName() {
        return name;
    }

    public List<WOEntryGroupAnswer> getAnswerList() {
        return answerList;
    }

    /**
     * Keeps source order; for example, results [wait, not, wait] give a list of the first and
     * third answers.
     */
    public List<WOEntryGroupAnswer> getWaitAnswerList() {
        List<WOEntryGroupAnswer> waitAnswerList = new ArrayList<>();
        for (WOEntryGroupAnswer answer : answerList) {
            if (answer.getAnswerResult() == WREnum.QSTAT.wait) {
                waitAnswerList.add(answer);
            }
        }

        return waitAnswerList;
    }

    /**
     * Exact complement of getWaitAnswerList; for results [wait, not, null] it returns the second
     * and third answers.
     */
    public List<WOEntryGroupAnswer> getCompleteAnswerList() {
        List<WOEntryGroupAnswer> completeAnswerList = new ArrayList<>();
        for (WOEntryGroupAnswer answer : answerList) {
            if (answer.getAnswerResult() != WREnum.QSTAT.wait) {
                completeAnswerList.add(answer);
            }
        }

        return completeAnswerList;
    }

    /**
     * Builds the same filtered list as getWaitAnswerList and returns only its size, so results
     * [wait, not, wait] give 2.
     */
    public int getWaitAnswerListCount() {
        List<WOEntryGroupAnswer> waitAnswerList = new ArrayList<>();
        for (WOEntryGroupAnswer answer : answerList) {
            if (answer.getAnswerResult() == WREnum.QSTAT.wait) {
                waitAnswerList.add(answer);
            }
        }

        return waitAnswerList.size();
    }

    /**
     * The wait and complete counts always add up to answerList.size(); for results [wait, not,
     * wait] this returns 1.
     */
    public int getCompleteAnswerListCount() {
        List<WOEntryGroupAnswer> completeAnswerList = new ArrayList<>();
        for (WOEntryGroupAnswer answer : answerList) {
            if (answer.getAnswerResult() != WREnum.QSTAT.wait) {
                completeAnswerList.add(answer);
            }
        }

        return completeAnswerList.size();
    }

}
