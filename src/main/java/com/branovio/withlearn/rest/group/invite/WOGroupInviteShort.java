package com.branovio.withlearn.rest.group.invite;

import com.google.gson.a.c;

import java.sql.Date;

/**
 * Like WOGroupInvite, but it carries linkPass in place of userName. validDate is java.sql.Date.
 */
public class WOGroupInviteShort {
	@c(a = "link_seq")
	private String linkSeq;
	
	@c(a = "link_password")
	private String linkPass;
	
	@c(a = "link_date")
	private Date validDate;

	@c(a = "link_url")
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
