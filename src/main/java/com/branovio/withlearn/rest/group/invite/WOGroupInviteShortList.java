/*
 * Response listing short invite links, defaulting to an empty list when link_list is absent, plus
 * a flag read from short_created.
 */
package com.branovio.withlearn.rest.group.invite;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOGroupInviteShortList extends WOResponse {
	@SerializedName(value = "link_list")
	private List<WOGroupInviteShort> linkList = new ArrayList<WOGroupInviteShort>();
	
	@SerializedName(value = "short_created")
	private boolean created;

	public List<WOGroupInviteShort> getLinkList() {
		return linkList;
	}

	/**
	 * Returns false when short_created is missing, since a primitive boolean defaults to false.
	 */
	public boolean isCreated() {
		return created;
	}

}
