/*
 * Read-only response for another user's profile: image, title, nickname, status text, activity
 * counts for questions, recommendations, marks and explanations, plus a correct ratio. Values come
 * from Gson mapping and are exposed through getters only.
 */
package com.branovio.withlearn.rest.user;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

public class WOProfileOther extends WOResponse {

	@SerializedName("profile_id")
	private WRImage profileId;

	@SerializedName("user_title")
	private String userTitle;

	@SerializedName("nickname")
	private String nickName;

	@SerializedName("user_state")
	private String userState;

	/**
	 * The four counts are primitive ints, so absent keys leave them at 0.
	 */
	@SerializedName("qst_count")
	private int qstCount;

	@SerializedName("reco_count")
	private int recoCount;

	@SerializedName("mark_count")
	private int markCount;

	@SerializedName("explain_count")
	private int explainCount;

	/**
	 * The ratio arrives as a string under correct_ratio and is returned unparsed.
	 */
	@SerializedName("correct_ratio")
	private String correctRatio;

	private boolean mAlarmListHandle = true;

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

	public int getQstCount() {
		return qstCount;
	}

	public int getRecoCount() {
		return recoCount;
	}

	public int getMarkCount() {
		return markCount;
	}

	public int getExplainCount() {
		return explainCount;
	}

	public String getCorrectRatio() {
		return correctRatio;
	}
}
