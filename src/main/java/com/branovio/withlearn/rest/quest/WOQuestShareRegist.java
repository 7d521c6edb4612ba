/*
 * Response exposing the share URL that Gson reads from the "share_url" key.
 */
package com.branovio.withlearn.rest.quest;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

public class WOQuestShareRegist extends WOResponse {
    @SerializedName("share_url")
    private String url;

    public String getUrl() {
        return url;
    }

}
