/*
 * Holds a basic statistics response mapped by Gson: correct and wrong counts, their ratios, a list
 * of choices each with an amount, and the category_user value stored as userRating. Totals and
 * choice filters are worked out from these fields on each call, without caching.
 */
package com.branovio.withlearn.rest.statistics;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOStatisticsBasic extends WOResponse {

	@SerializedName("type")
	private String type;

	@SerializedName("choices")
	private List<WOStatisticsChoiceBsc> choices;

	@SerializedName("cnt_correct")
	private int cntCorrect;

	@SerializedName("cnt_ng")
	private int cntNg;

	@SerializedName("ratio_correct")
	private double ratioCorrect;

	@SerializedName("ratio_ng")
	private double ratioNg;

	/**
	 * The JSON key is category_user, while the field and its accessors use userRating.
	 */
	@SerializedName("category_user")
	private String userRating;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCntCorrect() {
		return cntCorrect;
	}

	public void setCntCorrect(int cntCorrect) {
		this.cntCorrect = cntCorrect;
	}

	public int getCntNg() {
		return cntNg;
	}

	public void setCntNg(int cntNg) {
		this.cntNg = cntNg;
	}

	public double getRatioCorrect() {
		return ratioCorrect;
	}

	public void setRatioCorrect(double ratioCorrect) {
		this.ratioCorrect = ratioCorrect;
	}

	public double getRatioNg() {
		return ratioNg;
	}

	public void setRatioNg(double ratioNg) {
		this.ratioNg = ratioNg;
	}

	public List<WOStatisticsChoiceBsc> getChoices() {
		return choices;
	}

	public void setChoices(List<WOStatisticsChoiceBsc> choices) {
		this.choices = choices;
	}

	public String getUserRating() {
		return userRating;
	}

	public void setUserRating(String userRating) {
		this.userRating = userRating;
	}

	/**
	 * Adds the two counts; the received ratio fields are not recomputed from them.
	 */
	public int getTotalAnswers() {
		return cntCorrect + cntNg;
	}

	/**
	 * Keeps only choices with a positive amount, e.g. amounts 4, 0, 2 yield two choices; null
	 * choices gives a new empty list.
	 */
	public List<WOStatisticsChoiceBsc> getNotEmptyChoices() {
		if (getChoices() == null)
			return new ArrayList<WOStatisticsChoiceBsc>();

		List<WOStatisticsChoiceBsc> filteredChoices = new ArrayList<WOStatisticsChoiceBsc>();
		for (WOStatisticsChoiceBsc choice : getChoices()) {
			if (choice.getAmount() > 0)
				filteredChoices.add(choice);
		}
		return filteredChoices;
	}

	/**
	 * Applies the same amount > 0 test as getNotEmptyChoices, so it equals that list's size.
	 */
	public int getNotEmptyChoiceCount() {
		if (getChoices() == null) {
			return 0;
		}
		int count = 0;
		for (WOStatisticsChoiceBsc choice : getChoices()) {
			if (choice.getAmount() > 0) {
				count++;
			}
		}
		return count;
	}

}
