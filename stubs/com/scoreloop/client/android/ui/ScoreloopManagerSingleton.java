/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: the
 * leaderboard is kept on this device by the current Session, and a submitted score goes there.
 */
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class ScoreloopManagerSingleton {

	private static ScoreloopManagerSingleton manager;
	private OnScoreSubmitObserver observer;

	public static ScoreloopManagerSingleton get() {
		if (manager == null)
			manager = new ScoreloopManagerSingleton();
		return manager;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	/**
	 * Submits the score of a game played in this mode, then tells the observer.
	 */
	public void onGamePlayEnded(Double scoreResult, Integer mode) {
		Session session = Session.getCurrentSession();
		session.getScores().add(new Score(scoreResult, mode, session.getUser()));
		observer.onScoreSubmit(OnScoreSubmitObserver.STATUS_SUCCESS_SCORE, null);
	}
}
