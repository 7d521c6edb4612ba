/*
 * Holds one block of content, made of an index, an item string and a QDATA type. It is decoded
 * from JSON and also parcelled, so lists of blocks can be rebuilt through CREATOR by
 * WOQbookContent and testAnswers. The Parcel constructor reads item, index and then the type
 * ordinal, which is the same order writeToParcel writes them, not the field declaration order.
 */
package com.branovio.withlearn.rest.qbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WOQbookBlock implements Parcelable, Serializable {
    @SerializedName(value = "block_index")
    private int                 blockIndex;
    @SerializedName(value = "block_item")
    private String              blockItem;
    @SerializedName(value =  "block_type")
    private WREnum.QDATA        blockType;

    protected WOQbookBlock(Parcel in) {
        blockItem   = in.readString();
        blockIndex  = in.readInt();
        // The type travels as its ordinal, so the QDATA constant order must match on both sides,
        // and blockType must be non-null when written.
        blockType   = WREnum.QDATA.values()[in.readInt()];
    }

    public String getBlockItem() {
        return blockItem;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public WREnum.QDATA getBlockType() {
        return blockType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.blockItem);
        dest.writeInt   (this.blockIndex);
        dest.writeInt   (this.blockType.ordinal());
    }

    public static final Parcelable.Creator<WOQbookBlock> CREATOR = new Parcelable.Creator<WOQbookBlock>() {
        @Override
        public WOQbookBlock createFromParcel(Parcel in) {
            return new WOQbookBlock(in);
        }

        @Override
        public WOQbookBlock[] newArray(int size) {
            return new WOQbookBlock[size];
        }
    };
}
