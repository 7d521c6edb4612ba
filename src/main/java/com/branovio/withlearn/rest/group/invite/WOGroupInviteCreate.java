/*
 * Response to creating an invite; it carries only the link code.
 */
package com.branovio.withlearn.rest.group.invite;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

public class WOGroupInviteCreate extends WOResponse {
	@SerializedName(value = "link_url")
	private String url;


	/**
	 * Prepends the fixed invite address to the code; if link_url was absent, the result ends in
	 * the text null.
	 */
	public String getUrl() {
		return "http://invite.example/g/" + url;
	}
	
	public String getCode() {
		return url;
	}


}
