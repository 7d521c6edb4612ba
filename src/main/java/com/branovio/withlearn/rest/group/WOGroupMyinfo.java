package com.branovio.withlearn.rest.group;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.a.c;

public class WOGroupMyinfo extends WOResponse {

	@c(a = "user_level")
	private String level;
	
	/**
	 * These Boolean fields may be null. Unboxing them into boolean then throws
	 * NullPointerException.
	 */
	@c(a = "alarm_use")
	private Boolean isUse;
	
	@c(a = "alarm_qst")
	private Boolean isUseQst;
	
	@c(a = "alarm_post")
	private Boolean isUsePost;
	
	public WREnum.GUSER getLevel() {
		return WREnum.GUSER.valueOf(level);
	}

	public Boolean getIsUse() {
		return isUse;
	}
	
	public Boolean getIsUseQst() {
		return isUseQst;
	}
	
	public Boolean getIsUsePost() {
		return isUsePost;
	}
}
