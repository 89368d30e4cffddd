/*
 * Declares a multiplayer-permission check and a game starter taking an Activity.
 */
package Interfaces;

import android.app.Activity;

public interface MultiPlayerGameInterface {

	public abstract boolean startNewMultiplayerGame(Activity activity);

	public abstract boolean allowedMultiPlayerGame();
}
