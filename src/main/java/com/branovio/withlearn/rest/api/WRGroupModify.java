/*
 * Changes settings of an existing group: alarm flags, properties, member permission level and
 * owner. Each method posts group_seq plus its own values together with the session cookies and
 * parses the reply as a WOResponse. setProp uses multipart because it may upload an image; the
 * others use a plain POST.
 */
package com.branovio.withlearn.rest.api;

import android.util.Log;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.session.Session;

import java.io.File;
import java.util.List;

public class WRGroupModify extends WRBase {
    private static final String URL_GROUP_MODIFY_ALARM = "/api/group/modify/alarm.do";

    private static final String URL_GROUP_MODIFY_PROP = "/api/group/modify/prop.do";

    private static final String URL_GROUP_MODIFY_PERMISSION = "/api/group/modify/permission.do";

    private static final String URL_GROUP_MODIFY_OWNER = "/api/group/modify/owner.do";

    /**
     * 알람을 설정한다.
     * @param groupSeq
     * @param alram_use
     * @param alram_post
     * @param alram_qst
     */
    public static WOResponse setAlarm(String groupSeq, Boolean alram_use, Boolean alram_post, Boolean alram_qst)
    {
        HttpParam param1 = RequestParams.param("group_seq", groupSeq);
        // Each Boolean is sent as "true" or "false" through toString, so all three must be
        // non-null or this line throws a NullPointerException.
        HttpParam param2 = RequestParams.param("alarm_use", alram_use.toString());
        HttpParam param3 = RequestParams.param("alarm_post", alram_post.toString());
        HttpParam param4 = RequestParams.param("alarm_qst", alram_qst.toString());
        List<HttpParam> values = Session.getInstance().mergeCookies(param1, param2, param3, param4);
        String requestURL = getAddress(URL_GROUP_MODIFY_ALARM);
        String responseString = restPOST(requestURL, values);
        WOResponse response = parseJson(responseString);

        return response;
    }

    /**
     * 그룹의 속성을 설정한다.
     * @param groupSeq
     * @param groupImg
     * @param groupName
     * @param tags
     */
    public static WOResponse setProp(String groupSeq, File groupImg, String groupName, String groupDesc, List<String> tags)
    {
        // Only group_seq is required; each other property is added only when non-null, so the
        // request carries just the fields being changed.
        List<HttpParam> values = Session.getInstance().getCookies();
        HttpParam group_seq = RequestParams.param("group_seq", groupSeq);
        values.add(group_seq);
        if(groupImg != null)
        {
            HttpParam group_img = RequestParams.param("group_img", groupImg);
            values.add(group_img);
        }
        if(groupName != null)
        {
            HttpParam group_name = RequestParams.param("group_name", groupName);
            values.add(group_name);
        }
        if(groupDesc != null)
        {
            HttpParam group_desc = RequestParams.param("group_desc", groupDesc);
            values.add(group_desc);
        }
        if(tags != null)
        {
            // Each tag is its own tag_name parameter, in list order.
            for(int iter=0; iter<tags.size(); iter++) {
                HttpParam tag_name = RequestParams.param("tag_name", tags.get(iter));
                values.add(tag_name);
            }
        }

        // When nothing is given to change this only logs; the request is still sent with group_seq
        // and the cookies.
        if (groupImg == null && groupName == null && groupDesc == null && tags == null)
        {
            Log.d("setPropError", "all value is null");
        }
        String requestURL = getAddress(URL_GROUP_MODIFY_PROP);
        String responseString = restMultiPart(requestURL, values);
        WOResponse response = parseJson(responseString);

        return response;
    }

    /**
     * level.name() is sent as level_type for the member named by target_seq.
     */
    public static WOResponse setPermission(String groupSeq, String targetSeq, WREnum.GUSER level)
    {
        HttpParam param1 = RequestParams.param("group_seq", groupSeq);
        HttpParam param2 = RequestParams.param("target_seq", targetSeq);
        HttpParam param3 = RequestParams.param("level_type", level.name());
        List<HttpParam> values = Session.getInstance().mergeCookies(param1, param2, param3);
        String requestURL = getAddress(URL_GROUP_MODIFY_PERMISSION);
        String responseString = restPOST(requestURL, values);
        WOResponse response = parseJson(responseString);

        return response;
    }

    /**
     * Sends group_seq and the new owner's target_seq with the session cookies to the owner endpoint.
     */
    public static WOResponse modifyOwner(String groupSeq, String targetSeq)
    {
        // Uses the same group_seq and target_seq keys as setPermission, but posts to the owner
        // endpoint.
        HttpParam param1 = RequestParams.param("group_seq", groupSeq);
        HttpParam param2 = RequestParams.param("target_seq", targetSeq);
        List<HttpParam> values = Session.getInstance().mergeCookies(param1, param2);
        String requestURL = getAddress(URL_GROUP_MODIFY_OWNER);
        String responseString = restPOST(requestURL, values);
        WOResponse response = parseJson(responseString);

        return response;
    }

}
