/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: the
 * session of this device's user, which keeps the scores submitted from this device.
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static final Session currentSession = new Session();
	private final User user = new User();
	private final List<Score> scores = new ArrayList<Score>();

	public static Session getCurrentSession() {
		return currentSession;
	}

	public User getUser() {
		return user;
	}

	/**
	 * Every score submitted from this device, in the order submitted.
	 */
	public List<Score> getScores() {
		return scores;
	}
}
