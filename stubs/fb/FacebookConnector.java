/*
 * Stand-in for the Facebook sign-in and wall post, which can't be had here: login signs in at once
 * and tells the auth listeners (unless a test has the user cancel the login screen), the answer of
 * a login screen (authorizeCallback) is handed on to them the same way, and a wall post is kept and
 * logged instead of being sent.
 */
package fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FacebookConnector {

	private final List<SessionEvents.AuthListener> authListeners = new ArrayList<SessionEvents.AuthListener>();
	private boolean loggedIn = false;
	/**
	 * The posts made on the wall, oldest first.
	 */
	public final List<Bundle> wallPosts = new ArrayList<Bundle>();
	/**
	 * Set only by a test: the user cancels the login screen, whose answer comes back cancelled.
	 */
	public boolean loginCancelled = false;

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
	}

	public void addAuthListener(SessionEvents.AuthListener listener) {
		authListeners.add(listener);
	}

	public void removeAuthListener(SessionEvents.AuthListener listener) {
		authListeners.remove(listener);
	}

	public void login() {
		if (loginCancelled) {
			authorizeCallback(32665, Activity.RESULT_CANCELED, null);
			return;
		}
		boolean alreadyLoggedIn = loggedIn;
		loggedIn = true;
		for (SessionEvents.AuthListener listener : new ArrayList<SessionEvents.AuthListener>(authListeners)) {
			if (alreadyLoggedIn)
				listener.onAlreadyAuth();
			else
				listener.onAuthSucceed();
		}
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		loggedIn = (resultCode == Activity.RESULT_OK);
		for (SessionEvents.AuthListener listener : new ArrayList<SessionEvents.AuthListener>(authListeners)) {
			if (loggedIn)
				listener.onAuthSucceed();
			else
				listener.onAuthFail("Facebook login was cancelled");
		}
	}

	public void postMessageOnWall(Bundle parameters) throws IOException {
		if (!loggedIn)
			throw new IOException("not logged in to Facebook");
		wallPosts.add(parameters);
		Log.i("FacebookConnector", "wall post: " + parameters.getString("name") + ": " + parameters.getString("description"));
	}

	/**
	 * Base of the screens' listeners for the sign-in and sign-out of a session.
	 */
	public abstract class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
	}
}
