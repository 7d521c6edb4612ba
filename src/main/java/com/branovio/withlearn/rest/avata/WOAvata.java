package com.branovio.withlearn.rest.avata;

import com.google.gson.a.c;

/**
 * ctime is a primitive long, so it reads 0 when it is never assigned.
 */
public class WOAvata {
	@c(a = "title_seq")
	private String avataSeq;
	
	@c(a = "title_name")
	private String titleName;
	
	@c(a = "title_ctime")
	private long ctime;
	
	public String getAvataSeq() {
		return avataSeq;
	}

	public String getTitleName() {
		return titleName;
	}
	
	public long getCtime() {
		return ctime;
	}

}
