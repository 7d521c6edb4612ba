/*
 * Read-only profile response mapped by Gson: the profile image, title, nickname, status text and
 * email_auth flag, exposed through getters only with no setters.
 */
package com.branovio.withlearn.rest.user;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

public class WOProfile extends WOResponse {

	@SerializedName("profile_id")
	private WRImage profileId;

	@SerializedName("user_title")
	private String userTitle; //칭호

	@SerializedName("nickname")
	private String nickName;

	@SerializedName("user_state")
	private String userState;  //상태 메시지

	/**
	 * Boxed Boolean, so a missing email_auth key leaves it null rather than false; check it before
	 * unboxing.
	 */
	@SerializedName("email_auth")
	private Boolean emailAuth;

	public WRImage getProfileId() {
		return profileId;
	}

	public String getUserTitle() {
		return userTitle;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserState() {
		return userState;
	}

	public Boolean getEmailAuth() {
		return emailAuth;
	}
}
