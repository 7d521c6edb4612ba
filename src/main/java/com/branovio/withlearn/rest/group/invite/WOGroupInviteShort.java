/*
 * Short invite link entry that carries a password where the full invite carries a user name; Gson
 * fills all four fields from the link_* keys.
 */
package com.branovio.withlearn.rest.group.invite;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class WOGroupInviteShort {
	@SerializedName(value = "link_seq")
	private String linkSeq;
	
	@SerializedName(value = "link_password")
	private String linkPass;
	
	@SerializedName(value = "link_date")
	private Date validDate;

	@SerializedName(value = "link_url")
	private String url;
	
	public String getLinkSeq() {
		return linkSeq;
	}

	public String getLinkPass() {
		return linkPass;
	}

	public Date getValidDate() {
		return validDate;
	}
	
	public String getUrl() {
		return url;
	}

}
