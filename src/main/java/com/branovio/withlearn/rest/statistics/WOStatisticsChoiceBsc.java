package com.branovio.withlearn.rest.statistics;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of the basic statistics: its category and how many answers picked it.
 */
public class WOStatisticsChoiceBsc {

	@SerializedName("category")
	private String category;

	@SerializedName("amount")
	private int amount;

	public String getCategory() {
		return category;
	}

	public int getAmount() {
		return amount;
	}
}
