package com.branovio.withlearn.rest.statistics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One choice of the advanced statistics: its category, its count and the users who picked it.
 */
public class WOStatisticsChoice {

	@SerializedName("category")
	private String category;

	@SerializedName("amount")
	private int amount;

	@SerializedName("users")
	private List<WOStatisticsUser> users;

	public String getCategory() {
		return category;
	}

	public int getAmount() {
		return amount;
	}

	public List<WOStatisticsUser> getUsers() {
		return users;
	}
}
