/*
 * Holds one content item of a detail response. Its values are a sequence, a QBCTYPE type, a
 * related sequence, a list of blocks, an exp type, string and count, an index, a time limit and an
 * answer type. It is filled from JSON, and it also has a constructor that reads the same values
 * from a Parcel, with each enum stored as an ordinal and the blocks rebuilt through
 * WOQbookBlock.CREATOR.
 */
package com.branovio.withlearn.rest.qbook;

import android.os.Parcel;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WOQbookContent implements Serializable{
    @SerializedName(value="qbc_seq")     private String seq;
    @SerializedName(value="qbc_type")    private WREnum.QBCTYPE type;
    @SerializedName(value="qbc_qseq")    private String qseq;
    /**
     * Starts as an empty list for JSON decoding; the Parcel constructor swaps in a new list before
     * readTypedList fills it.
     */
    @SerializedName(value ="block_list") private List<WOQbookBlock> qbookBlockList = new ArrayList<>();
    @SerializedName(value = "qbc_exptype") private WREnum.QDATA expType;
    @SerializedName(value = "qbc_expstr")  private String expstr;
    @SerializedName(value = "qbc_expcnt")  private int    expcnt;
    @SerializedName(value = "qbc_index")   private int    index;
    @SerializedName(value = "qb_tmlimit")  private int tmlimit;
    @SerializedName(value = "qst_answer_type") private WREnum.ANSW answerType;

    public WOQbookContent(Parcel in) {
        seq     = in.readString();
        // Each enum here is rebuilt from an ordinal through values(), so an index past the enum's
        // size throws ArrayIndexOutOfBoundsException, and the reads must follow the order in which
        // the values were written.
        type    = WREnum.QBCTYPE.values()[in.readInt()];
        qseq    = in.readString();
        qbookBlockList = new ArrayList<>();
        in.readTypedList(qbookBlockList, WOQbookBlock.CREATOR);
        expType = WREnum.QDATA.values()[in.readInt()];   //설명타입
        expstr  = in.readString();                  //설명내용
        expcnt  = in.readInt();                     //설명페이지 수
        index   = in.readInt();                     //콘텐츠인덱스
        tmlimit = in.readInt();                     //제한시간
        answerType = WREnum.ANSW.values()[in.readInt()]; //답안타입
    }

    public String getSeq() { return seq; }
    public WREnum.QBCTYPE getType() { return type; }
    public String getQseq() { return qseq; }
    public List<WOQbookBlock> getQbookBlockList() { return qbookBlockList; }
    public WREnum.QDATA getExpType() { return expType; }
    public String getExpstr() { return expstr; }
    public int getExpcnt() { return expcnt; }
    public int getIndex() { return index; }
    public int getTmlimit() { return tmlimit; }
    public WREnum.ANSW getAnswerType() { return answerType; }
}
