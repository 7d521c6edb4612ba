/*
 * Holds one per-question answer record of a summary response. Its values are a sequence, an index,
 * an ANSW type, two strings under qba_my and qba_origin, a QSTAT value under qba_correct, the
 * question's sequence and its blocks. It is filled from JSON and also parcelled. The two enums are
 * stored as ordinals, and the blocks are written with writeTypedList and rebuilt with
 * WOQbookBlock.CREATOR.
 */
package com.branovio.withlearn.rest.qbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class testAnswers implements Parcelable {

    @SerializedName(value = "qba_seq")
    String          qbaSeq;
    @SerializedName(value = "qba_index")
    int             qbaIndex;
    @SerializedName(value = "qba_type")
    WREnum.ANSW     qbaType;
    @SerializedName(value = "qba_my")
    String          qbaMy;
    @SerializedName(value = "qba_origin")
    String          qbaOrigin;
    @SerializedName(value = "qba_correct")
    WREnum.QSTAT    qbaCorrect;
    @SerializedName(value = "qst_seq")
    String          qstSeq;
    @SerializedName(value = "block_list")
    List<WOQbookBlock> blockList;

    /**
     * Reads the eight values in the order writeToParcel writes them; createTypedArrayList builds
     * and returns a new list, so blockList needs no initializer here.
     */
    protected testAnswers(Parcel in) {
        qbaSeq          = in.readString();
        qbaIndex        = in.readInt();
        qbaType         = WREnum.ANSW.values()[in.readInt()];
        qbaMy           = in.readString();
        qbaOrigin       = in.readString();
        // Both enums are mapped back through values(), so ANSW and QSTAT must keep the same
        // constant order between the write and the read.
        qbaCorrect      = WREnum.QSTAT.values()[in.readInt()];
        qstSeq          = in.readString();
        blockList       = in.createTypedArrayList(WOQbookBlock.CREATOR);
    }

    public static final Creator<testAnswers> CREATOR = new Creator<testAnswers>() {
        @Override
        public testAnswers createFromParcel(Parcel in) {
            return new testAnswers(in);
        }

        @Override
        public testAnswers[] newArray(int size) {
            return new testAnswers[size];
        }
    };

    public String getQbaSeq() { return qbaSeq; }
    public int getQbaIndex() { return qbaIndex; }

    public WREnum.ANSW getQbaType() { return qbaType; }

    public String getQbaMy() { return qbaMy; }

    public String getQbaOrigin() { return qbaOrigin; }

    public WREnum.QSTAT getQbaCorrect() { return qbaCorrect; }

    public String getQstSeq() { return qstSeq; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qbaSeq);
        dest.writeInt   (this.qbaIndex);
        // ordinal() is called directly, so qbaType and, two lines below, qbaCorrect must be
        // non-null before the record is parcelled.
        dest.writeInt   (this.qbaType.ordinal());
        dest.writeString(this.qbaMy);
        dest.writeString(this.qbaOrigin);
        dest.writeInt   (this.qbaCorrect.ordinal());
        dest.writeString(this.qstSeq);
        dest.writeTypedList(this.blockList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<WOQbookBlock> getBlockList () {
        return blockList;
    }
}
