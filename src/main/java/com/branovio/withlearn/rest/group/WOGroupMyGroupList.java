/*
 * Gson response body whose group_list array becomes WOGroupMyGroup objects, or null when the key
 * is absent.
 */
package com.branovio.withlearn.rest.group;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOGroupMyGroupList extends WOResponse{
	@SerializedName(value="group_list")
	private List<WOGroupMyGroup> groupList;

	public List<WOGroupMyGroup> getGroupList() {
		return groupList;
	}
}
