/*
 * Stand-in for the Facebook SDK's session events: the listener types that the sign-in stand-in,
 * fb.FacebookConnector, reports to.
 */
package fb;

public class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);

		void onAlreadyAuth();
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}
}
