/*
 * Calls the group endpoints for joining, creating, leaving, member removal, listing joined groups,
 * listing members and reading the user's own group info. Every method builds a parameter list that
 * starts from the session cookies, posts it to its endpoint and parses the reply, as a generic
 * WOResponse or a typed result object. createGroup posts as multipart because it can carry an
 * image file; the rest use a plain POST. Optional arguments are sent only when non-null.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.group.WOGroupMember;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.branovio.withlearn.rest.group.WOGroupMyinfo;
import com.branovio.withlearn.session.Session;

import java.io.File;
import java.util.List;

public class WRGroup extends WRBase {
	private static final String URL_GROUP_CREATE = "/api/group/create.do";
	private static final String URL_GROUP_QUIT = "/api/group/quit.do";
	private static final String URL_GROUP_JOIN = "/api/group/join.do";
	private static final String URL_GROUP_MYLIST = "/api/group/mylist.do";
	private static final String URL_GROUP_MEMBERS = "/api/group/members.do";
	private static final String URL_GROUP_MYINFO = "/api/group/myinfo.do";
	private static final String URL_GROUP_MANAGER_MEMBER_REMOVE = "/api/group/manager/member_remove.do";

	/**
	 * 초대장을 보고 그룹에 가입 신청을 한다.
	 * @param link_url
	 */
	public static WOResponse joinGroup(String link_url, String group_password) {
		// Starts from the cookie list and appends to it. The password is sent only when non-null,
		// and the link_url parameter always follows.
		List<HttpParam> values = Session.getInstance().getCookies();
		if(group_password != null) {
			HttpParam password = RequestParams.param("password", group_password);
			values.add(password);
		}
		HttpParam link_url_param = RequestParams.param("link_url", link_url);
		values.add(link_url_param);

		String requestURL = getAddress(URL_GROUP_JOIN);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	/**
	 * 그룹을 생성한다.
	 * @param groupName
	 * @param tags
	 */
	public static WOResponse createGroup(String groupName, List<String> tags, String groupDesc, File groupImage) {
		// group_name and group_desc are appended even when null; the image and tags only when
		// non-null.
		List<HttpParam> values = Session.getInstance().getCookies();
		HttpParam group_name = RequestParams.param("group_name", groupName);
		values.add(group_name);
		HttpParam group_desc = RequestParams.param("group_desc", groupDesc);
		values.add(group_desc);
		if(groupImage != null) {
			HttpParam group_img = RequestParams.param("group_img", groupImage);
			values.add(group_img);
		}
		if(tags != null) {
			// Each tag becomes its own tag_name parameter, so ["math","exam"] adds two tag_name
			// entries in list order.
			for(int iter=0; iter<tags.size(); iter++) {
				HttpParam tag_name = RequestParams.param("tag_name", tags.get(iter));
				values.add(tag_name);
			}
		}

		String requestURL = getAddress(URL_GROUP_CREATE);
		// Multipart is used because the parameters can include the image File.
		String responseString = restMultiPart(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	/**
	 * 특정 그룹을 탈퇴한다.
	 * @param groupSeq
	 */
	public static WOResponse quitGroup(String groupSeq) {
		// group_seq is the only parameter besides what Session.mergeCookies supplies.
		HttpParam param = RequestParams.param("group_seq", groupSeq);
		List<HttpParam> values = Session.getInstance().mergeCookies(param);
		String requestURL = getAddress(URL_GROUP_QUIT);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	/**
	 * 그룹 멤버에서 특정 멤버를 제외 한다.
	 * @param groupSeq, memberSeq
	 */
	public static WOResponse quitGroupMember(String groupSeq, String memberSeq) {
		// Sends group_seq and member_seq to the manager member-remove endpoint.
		HttpParam param1 = RequestParams.param("group_seq", groupSeq);
		HttpParam param2 = RequestParams.param("member_seq", memberSeq);
		List<HttpParam> values = Session.getInstance().mergeCookies(param1, param2);
		String requestURL = getAddress(URL_GROUP_MANAGER_MEMBER_REMOVE);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	/**
	 * 참여하고 있는 모든 그룹 정보를 반환한다. 만약 특정 그룹만 받고 싶다면 group_seq에 그룹 SEQ를 입력한다.
	 */
    public static WOGroupMyGroupList getMyGroupList(String group_seq) {
        // With group_seq null the request has only the cookies, so the server returns every joined
        // group. With a value it adds the group_seq filter.
        List<HttpParam> values = Session.getInstance().getCookies();
        if(group_seq != null) {
            HttpParam mParam = RequestParams.param("group_seq", group_seq);
            values.add(mParam);
        }
        String requestURL = getAddress(URL_GROUP_MYLIST);
        String responseString =restPOST(requestURL, values);
        WOGroupMyGroupList response = parseJson(responseString, WOGroupMyGroupList.class);


        return response;
    }

	/**
	 * Same as passing null: no group filter.
	 */
	public static WOGroupMyGroupList getMyGroupList() {
		return getMyGroupList(null);
	}

	/**
	 * groupSeq and keyword are each optional and added only when non-null; with both null only the
	 * cookies are sent.
	 */
	public static WOGroupMember getGroupMember(String groupSeq, String keyword) {
		List<HttpParam> values = Session.getInstance().getCookies();
		if(groupSeq != null) {
			HttpParam groupParam = RequestParams.param("group_seq", groupSeq);
			values.add(groupParam);
		}

		if (keyword != null) {
			HttpParam keywordParam = RequestParams.param("keyword", keyword);
			values.add(keywordParam);
		}

		String requestURL = getAddress(URL_GROUP_MEMBERS);
		String responseString = restPOST(requestURL, values);
		WOGroupMember response = parseJson(responseString, WOGroupMember.class);

		return response;
	}

	/**
	 * group_seq is optional and added only when non-null. The reply is parsed into WOGroupMyinfo.
	 */
	public static WOGroupMyinfo getMyInfo(String group_seq) {
		List<HttpParam> values = Session.getInstance().getCookies();
		if(group_seq != null) {
			HttpParam mParam = RequestParams.param("group_seq", group_seq);
			values.add(mParam);
		}
		String requestURL = getAddress(URL_GROUP_MYINFO);
		String responseString = restPOST(requestURL, values);
		WOGroupMyinfo response =parseJson(responseString, WOGroupMyinfo.class);
		return response;
	}
}
