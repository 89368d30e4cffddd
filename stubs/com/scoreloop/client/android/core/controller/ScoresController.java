/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: loads a
 * range of the leaderboard of one mode from the scores kept on this device, best first, with their
 * ranks; the load fails when the user has no score in that mode.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoresController extends RequestController {

	private Integer mode;
	private int rangeLength;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	/**
	 * Every list holds the same scores: those of this device.
	 */
	public void setSearchList(SearchList searchList) {
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public void setRangeLength(int rangeLength) {
		this.rangeLength = rangeLength;
	}

	/**
	 * Loads the range that starts with the user's best score.
	 */
	public void loadRangeForUser(User user) {
		List<Score> leaderboard = new ArrayList<Score>();
		for (Score score : Session.getCurrentSession().getScores())
			if (score.getMode().equals(mode))
				leaderboard.add(score);
		Collections.sort(leaderboard, new Comparator<Score>() {
			@Override
			public int compare(Score s1, Score s2) {
				return s2.getResult().compareTo(s1.getResult());
			}
		});
		int first = -1;
		for (int i = 0; i < leaderboard.size(); i++) {
			leaderboard.get(i).setRank(i + 1);
			if (first < 0 && leaderboard.get(i).getUser() == user)
				first = i;
		}
		if (first < 0) {
			observer.requestControllerDidFail(this, new IllegalStateException("no score of this user in mode " + mode));
			return;
		}
		scores = leaderboard.subList(first, Math.min(first + rangeLength, leaderboard.size()));
		observer.requestControllerDidReceiveResponse(this);
	}

	public List<Score> getScores() {
		return scores;
	}
}
