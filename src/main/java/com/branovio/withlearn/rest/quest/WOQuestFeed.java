/*
 * Adds feed state to a question: its group, whether the current user has marked or recommended it,
 * and that user's answer state. Parcelling writes all WOQuest fields first via super, then these
 * five in a fixed order: group sequence, group name, favourite flag, recommend flag, explain
 * state. The Parcel constructor reads them back in the same order. The setters let callers update
 * this state after loading.
 */
package com.branovio.withlearn.rest.quest;

import android.os.Parcel;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

/**
 * Feed 용 질문 Obj
 */

public class WOQuestFeed extends WOQuest {
    //질문 그룹 정보
    @SerializedName("group_seq")
    protected String groupSeq;
    //질문그룹이름
    @SerializedName("group_name")
    protected String groupName;
    //현재 사용자 즐겨찾기여부
    @SerializedName("mark_state")
    protected boolean isFavorited;

    //현재 사용자 추천여부
    @SerializedName("reco_state")
    protected boolean isRecommend;

    //현재사용자 답변상태
    @SerializedName("explan_state")
    protected WREnum.QSTAT explainState;


    public static final Creator<WOQuestFeed> CREATOR = new Creator<WOQuestFeed>() {
        @Override
        public WOQuestFeed createFromParcel(Parcel in) {
            return new WOQuestFeed(in);
        }

        @Override
        public WOQuestFeed[] newArray(int size) {
            return new WOQuestFeed[size];
        }
    };

    public WOQuestFeed() {
        super();
    }

    public WOQuestFeed(Parcel in) {
        super(in);
        groupSeq = in.readString();
        groupName = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false; any value other than 1 reads back
        // as false.
        isFavorited = in.readInt() == 1;
        isRecommend = in.readInt() == 1;
        // Indexes QSTAT.values() by ordinal, so the enum order must match on both sides.
        explainState = WREnum.QSTAT.values()[in.readInt()];
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(groupSeq);
        dest.writeString(groupName);
        dest.writeInt(isFavorited ? 1 : 0);
        dest.writeInt(isRecommend ? 1 : 0);
        // explainState has no default, so it must be set before parcelling; calling ordinal() on
        // null throws NullPointerException.
        dest.writeInt(explainState.ordinal());
    }

    public String getGroupSeq() {
        return groupSeq;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public WREnum.QSTAT getExplainState() {
        return explainState;
    }

    public void setGroupSeq(String groupSeq) {
        this.groupSeq = groupSeq;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsFavorited(boolean isFavorite) {
        this.isFavorited = isFavorite;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setExplainState(WREnum.QSTAT state) {
        this.explainState = state;
    }


}
