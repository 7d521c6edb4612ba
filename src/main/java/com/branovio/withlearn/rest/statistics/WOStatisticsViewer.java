/*
 * Holds one viewer row from a Gson-mapped viewers list: who the viewer is, their profile image and
 * state, whether and how often they viewed, and a separate viewed_seq value. It carries only
 * getters and setters.
 */
package com.branovio.withlearn.rest.statistics;

import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

public class WOStatisticsViewer {

	@SerializedName("user_seq")
	private String userSeq;

	@SerializedName("profile_id")
	private WRImage profileImg;

	@SerializedName("user_title")
	private String userTitle;

	@SerializedName("nickname")
	private String nickname;

	@SerializedName("user_state")
	private String userState;

	/**
	 * Boxed Boolean, so it stays null when the key is absent, unlike viewCount, which defaults to
	 * 0.
	 */
	@SerializedName("viewed")
	private Boolean viewed;

	@SerializedName("vcount")
	private int viewCount;

	/**
	 * Mapped from viewed_seq and separate from userSeq; WOStatisticsViewResult filters on userSeq,
	 * not on this.
	 */
	@SerializedName("viewed_seq")
	private String seq;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getUserSeq() {
		return userSeq;
	}
	public void setUserSeq(String userSeq) {
		this.userSeq = userSeq;
	}
	public WRImage getProfileImg() {
		return profileImg;
	}
	public void setProfileImg(WRImage profileImg) {
		this.profileImg = profileImg;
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
	public Boolean getViewed() {
		return viewed;
	}
	public void setViewed(Boolean viewed) {
		this.viewed = viewed;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
}
