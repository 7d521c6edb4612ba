package com.branovio.withlearn.rest.group;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.a.c;

public class WOGroupMemberUser {
	@c(a = "user_seq")
	private String seq;
	
	@c(a = "profile_id")
	private WRImage userProfile;
	
	@c(a = "user_title")
	private String title;
	
	@c(a = "nickname")
	private String nickname;
	
	@c(a = "user_state")
	private String state;
	
	@c(a = "user_level")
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
	 * Parsed on every call: a null userLevel throws NullPointerException and an unknown name
	 * throws IllegalArgumentException. state is kept as raw text, unchecked.
	 */
	public WREnum.GUSER getUserLevel() {
		return WREnum.GUSER.valueOf(userLevel);
	}
}
