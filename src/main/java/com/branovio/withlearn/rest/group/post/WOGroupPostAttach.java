/*
 * Holds one attachment of a group post, a sequence string and a URL, read from JSON or set through
 * setters. It parcels both strings in the order seq then url, and the private Parcel constructor
 * reads them back in that order.
 */
package com.branovio.withlearn.rest.group.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WOGroupPostAttach implements Parcelable {
    @SerializedName(value="atth_seq") private String    seq;
    @SerializedName(value="atth_url") private String    url;

    public WOGroupPostAttach() {}

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seq);
        dest.writeString(this.url);
    }

    /**
     * Private, so parcels are turned back into instances only through CREATOR, which is also what
     * WOGroupPost passes to readTypedList.
     */
    private WOGroupPostAttach(Parcel in) {
        this.seq = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<WOGroupPostAttach> CREATOR = new Parcelable.Creator<WOGroupPostAttach>() {
        public WOGroupPostAttach createFromParcel(Parcel in) { return new WOGroupPostAttach(in); }
        public WOGroupPostAttach[] newArray(int size) { return new WOGroupPostAttach[size]; }
    };

    public void setSeq(String seq) { this.seq = seq; }
    public void setUrl(String url) { this.url = url; }
    public String getSeq() { return seq; }
    public String getUrl() { return url; }
}
