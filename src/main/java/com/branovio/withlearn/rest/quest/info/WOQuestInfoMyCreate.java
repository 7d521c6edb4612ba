/*
 * Response describing a question the user created: its type, content blocks, explanation
 * reference, tags, answer and counters, plus a per-group breakdown in Groups. Beyond the getters,
 * two helpers derive values: one checks the blocks for audio, and one joins the tags into a
 * display string. Fields are package-private and set only by Gson.
 */
package com.branovio.withlearn.rest.quest.info;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WOQuestInfoMyCreate extends WOResponse {

    // -- 질문의 주요 정보
    @SerializedName(value = "qst_type")              WREnum.QTYPE            questType           ;
    /**
     * Package-private fields have no setters, so outside Gson only classes in this package can
     * change them.
     */
    @SerializedName(value = "explain_seq")           String                  explainSeq          ;
    @SerializedName(value = "block_list")            List<WOQuestSegment>    segments            ;
    @SerializedName(value = "explain_type")          WREnum.QTEXP            explainType         ;
    /**
     * Starts as an empty list, so getTagValues returns an empty string when tag_list is absent.
     */
    @SerializedName(value = "tag_list")              List<String>            tagList             = new ArrayList<String>();

    @SerializedName(value = "explan_count")          int                     explainCount        ; // 관련 설명수
    /**
     * int counters default to 0 when their key is missing from the JSON.
     */
    @SerializedName(value = "reco_count")            int                     recommendCount      ;
    @SerializedName(value = "explain_url")           String                  explainUrl;
    @SerializedName(value = "comment_count")         int                     commentCount;

    /**
     * Parsed straight into the enum, unlike the String field in WOQuestInfoContent and
     * WOQuestInfoResult. Gson's enum adapter gives null for a name it does not recognise, instead
     * of throwing.
     */
    @SerializedName(value = "answer_type")           WREnum.ANSW             answerType          ;
    /**
     * Gson fills this from answer_content or, if that is not present, answer_item, the key the
     * other info responses use.
     */
    @SerializedName(value = "answer_content", alternate = "answer_item")
                                    String                  answerContent       ;

    /**
     * No initializer, so getGroups returns null when group_list is absent.
     */
    @SerializedName(value = "group_list")            List<Groups>            groups;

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

    /**
     * Passes the blocks and the audio block type to WOQuestSegment.isContainBlockType, which does
     * the scan.
     */
    public boolean isContainAudioSegment() {
        return WOQuestSegment.isContainBlockType(segments, WREnum.QDATA.audio);
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Joins the tags with ", " between them, checking hasNext so no separator trails the last tag.
     * For example, ["math", "geo", "exam"] gives "math, geo, exam", a single tag gives just that
     * tag, and an empty list gives "".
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
     * Per-group counterpart of the question's counters, keyed by the same JSON names (reco_count,
     * explan_count, comment_count), plus the group's seq, name and thumbnail.
     */
    public class Groups {
        @SerializedName(value = "group_seq")
        private String seq;
        @SerializedName(value = "group_name")
        private String name;
        /**
         * Counters default to 0 when the group entry lacks the key.
         */
        @SerializedName(value = "reco_count")
        private int recommendCount      ;
        @SerializedName(value = "explan_count")
        private int explainCount        ; // 관련 설명수
        @SerializedName(value = "comment_count")
        private int commentCount    ;
        /**
         * The group_thumb key is parsed into a WRImage.
         */
        @SerializedName(value = "group_thumb")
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
