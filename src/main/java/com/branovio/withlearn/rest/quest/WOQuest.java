/*
 * Holds a full question, filled by Gson from JSON or rebuilt from a Parcel: its author, counts,
 * content segments, answer and tags. writeToParcel and the Parcel constructor must handle fields
 * in exactly the same order: sequence, time, type, user sequence, nickname, image key, state,
 * title, the three counts, answer, segments, then tags. Subclasses append their own fields after
 * calling super. Nulls are flattened on the way out, so a round trip can change them: a null time
 * returns as a Date at 0, a null type as the first QTYPE constant, and a null state or title as an
 * empty string.
 */
package com.branovio.withlearn.rest.quest;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 질문 전체 Info Data
 * 기초 추출정보용 Parcelable Obj
 */
public class WOQuest implements Parcelable{
    //질문General Data

    //질문 순번
    @SerializedName("qst_seq")
    protected String questSeq;
    //질문일시
    @SerializedName("qst_ctime")
    protected Date questCreateTime;
    //질문유형
    @SerializedName("qst_type")
    protected WREnum.QTYPE questType;
    //사용자순번
    @SerializedName("user_seq")
    protected String userSeq;
    //사용자닉네임
    @SerializedName("nickname")
    protected String userNickname;
    //사용자 프로파일 이미지
    @SerializedName("profile_id")
    protected WRImage userImage = new WRImage("");
    //사용자상태
    @SerializedName("user_state")
    protected String userState;
    //사용자 타이틀
    @SerializedName("user_title")
    protected String userTitle;
    //전체 추천수
    @SerializedName("reco_count")
    protected int recommendCount;
    //전체 설명수
    @SerializedName("explan_count")
    protected int explainCount;
    //전체 코멘트수
    @SerializedName("comment_count")
    protected int commentCount;

    //질문 Resource 정보
    @SerializedName("block_list")
    protected List<WOQuestSegment> segments;
    //질문 - 답변 정보
    @SerializedName("answer")
    protected WOQuestAnswer answer = new WOQuestAnswer();
    //태그 정보
    @SerializedName("tag_list")
    protected List<String> tagList = new ArrayList<>();

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor's read order is the
     * contract every writer must follow.
     */
    public static final Creator<WOQuest> CREATOR = new Creator<WOQuest>() {
        @Override
        public WOQuest createFromParcel(Parcel in) {
            return new WOQuest(in);
        }

        @Override
        public WOQuest[] newArray(int size) {
            return new WOQuest[size];
        }
    };

    public WOQuest() {}

    /**
     * Field initializers run before this body, so tagList is already an empty list when
     * readStringList fills it, and userImage keeps its empty-key default when the parcelled key is
     * empty.
     */
    public WOQuest(Parcel in) {
        questSeq = in.readString();
        // Reads the milliseconds written by writeToParcel; the 0 written for a null time becomes
        // the epoch, not null.
        questCreateTime = new Date(in.readLong());
        // The stored ordinal indexes values(), so this depends on QTYPE keeping its constant order
        // between write and read.
        questType = WREnum.QTYPE.values()[in.readInt()];
        userSeq = in.readString();
        userNickname = in.readString();
        String imageKey = in.readString();
        if (!imageKey.isEmpty()) {
            userImage = new WRImage(imageKey);
        }
        userState = in.readString();
        userTitle = in.readString();
        recommendCount = in.readInt();
        explainCount = in.readInt();
        commentCount = in.readInt();
        // Passes WOQuestAnswer's class loader so the answer's Creator can be found when
        // unparcelling.
        answer = in.readParcelable(WOQuestAnswer.class.getClassLoader());
        segments = new ArrayList<>();
        // Builds each element with the base WOQuestSegment Creator, reading the same number of
        // segments that writeTypedList wrote.
        in.readTypedList(segments, WOQuestSegment.CREATOR);
        in.readStringList(tagList);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questSeq);
        // Writes the time as epoch milliseconds, with null written as 0.
        dest.writeLong(questCreateTime == null ? 0 : questCreateTime.getTime());
        dest.writeInt(questType == null ? 0 : questType.ordinal());

        dest.writeString(userSeq);
        dest.writeString(userNickname);
        // An empty key is how a missing image is sent, matching the isEmpty check in the
        // constructor.
        dest.writeString(userImage == null ? "" : userImage.getImageKey());
        dest.writeString(userState == null ? "" : userState);
        dest.writeString(userTitle == null ? "" : userTitle);

        dest.writeInt(recommendCount);
        dest.writeInt(explainCount);
        dest.writeInt(commentCount);

        // writeParcelable writes the class name before the answer's own fields, and readParcelable
        // uses that name to pick the matching Creator.
        dest.writeParcelable(answer, 0);
        dest.writeTypedList(segments);
        dest.writeStringList(tagList);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getQuestSeq() {
        return questSeq;
    }

    public Date getQuestCreateTime() {
        return questCreateTime;
    }

    public WREnum.QTYPE getQuestType() {
        return questType;
    }

    public String getUserSeq() {
        return userSeq;
    }

    public String getUserNickname() {
        return userNickname;
    }

    /**
     * Relies on userImage being non-null; its field initializer supplies an empty-key image by
     * default.
     */
    public String getUserImageId() {
        return userImage.getImageKey();
    }
    public WRImage getUserImage() {
        return userImage;
    }


    public String getUserState() {
        return userState;
    }

    public String getUserTitle() {
        return userTitle;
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

    public WOQuestAnswer getAnswer() {
        return answer;
    }

    public List<WOQuestSegment> getSegments() {
        return segments;
    }

    /**
     * True when any segment has type audio; a null or empty segment list gives false.
     */
    public boolean isContainAudioSegment() {
        return WOQuestSegment.isContainBlockType(segments, WREnum.QDATA.audio);
    }


    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Joins tags with ", " and leaves no trailing separator; for example, ["math", "physics"]
     * gives "math, physics", and an empty list gives "".
     */
    public String getTagValues() {
        Iterator<String> iterator = tagList.iterator();
        StringBuilder tagValues = new StringBuilder();
        while (iterator.hasNext()) {
            tagValues.append(iterator.next());
            if (iterator.hasNext()) {
                tagValues.append(", ");
            }
        }

        return tagValues.toString();
    }

    public void setQuestSeq(String questSeq) {
        this.questSeq = questSeq;
    }
}
