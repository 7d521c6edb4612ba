/*
 * Gson response body whose title_list array becomes WOAvata entries; the list stays null when the
 * key is absent.
 */
package com.branovio.withlearn.rest.avata;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOAvataList extends WOResponse{
	@SerializedName(value="title_list")
	private List<WOAvata> avataList;

	public List<WOAvata> getAvataList() {
		return avataList;
	}

}
