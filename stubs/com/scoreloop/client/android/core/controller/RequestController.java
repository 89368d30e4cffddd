/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: a
 * request to the leaderboard, which tells its observer how it ended.
 */
package com.scoreloop.client.android.core.controller;

public abstract class RequestController {

	protected final RequestControllerObserver observer;

	protected RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}
}
