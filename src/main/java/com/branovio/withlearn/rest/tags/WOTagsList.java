/*
 * Response carrying the tag_list array as WOTags entries; the list stays null when the key is
 * absent.
 */
package com.branovio.withlearn.rest.tags;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOTagsList extends WOResponse {

	@SerializedName("tag_list")
	private List<WOTags> tagsList;

	public List<WOTags> getTagsList() {
		return tagsList;
	}
}
