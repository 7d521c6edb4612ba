/*
 * Holds a statistics response mapped by Gson from JSON keys such as cnt_correct and choices:
 * correct and wrong counts, their ratios and a list of choices. The derived values come only from
 * these fields. Answer totals add the two counts, and the choice helpers count or keep only the
 * choices whose users list has at least one entry.
 */
package com.branovio.withlearn.rest.statistics;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOStatisticsAdvance extends WOResponse {

	@SerializedName("type")
	private String type;

	@SerializedName("choices")
	private List<WOStatisticsChoice> choices;

	@SerializedName("cnt_correct")
	private int cntCorrect;

	@SerializedName("cnt_ng")
	private int cntNg;

	@SerializedName("ratio_correct")
	private double ratioCorrect;

	@SerializedName("ratio_ng")
	private double ratioNg;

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

	public List<WOStatisticsChoice> getChoices() {
		return choices;
	}

	/**
	 * Sums the two counts, e.g. 7 correct and 3 wrong give 10; the ratio fields are left as
	 * received.
	 */
	public int getTotalAnswers() {
		return cntCorrect + cntNg;
	}

	public void setChoices(List<WOStatisticsChoice> choices) {
		this.choices = choices;
	}

	/**
	 * Builds a new list on each call, so callers can change it without touching choices; null
	 * choices gives an empty list.
	 */
	public List<WOStatisticsChoice> getNotEmptyChoices() {
		if (getChoices() == null)
			return new ArrayList<WOStatisticsChoice>();

		List<WOStatisticsChoice> filteredChoices = new ArrayList<WOStatisticsChoice>();
		if (choices != null) {
			for (WOStatisticsChoice choice : getChoices()) {
				if (choice.getUsers().size() != 0)
					filteredChoices.add(choice);
			}
			return filteredChoices;
		} else {
			return null;
		}
	}

	/**
	 * Counts the same choices getNotEmptyChoices keeps, returning 0 when choices is null.
	 */
	public int getNotEmptyChoiceCount() {
		if (getChoices() == null) {
			return 0;
		}
		int count = 0;
		if (choices != null) {
			for (WOStatisticsChoice choice : getChoices()) {
				if (choice.getUsers().size() != 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Adds the size of every choice's users list, so a user listed under two choices counts twice.
	 */
	public int getTotalUsers() {
		int count = 0;
		for (WOStatisticsChoice choice : getChoices()) {
			count = count + choice.getUsers().size();
		}
		return count;
	}
}
