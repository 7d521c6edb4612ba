/*
 * Holds one user's entry in a statistics response: identity and profile fields plus what that user
 * answered and when. It is a plain Gson-mapped record with getters and setters and no behaviour of
 * its own, and unlike the response classes it does not extend WOResponse.
 */
package com.branovio.withlearn.rest.statistics;

import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class WOStatisticsUser {

	@SerializedName("user_seq")
	private String userSeq;

	@SerializedName("nickname")
	private String nickname;

	/**
	 * The profile_id key is mapped into a WRImage object rather than kept as a string.
	 */
	@SerializedName("profile_id")
	private WRImage profile;

	@SerializedName("user_title")
	private String userTitle;

	/**
	 * These answer keys are camelCase in the JSON, unlike the snake_case keys above, so renaming
	 * either side breaks the mapping.
	 */
	@SerializedName("answerType")
	private String answerType;

	@SerializedName("userState")
	private String userState;

	@SerializedName("answerContent")
	private String answerContent;

	@SerializedName("answerCtime")
	private Date answerCtime;

	public String getUserSeq() {
		return userSeq;
	}

	public void setUserSeq(String userSeq) {
		this.userSeq = userSeq;
	}

	public WRImage getProfile() {
		return profile;
	}

	public void setProfile(WRImage profile) {
		this.profile = profile;
	}

	public String getUserTitle() {
		return userTitle;
	}

	public void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getAnswerType() {
		return answerType;
	}

	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}

	public Date getAnswerCtime() {
		return answerCtime;
	}

	public void setAnswerCtime(Date answerCtime) {
		this.answerCtime = answerCtime;
	}

}
