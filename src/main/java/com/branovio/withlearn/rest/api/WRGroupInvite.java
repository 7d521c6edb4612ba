/*
 * Manages group invitations, which come as link URLs and short codes: creating, listing, removing
 * and looking them up. Most methods pass their parameters to Session.mergeCookies and post the
 * result. createInviteCode and getInformation instead append to the cookie list so they can skip a
 * null password. Both create calls return a WOGroupInviteCreate; the list calls have their own
 * typed results.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteCreate;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteInformation;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteList;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteShortList;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRGroupInvite extends WRBase {
    private static final String URL_GROUP_INVITE_CREATE = "/api/group/invite/create.do";

    private static final String URL_GROUP_INVITE_CREATESHORT = "/api/group/invite/create_short.do";

    private static final String URL_GROUP_INVITE_INFORMATION = "/api/group/invite/information.do";

    private static final String URL_GROUP_INVITE_LIST = "/api/group/invite/list.do";

    private static final String URL_GROUP_INVITE_LISTSHORT = "/api/group/invite/list_short.do";

    private static final String URL_GROUP_INVITE_REMOVE = "/api/group/invite/remove.do";

    /**
     * 초대장을 삭제한다.
     * @param groupSeq
     * @param inviteUrl
     */
    public static WOResponse removeInviteLink(String groupSeq, String inviteUrl) {
        // Names the invitation to delete by group_seq and its URL, sent as url.
        HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
        HttpParam urlParam = RequestParams.param("url", inviteUrl);
        List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam, urlParam);
        String requestURL = getAddress(URL_GROUP_INVITE_REMOVE);
        String responseString = restPOST(requestURL, values);
        WOResponse response = parseJson(responseString);

        return response;
    }

    /**
     * 초대장 목록을 얻어온다.
     * @param groupSeq
     */
    public static WOGroupInviteList getList(String groupSeq) {
        // Returns invitation links for one group; getListShort returns the code form from a
        // separate endpoint.
        HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
        List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam);
        String requestURL = getAddress(URL_GROUP_INVITE_LIST);
        String responseString = restPOST(requestURL, values);
        WOGroupInviteList response = parseJson(responseString, WOGroupInviteList.class);

        return response;
    }

    /**
     * 초대장 코드 목록을 얻어온다.
     * @param groupSeq
     */
    public static WOGroupInviteShortList getListShort(String groupSeq) {
        // Uses the list_short endpoint and parses into WOGroupInviteShortList rather than
        // WOGroupInviteList.
        HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
        List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam);
        String requestURL = getAddress(URL_GROUP_INVITE_LISTSHORT);
        String responseString = restPOST(requestURL, values);
        WOGroupInviteShortList response = parseJson(responseString, WOGroupInviteShortList.class);

        return response;
    }

    /**
     * 초대장 링크를 생성한다.
     * @param groupSeq
     */
    public static WOGroupInviteCreate createInviteLink(String groupSeq) {
        // Takes only group_seq, with no password option; createInviteCode is the variant that can
        // add one.
        HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
        List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam);
        String requestURL = getAddress(URL_GROUP_INVITE_CREATE);
        String responseString = restPOST(requestURL, values);
        WOGroupInviteCreate response = parseJson(responseString, WOGroupInviteCreate.class);

        return response;
    }

    /**
     * 초대장 코드를 생성한다.
     * @param groupSeq
     * @param password
     */
    public static WOGroupInviteCreate createInviteCode(String groupSeq, String password) {
        // Posts to the create_short endpoint. The password parameter is sent only when non-null,
        // so a null password creates a code without one.
        List<HttpParam> values = Session.getInstance().getCookies();
        HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
        values.add(groupSeqParam);
        if(password != null) {
            HttpParam passwordParam = RequestParams.param("password", password);
            values.add(passwordParam);
        }
        String requestURL = getAddress(URL_GROUP_INVITE_CREATESHORT);
        String responseString = restPOST(requestURL, values);
        WOGroupInviteCreate response = parseJson(responseString, WOGroupInviteCreate.class);

        return response;
    }

    /**
     * 초대장에 대한 정보를 얻어온다.
     * @param link_url
     */
    public static WOGroupInviteInformation getInformation(String link_url, String groupPass) {
        // The invitation is sent under the key url here, whereas joinGroup sends it as link_url.
        // The password is optional and added only when non-null.
        List<HttpParam> values = Session.getInstance().getCookies();
        if(groupPass != null) {
            HttpParam groupPassParam = RequestParams.param("password", groupPass);
            values.add(groupPassParam);
        }
        HttpParam link_url_param = RequestParams.param("url", link_url);
        values.add(link_url_param);

        String requestURL = getAddress(URL_GROUP_INVITE_INFORMATION);
        String responseString = restPOST(requestURL, values);
        WOGroupInviteInformation response = parseJson(responseString, WOGroupInviteInformation.class);

        return response;
    }
}
