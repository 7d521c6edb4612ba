/*
 * Carries one ICE candidate as a signaling string. toString writes the tag "ICE" followed by Gson
 * JSON of the fields, and fromString strips that three-character tag and parses the rest back.
 */
package com.branovio.call;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class IceMessage {
    private static Gson gson = new Gson();

    /**
     * Returns null for any string that does not start with "ICE", so a receiver can try this
     * parser and SdpMessage.fromString in turn; msg must not be null.
     */
    public static IceMessage fromString(String msg) {
        if (msg.startsWith("ICE"))
            return gson.fromJson(msg.substring(3), IceMessage.class);
        return null;
    }

    @Override
    public String toString() {
        return "ICE" + gson.toJson(this);
    }

    @SerializedName("target") private String peerId = "";
    @SerializedName("type") private String type = "candidate";
    @SerializedName("iceType") private String iceType = "";

    @SerializedName("iceMid") private String sdpMid = "";
    @SerializedName("iceMlineIndex") private int sdpMLineIndex;
    @SerializedName("iceCandidate") private String sdp = "";


    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public void setSdpMid(String sdpMid) {
        this.sdpMid = sdpMid;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    public void setSdpMLineIndex(int sdpMLineIndex) {
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public void setIceType(String iceType) {
        this.iceType = iceType;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }
}
