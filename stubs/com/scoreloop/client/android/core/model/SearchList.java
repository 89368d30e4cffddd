/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: which
 * scores a leaderboard holds. With the scores of one device the global list holds all of them.
 */
package com.scoreloop.client.android.core.model;

public class SearchList {

	private static final SearchList globalScoreSearchList = new SearchList();

	public static SearchList getGlobalScoreSearchList() {
		return globalScoreSearchList;
	}
}
