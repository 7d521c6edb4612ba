package com.branovio.withlearn.rest.quest.info;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.google.gson.a.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WOQuestInfoMyCreate extends WOResponse {

    // -- 질문의 주요 정보
    @c(a = "qst_type")              WREnum.QTYPE            questType           ;
    @c(a = "explain_seq")           String                  explainSeq          ;
    @c(a = "block_list")            List<WOQuestSegment>    segments            ;
    @c(a = "explain_type")          WREnum.QTEXP            explainType         ;
    /**
     * Starts empty so getTagValues() works on a fresh instance. If this becomes null,
     * getTagValues() throws NullPointerException.
     */
    @c(a = "tag_list")              List<String>            tagList             = new ArrayList<String>();

    @c(a = "explan_count")          int                     explainCount        ; // 관련 설명수
    @c(a = "reco_count")            int                     recommendCount      ;
    @c(a = "explain_url")           String                  explainUrl;
    @c(a = "comment_count")         int                     commentCount;

    /**
     * Typed as the enum here, whereas WOQuestInfoContent and WOQuestInfoResult keep answer_type as
     * a String and convert it on read.
     */
    @c(a = "answer_type")           WREnum.ANSW             answerType          ;
    @c(a = "answer_content", b = "answer_item")
                                    String                  answerContent       ;

    /**
     * Has no initial value, so getGroups() returns null until this field is filled.
     */
    @c(a = "group_list")            List<Groups>            groups;

    public List<Groups> getGroups() {
        return groups;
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

    public String getExplainSeq() {
        return explainSeq;
    }

    public WREnum.QTEXP getExplainType() {
        return explainType;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public WREnum.QTYPE getQuestType() {
        return questType;
    }

    public List<WOQuestSegment> getSegments() {
        return segments;
    }

    public boolean isContainAudioSegment() {
        return WOQuestSegment.isContainBlockType(segments, WREnum.QDATA.audio);
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Joins tags with ", " and adds no trailing separator. For example, ["math", "algebra"] gives
     * "math, algebra", and an empty list gives "".
     */
    public String getTagValues() {
        StringBuilder builder = new StringBuilder();
        for (Iterator<String> iterator = tagList.iterator(); iterator.hasNext(); ) {
            String tag = iterator.next();
            builder.append(tag);
            if (iterator.hasNext()) builder.append(", ");
        }
        return builder.toString();
    }

    public WREnum.ANSW getAnswerType() {
        return answerType;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    /**
     * Non-static inner class, so each Groups instance holds a reference to its enclosing
     * WOQuestInfoMyCreate.
     */
    public class Groups {
        @c(a = "group_seq")
        private String seq;
        @c(a = "group_name")
        private String name;
        @c(a = "reco_count")
        private int recommendCount      ;
        @c(a = "explan_count")
        private int explainCount        ; // 관련 설명수
        @c(a = "comment_count")
        private int commentCount    ;
        @c(a = "group_thumb")
        private WRImage groupImage;

        public String getSeq() {
            return seq;
        }

        public String getName() {
            return name;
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

        public WRImage getGroupImage() {
            return groupImage;
        }
    }
}
