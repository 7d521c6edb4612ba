/*
 * Sends a refusal for a given ticket as a GET request to the refuse endpoint, with the session
 * cookies merged in, and parses the reply into a WOResponse.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;

public class WRTokTalk extends WRBase {

    private static final String URL_DENY_TOKTALK = "/api/vop/refuse";

    public static WOResponse requestDeny(String ticket) {

        return parseJson(restGET(getAddress(URL_DENY_TOKTALK), Session.getInstance().mergeCookies(
                RequestParams.param("ticket", ticket)
        )));
    }
}
