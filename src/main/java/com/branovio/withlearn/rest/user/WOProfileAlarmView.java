/*
 * Response holding the alarm_use string, exposed as the matching WREnum.ALC constant.
 */
package com.branovio.withlearn.rest.user;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

public class WOProfileAlarmView extends WOResponse {

	@SerializedName("alarm_use")
	private String useState;

	/**
	 * Enum valueOf throws for a null or unmatched name.
	 */
	public WREnum.ALC getUseState() {
		return WREnum.ALC.valueOf(useState);
	}
}
