/*
 * One invite link entry that Gson fills from the link_* keys: sequence, user name, date and URL.
 * The date is typed as java.sql.Date, so it relies on Gson's date parsing.
 */
package com.branovio.withlearn.rest.group.invite;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class WOGroupInvite {
	@SerializedName(value = "link_seq")
	private String linkSeq;
	
	@SerializedName(value = "link_user")
	private String userName;
	
	@SerializedName(value = "link_date")
	private Date validDate;

	@SerializedName(value = "link_url")
	private String url;
	
	public String getLinkSeq() {
		return linkSeq;
	}

	public String getUserName() {
		return userName;
	}

	public Date getValidDate() {
		return validDate;
	}
	
	public String getUrl() {
		return url;
	}

}
