/*
 * Carries the user sequence and session string of a login response. Both start as empty strings,
 * so a response missing either key yields "" rather than null.
 */
package com.branovio.withlearn.rest.login;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

public class WOLoginResult extends WOResponse {
    @SerializedName(value="user_seq")           private String  userSeq     = "";
    @SerializedName(value="session")            private String  sessionSeq  = "";

    public String getUserSeq() { return userSeq; }
    public String getSessionSeq() { return sessionSeq; }
}
