/*
 * Holds one group post as decoded from a JSON response: author details, content, two counters, two
 * dates, a reply list and an attachment list. It also moves between Android components through a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and the nested replies and attachments are flattened through their own CREATORs. Each date
 * carries a presence flag so that either may be null. isSuccess adds a check that the body fields
 * arrived on top of the base response check.
 */
package com.branovio.withlearn.rest.group.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class WOGroupPost extends WOResponse implements Parcelable {
    @SerializedName(value="post_seq")   private String          seq;                //그룹멤버포스트번호
    @SerializedName(value="post_type")  private WREnum.GPOST    type;               //글타입
    @SerializedName(value="user_seq")   private String          userSeq;            //작성자유저번호
    /**
     * Field initializers run in every constructor, including the Parcel one, so the post starts
     * from this empty-key image and replaces it only when a non-empty key is read.
     */
    @SerializedName(value="profile_id") private WRImage         userImage   = new WRImage("");  //작성자이미지

    @SerializedName(value="user_title") private String          userAvata;          //작성자아바타
    @SerializedName(value="nickname")   private String          userNickname;       //작성자닉네임
    @SerializedName(value="user_state") private String          userState;          //작성자그룹상태문구

    @SerializedName(value="content")    private String          content;            //글내용

    @SerializedName(value="reply_count")private int             replyCount;         //답글수
    @SerializedName(value="read_count") private int             readCount;          //읽음수
    @SerializedName(value="ctime")      private Date            createDate;         //작성일
    @SerializedName(value="post_ctime") private Date            postCreateDate;     //글작성일

    @SerializedName(value="reply_list") private List<WOGroupPostReply>  replies = new ArrayList<>();    //답글목록
    @SerializedName(value="atth_list")  private List<WOGroupPostAttach> attaches = new ArrayList<>();   //첨부파일목록

    // Parcelable
    public WOGroupPost() {}
    /**
     * Must read each value with the same type and in the same order as writeToParcel; one
     * mismatched read shifts every later field, including the two typed lists at the end.
     */
    public WOGroupPost(Parcel in) {
        this.seq            = in.readString();
        // The type travels as its ordinal, so the GPOST constants must keep the same order on the
        // writing and reading side; an ordinal beyond values() throws
        // ArrayIndexOutOfBoundsException.
        this.type           = WREnum.GPOST.values()[in.readInt()];
        this.userSeq        = in.readString();
        String imageKey     = in.readString();
        // When the key read back is empty, the field keeps its initial image; only a non-empty key
        // builds a new WRImage.
        if(!imageKey.isEmpty()) this.userImage = new WRImage(imageKey);
        this.userAvata      = in.readString();
        this.userNickname   = in.readString();
        this.userState      = in.readString();
        this.content        = in.readString();
        this.replyCount     = in.readInt();
        this.readCount      = in.readInt();
        // The flag is read first because for 0 no long follows; reading a long anyway would
        // misalign postCreateDate and both lists.
        this.createDate     = (in.readInt()==0) ? null : new Date(in.readLong());
        this.postCreateDate = (in.readInt()==0) ? null : new Date(in.readLong());
        // A fresh list replaces the initial one before readTypedList appends the parcelled
        // elements to it.
        this.replies        = new ArrayList<>();
        in.readTypedList(this.replies, WOGroupPostReply.CREATOR);
        this.attaches       = new ArrayList<>();
        in.readTypedList(this.attaches, WOGroupPostAttach.CREATOR);
    }

    public String getSeq()          { return seq; }
    /**
     * Only the first non-empty value sticks. With seq null, setSeq("12") stores "12" and a later
     * setSeq("34") is ignored; a seq already set from JSON is never overwritten.
     */
    public void setSeq(String seq)  {
        if(this.seq==null || this.seq.isEmpty()) this.seq = seq;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && (content!=null && attaches!=null);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seq);
        // ordinal() is called directly, so type must be non-null before the post is parcelled.
        dest.writeInt   (this.type.ordinal());
        dest.writeString(this.userSeq);
        // A null image is written as an empty key, which the Parcel constructor turns back into
        // its initial image.
        dest.writeString( (userImage==null) ? "" : this.userImage.getImageKey() );
        dest.writeString(this.userAvata);
        dest.writeString(this.userNickname);
        dest.writeString(this.userState);
        dest.writeString(this.content);
        dest.writeInt   (this.replyCount);
        dest.writeInt   (this.readCount);
        // Each date is written as a presence flag, followed by its time only when it is non-null.
        dest.writeInt   ((this.createDate==null) ? 0 : 1);
        if(this.createDate!=null) dest.writeLong(this.createDate.getTime());
        dest.writeInt   ((this.postCreateDate==null) ? 0 : 1);
        if(this.postCreateDate!=null) dest.writeLong(this.postCreateDate.getTime());
        // Each list is written with its element type's writeToParcel and read back with that
        // type's CREATOR, replies before attachments on both sides.
        dest.writeTypedList(this.replies);
        dest.writeTypedList(this.attaches);
    }

    public static final Parcelable.Creator<WOGroupPost> CREATOR = new Parcelable.Creator<WOGroupPost>() {
        public WOGroupPost createFromParcel(Parcel in) { return new WOGroupPost(in); }
        public WOGroupPost[] newArray(int size) { return new WOGroupPost[size]; }
    };

    public WREnum.GPOST getType() { return type; }

    public String getUserSeq() { return userSeq; }

    public WRImage getUserImage() { return userImage; }

    public String getUserAvata() { return userAvata; }

    public String getUserNickname() { return userNickname; }

    public String getUserState() { return userState; }

    public String getContent() { return content; }

    public int getReplyCount() { return replyCount; }

    public int getReadCount() { return readCount; }

    /**
     * Returns ctime when present and otherwise falls back to post_ctime, so the result is null
     * only when both are null.
     */
    public Date getCreateDate() {
        if(createDate!=null) return createDate;
        return postCreateDate;
    }

    public List<WOGroupPostReply> getReply() { return replies; }

    public List<WOGroupPostAttach> getAttaches() { return attaches; }
}
