/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: told
 * when a submitted score has been taken.
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	int STATUS_SUCCESS_SCORE = 1;

	void onScoreSubmit(int status, Exception error);
}
