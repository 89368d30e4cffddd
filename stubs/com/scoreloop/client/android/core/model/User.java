/*
 * Stand-in for the Scoreloop client library (leaderboard server), which can't be had here: the
 * player of this device.
 */
package com.scoreloop.client.android.core.model;

public class User {
}
