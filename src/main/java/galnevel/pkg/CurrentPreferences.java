package galnevel.pkg;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

import mpg.ui.MPGApplication;

/**
 * The game's settings, read from the keys of the settings screen (res/xml/preferences_*.xml),
 * with the same defaults as the screen.<br>
 * Saved with a game; a restored copy reads the settings of the running application.
 */
public class CurrentPreferences implements Serializable {

	private static final long serialVersionUID = -4308652390612290617L;

	/**
	 * Time a card takes to move across the table, in ms.
	 */
	private static final int CARD_ANIMATION_TIME = 500;

	/**
	 * Not serialized: readResolve swaps a restored copy for one built on the running application's
	 * context.
	 */
	private transient SharedPreferences preferences;

	private CurrentPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static CurrentPreferences getCurrentPreferences(Context context) {
		return new CurrentPreferences(context);
	}

	/**
	 * The object read from the stream has null preferences, so it is never used; callers get this
	 * new object.
	 */
	private Object readResolve() {
		return getCurrentPreferences(MPGApplication.myApplicationContext);
	}

	private int getInt(String key, int defaultValue) {
		// These settings are stored as strings. A stored value that is not a whole number throws
		// NumberFormatException.
		return Integer.parseInt(preferences.getString(key, String.valueOf(defaultValue)));
	}

	// top: play and display

	public boolean getCardAnimation() {
		return preferences.getBoolean("CardAnimation", true);
	}

	public int getCardAnimationTime() {
		return CARD_ANIMATION_TIME;
	}

	public boolean getFlashCardFromDiscard() {
		return preferences.getBoolean("FlashCardFromDiscard", true);
	}

	/**
	 * How long a computer player waits before its move, in ms.
	 */
	public int getPauseTimeBetweenTurns() {
		return getInt("PauseTimeBetweenTurns", 1000);
	}

	public boolean getAutoSortCards() {
		return preferences.getBoolean("AutoSortCards", true);
	}

	public boolean getAutoSortCardsInstantly() {
		return preferences.getBoolean("AutoSortCardsInstantly", false);
	}

	/**
	 * 1 sorts by rank, then suit; 2 by suit, then rank.
	 */
	public int getAutoSortCardsOrder() {
		return getInt("AutoSortCardsOrder", 1);
	}

	public boolean getAutoSortCardsAceHigh() {
		// The key has "Order" in it, unlike the method name; it must match the settings screen.
		return preferences.getBoolean("AutoSortCardsOrderAceHigh", false);
	}

	// middle: not to be changed during a game

	public int getNumberOfPlayers() {
		return getInt("NumberOfPlayers", 4);
	}

	public int getNumberOfDecks() {
		return getInt("NumberOfDecks", 1);
	}

	public int getCurrentSkillLevel() {
		return getInt("CurrentSkillLevel", 2);
	}

	public int getGameEndScore() {
		return getInt("GameEndScore", 200);
	}

	// bottom: rules and score upload

	public int getYanivAmount() {
		return getInt("YanivAmount", 7);
	}

	public boolean getAllowMullaSlapdown() {
		return preferences.getBoolean("AllowMullaSlapdown", false);
	}

	public boolean shouldCheckBeforeYaniv() {
		return preferences.getBoolean("CheckBeforeYaniv", true);
	}

	public boolean getUploadToSL() {
		// "SL" in the method names stands for this key; the key must match the settings screen.
		return preferences.getBoolean("UploadToScoreloop", true);
	}

	public boolean getUploadToFB() {
		return preferences.getBoolean("UploadToFacebook", false);
	}

	/**
	 * True when the score goes to at least one place at the end of a game.
	 */
	public boolean getUploadScore() {
		return getUploadToSL() || getUploadToFB();
	}

	/**
	 * @param commitNow true writes the setting at once, false in the background
	 */
	public void setUploadToSL(boolean uploadToSL, boolean commitNow) {
		save(preferences.edit().putBoolean("UploadToScoreloop", uploadToSL), commitNow);
	}

	public void setUploadToFB(boolean uploadToFB, boolean commitNow) {
		save(preferences.edit().putBoolean("UploadToFacebook", uploadToFB), commitNow);
	}

	private void save(SharedPreferences.Editor editor, boolean commitNow) {
		// commit writes before returning; apply returns at once and writes later.
		if (commitNow)
			editor.commit();
		else
			editor.apply();
	}

	// debug

	/**
	 * Shows every player's cards face up.
	 */
	public boolean getDebugMode() {
		return preferences.getBoolean("DebugMode", false);
	}
}
