package com.branovio.withlearn.rest.group.invite;

import com.google.gson.a.c;

import java.sql.Date;

public class WOGroupInvite {
	@c(a = "link_seq")
	private String linkSeq;
	
	@c(a = "link_user")
	private String userName;
	
	/**
	 * link_date is held as java.sql.Date, and getValidDate returns that type.
	 */
	@c(a = "link_date")
	private Date validDate;

	@c(a = "link_url")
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
