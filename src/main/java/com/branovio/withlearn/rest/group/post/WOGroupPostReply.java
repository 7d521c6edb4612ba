/*
 * Holds one reply to a group post, with the author's details, the text and the creation time,
 * decoded from reply_-prefixed JSON keys. It is carried between components through a Parcel.
 * writeToParcel and the private Parcel constructor handle the same seven values in one fixed
 * order. WOGroupPost writes and reads lists of replies through CREATOR.
 */
package com.branovio.withlearn.rest.group.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class WOGroupPostReply implements Parcelable {
    @SerializedName(value="reply_seq")
    private String          seq;                //답글번호

    @SerializedName(value="reply_user_seq")
    private String          userSeq;            //작성자유저번호

    @SerializedName(value="reply_profile_id")
    private WRImage         userImage   = new WRImage("");  //작성자이미지

    @SerializedName(value="reply_user_title")
    private String          userAvata;          //작성자아바타

    @SerializedName(value="reply_nickname")
    private String          userNickname;       //작성자닉네임

    @SerializedName(value="reply_txt")
    private String          content;            //글내용

    @SerializedName(value="reply_ctime")
    private Date            createDate;         //작성일

    public WOGroupPostReply() {}

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seq);
        dest.writeString(this.userSeq);
        // A null image goes out as an empty key, so the reader keeps its initial image.
        dest.writeString( (userImage==null) ? "" : this.userImage.getImageKey() );
        dest.writeString(this.userAvata);
        dest.writeString(this.userNickname);
        dest.writeString(this.content);
        // No presence flag is written here, unlike the post's dates, so createDate must be
        // non-null when parcelling and the reader always expects a long.
        dest.writeLong   (this.createDate.getTime());
    }

    /**
     * Reads the seven values in the same order and with the same types that writeToParcel writes
     * them.
     */
    private WOGroupPostReply(Parcel in) {
        this.seq            = in.readString();
        this.userSeq        = in.readString();
        String imageKey     = in.readString();
        if(!imageKey.isEmpty()) this.userImage = new WRImage(imageKey);
        this.userAvata      = in.readString();
        this.userNickname   = in.readString();
        this.content        = in.readString();
        this.createDate     = new Date(in.readLong());
    }

    public static final Parcelable.Creator<WOGroupPostReply> CREATOR = new Parcelable.Creator<WOGroupPostReply>() {
        public WOGroupPostReply createFromParcel(Parcel in) { return new WOGroupPostReply(in); }
        public WOGroupPostReply[] newArray(int size) { return new WOGroupPostReply[size]; }
    };

    public String getSeq() { return seq; }

    public String getUserSeq() { return userSeq; }

    public WRImage getUserImage() { return userImage; }

    public String getUserAvata() { return userAvata; }

    public String getUserNickname() { return userNickname; }

    public String getContent() { return content; }

    public Date getCreateDate() { return createDate; }
}
