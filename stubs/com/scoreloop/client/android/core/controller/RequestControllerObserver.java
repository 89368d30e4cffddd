/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: told
 * when a request ends.
 */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

	void requestControllerDidFail(RequestController requestController, Exception error);

	void requestControllerDidReceiveResponse(RequestController requestController);
}
