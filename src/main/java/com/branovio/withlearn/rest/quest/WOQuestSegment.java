/*
 * Represents one content block of a question (its position, data type and content string), filled
 * by Gson or rebuilt from a Parcel. Two static helpers scan a segment list: one tests whether a
 * type is present, the other counts choice blocks. The fields are package-private so
 * WOQuestCreateSegment can set them.
 */
package com.branovio.withlearn.rest.quest;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 질문 Segment Obj
 */
public class WOQuestSegment implements Parcelable {
    //Segment 순서
    @SerializedName("block_index")
    int index;
    //Segment 타입
    @SerializedName("block_type")
    WREnum.QDATA type;
    //Segment 내용
    @SerializedName("block_item")
    String content;

    /**
     * Returns on the first match; a null or empty list gives false.
     */
    public static boolean isContainBlockType(List<WOQuestSegment> segments, WREnum.QDATA type) {
        if (segments == null || segments.size() < 1)
            return false;

        for (int i = 0; i < segments.size(); i++)
            if (segments.get(i).getType() == type)
                return true;

        return false;
    }

    /* Select choice count */
    public static int getChoiceCount(List<WOQuestSegment> segments) {
        // A null or empty list counts zero; for example, types [text, choice, choice, audio] give
        // 2.
        if (segments == null || segments.size() < 1)
            return 0;

        int count = 0;
        for (int i = 0; i < segments.size(); i++)
            if (segments.get(i).getType() == WREnum.QDATA.choice)
                count++;

        return count;
    }

    public static final Creator<WOQuestSegment> CREATOR = new Creator<WOQuestSegment>() {
        @Override
        public WOQuestSegment createFromParcel(Parcel in) {
            return new WOQuestSegment(in);
        }

        @Override
        public WOQuestSegment[] newArray(int size) {
            return new WOQuestSegment[size];
        }
    };

    public WOQuestSegment() {
    }

    /**
     * Reads index, type ordinal and content in the order writeToParcel writes them; subclasses
     * read their extra fields after this.
     */
    public WOQuestSegment(Parcel in) {
        index = in.readInt();
        type = WREnum.QDATA.values()[in.readInt()];
        content = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // type must be non-null here, and its ordinal maps back correctly only while QDATA keeps
        // its constant order.
        dest.writeInt(type.ordinal());
        // Null content becomes "" after a round trip.
        dest.writeString(content == null ? "" : content);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getIndex() {
        return index;
    }

    public WREnum.QDATA getType() {
        return type;
    }

    public String getContent() {
        return this.content;
    }
}
