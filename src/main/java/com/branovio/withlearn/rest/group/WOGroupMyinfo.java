/*
 * Response with the caller's level in a group and three alarm switches. The switches are boxed
 * Booleans, so a missing key reads back as null, not false.
 */
package com.branovio.withlearn.rest.group;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

public class WOGroupMyinfo extends WOResponse {

	@SerializedName(value = "user_level")
	private String level;
	
	@SerializedName(value = "alarm_use")
	private Boolean isUse;
	
	@SerializedName(value = "alarm_qst")
	private Boolean isUseQst;
	
	@SerializedName(value = "alarm_post")
	private Boolean isUsePost;
	
	/**
	 * Throws for any level text other than normal, owner or manager, including a missing one.
	 */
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
