/*
 * Carries one session description as a signaling string: toString writes "SDP" plus Gson JSON.
 * fromString returns null unless the string starts with "SDP", and otherwise parses the rest. type
 * holds the offer or answer role, sdpType the description type and sdpBody its text.
 */
package com.branovio.call;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SdpMessage {
    private static Gson gson = new Gson();

    public static SdpMessage fromString(String msg) {
        if (msg.startsWith("SDP")) {
            return gson.fromJson(msg.substring(3), SdpMessage.class);
        }
        return null;
    }

    @Override
    public String toString() {
        return "SDP" + gson.toJson(this);
    }

    @SerializedName("target") private String peerId = "";
    @SerializedName("type") private String type = "offer";
    @SerializedName("sdpType") private String sdpType = "";
    @SerializedName("sdpBody") private String sdpBody = "";

    public String getSdpBody() {
        return sdpBody;
    }

    public void setSdpBody(String sdpBody) {
        this.sdpBody = sdpBody;
    }

    public String getSdpType() {
        return sdpType;
    }

    public void setSdpType(String sdpType) {
        this.sdpType = sdpType;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
