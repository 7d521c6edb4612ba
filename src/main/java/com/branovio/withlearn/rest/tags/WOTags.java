/*
 * Holds a single tag string read from the tag_item key.
 */
package com.branovio.withlearn.rest.tags;

import com.google.gson.annotations.SerializedName;

public class WOTags {

	@SerializedName("tag_item")
	private String item;

	public String getItem() {
		return item;
	}
}
