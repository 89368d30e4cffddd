/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: a
 * submitted score, with its rank once a leaderboard has been loaded.
 */
package com.scoreloop.client.android.core.model;

public class Score {

	private final Double result;
	private final Integer mode;
	private final User user;
	private Integer rank;

	public Score(Double result, Integer mode, User user) {
		this.result = result;
		this.mode = mode;
		this.user = user;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public User getUser() {
		return user;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	@Override
	public String toString() {
		return String.valueOf(result.intValue());
	}
}
