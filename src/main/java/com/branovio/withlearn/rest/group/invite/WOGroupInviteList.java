/*
 * Response listing invite links; the list starts empty and stays empty rather than null when
 * link_list is absent.
 */
package com.branovio.withlearn.rest.group.invite;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOGroupInviteList extends WOResponse {
	@SerializedName(value = "link_list")
	private List<WOGroupInvite> linkList = new ArrayList<WOGroupInvite>();
	
	public List<WOGroupInvite> getLinkList() {
		return linkList;
	}
}
