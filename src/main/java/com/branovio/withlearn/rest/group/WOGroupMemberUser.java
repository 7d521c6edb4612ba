/*
 * One member row in a group member list. Gson fills it from the user_* keys, nickname and
 * profile_id, and turns profile_id into a WRImage. The state stays plain text.
 */
package com.branovio.withlearn.rest.group;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

public class WOGroupMemberUser {
	@SerializedName(value = "user_seq")
	private String seq;
	
	@SerializedName(value = "profile_id")
	private WRImage userProfile;
	
	@SerializedName(value = "user_title")
	private String title;
	
	@SerializedName(value = "nickname")
	private String nickname;
	
	@SerializedName(value = "user_state")
	private String state;
	
	@SerializedName(value = "user_level")
	private String userLevel;
	
	public String getSeq() {
		return seq;
	}
	
	public WRImage getUserProfile() {
		return userProfile;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getState() {
		return state;
	}
	
	/**
	 * Parses user_level on each call instead of caching; an unknown or missing value throws rather
	 * than returning null.
	 */
	public WREnum.GUSER getUserLevel() {
		return WREnum.GUSER.valueOf(userLevel);
	}
}
