/*
 * Response carrying the question sequence that Gson reads from the "qst_seq" key.
 */
package com.branovio.withlearn.rest.quest;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

public class WOQuestCreateSeq extends WOResponse {
	@SerializedName("qst_seq")
	private String qstSeq;
	public String getQstSeq(){
		return qstSeq;
	}
}
